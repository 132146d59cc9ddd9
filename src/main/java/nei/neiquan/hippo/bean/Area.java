/*
 * A single district name, taken from one entry of AreaBean's list.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:开放合伙人的区县
 */
public class Area {

    private String location;//区县名

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
