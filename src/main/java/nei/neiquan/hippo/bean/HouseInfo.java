/*
 * Holds the list of homes in a community; the getter returns the stored list itself, not a copy.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:小区的所有住户
 */
public class HouseInfo {

    private List<HouseDesInfo> houses;

    public List<HouseDesInfo> getHouses() {
        return houses;
    }

    public void setHouses(List<HouseDesInfo> houses) {
        this.houses = houses;
    }
}
