/*
 * Holds one area that has residential compounds: an int location id plus the province, city and
 * district names as separate strings, all through plain accessors.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:有小区的区域(省市区)
 */
public class RegionInfo {

    /**
     * The numeric key of the area; it reads 0 until set.
     */
    private int locationId;
    private String province;
    private String city;
    private String district;

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
