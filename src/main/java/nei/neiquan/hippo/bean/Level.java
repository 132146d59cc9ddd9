/*
 * Holds a user's growth level, its level name and the current growth value, all as Strings, so a
 * caller comparing levels or values numerically must parse them first.
 */
package nei.neiquan.hippo.bean;

public class Level {

    private String growthLevel;//	String	成长值等级
    private String growthName;//	String	等级名称
    private String growthValue;//	String	当前用户成长值


    public String getGrowthLevel() {
        return growthLevel;
    }

    public void setGrowthLevel(String growthLevel) {
        this.growthLevel = growthLevel;
    }

    public String getGrowthName() {
        return growthName;
    }

    public void setGrowthName(String growthName) {
        this.growthName = growthName;
    }

    public String getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }
}
