/*
 * Describes one home by a numeric id plus building, unit and door labels, all settable without
 * validation.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:小区中的一户
 */
public class HouseDesInfo {

    private int houseId;
    /**
     * The building, unit and door labels are kept as strings, so values such as leading zeros
     * survive unchanged.
     */
    private String buildingNum;//楼栋号
    private String unitNum;//单元号
    private String houseName;//门牌号

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getBuildingNum() {
        return buildingNum;
    }

    public void setBuildingNum(String buildingNum) {
        this.buildingNum = buildingNum;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }
}
