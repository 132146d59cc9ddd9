/*
 * Mutable holder for a community's id, name and location id plus a location value, each read and
 * written through a plain getter and setter with no checks.
 */
package nei.neiquan.hippo.bean;

public class CommunityInfo {

  private int communityId;

  private int locationId;

  private String communityName;

  /**
   * Typed as Object, so any value can be stored and readers must cast it themselves.
   */
  private Object location;

  public int getCommunityId() {
    return communityId;
  }

  public void setCommunityId(int communityId) {
    this.communityId = communityId;
  }

  public int getLocationId() {
    return locationId;
  }

  public void setLocationId(int locationId) {
    this.locationId = locationId;
  }

  public String getCommunityName() {
    return communityName;
  }

  public void setCommunityName(String communityName) {
    this.communityName = communityName;
  }

  public Object getLocation() {
    return location;
  }

  public void setLocation(Object location) {
    this.location = location;
  }
}
