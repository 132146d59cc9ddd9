/*
 * Holds the signed-in user's profile as plain fields with getter and setter pairs, plus two nested
 * holders for the address in region form and in building form. Nothing is computed or checked
 * here: setters store what they get and getters hand it back. The class, both nested types and
 * every field type are Serializable, so Java serialization can write a whole UserInfo together
 * with its nested objects.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:登录、注册返回的用户信息。
 * Travels in an Intent (ChooseActivityV2), so it and its nested types are Serializable.
 */
public class UserInfo implements Serializable {

    /**
     * Numeric id, held apart from username; the two are set independently.
     */
    private int userId;
    private String username;//手机号，之后每个请求都用它标识用户
    private String nickName;
    private String passwd;
    /**
     * Any other text, null included, also fits, as no check limits the field to the two values.
     */
    private String gender;//"man" / "woman"
    private String hxAccount;//环信账号
    private String hxPasswd;//环信密码
    private String avatarUrl;
    /**
     * The unverified state appears twice, as a number here and as a text marker in
     * communityString; each is set on its own, so code changing one has to keep the other in step.
     */
    private int communityId;//小于5表示未认证小区
    private String communityString;//"empty" 表示未认证小区
    private int houseId;
    private String memberType;
    private int defaultDeliveryAddrId;
    private int pushId;
    private String signature;//个性签名，存为 motto
    /**
     * Kept as a string with no parsing or format check.
     */
    private String birthday;
    /**
     * 所在省市区，可能为 null
     */
    private UserLocation location;
    /**
     * 楼栋、单元、门牌，可能为 null
     */
    private UserHouse house;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    public String getHxPasswd() {
        return hxPasswd;
    }

    public void setHxPasswd(String hxPasswd) {
        this.hxPasswd = hxPasswd;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getCommunityString() {
        return communityString;
    }

    public void setCommunityString(String communityString) {
        this.communityString = communityString;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public int getDefaultDeliveryAddrId() {
        return defaultDeliveryAddrId;
    }

    public void setDefaultDeliveryAddrId(int defaultDeliveryAddrId) {
        this.defaultDeliveryAddrId = defaultDeliveryAddrId;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns null when no location was set, so guard before calling getProvince, getCity or
     * getDistrict.
     */
    public UserLocation getLocation() {
        return location;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }

    /**
     * Same null rule as getLocation, here for the building, unit and house name.
     */
    public UserHouse getHouse() {
        return house;
    }

    public void setHouse(UserHouse house) {
        this.house = house;
    }

    /**
     * Province, city and district as strings. It must stay Serializable, since writing a UserInfo
     * also writes this object, and Java serialization throws NotSerializableException on any
     * reachable object whose class does not implement Serializable.
     */
    public static class UserLocation implements Serializable {

        private String province;
        private String city;
        private String district;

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

    /**
     * Building, unit and house name, all kept as strings and never parsed. Serializable for the
     * same reason as UserLocation.
     */
    public static class UserHouse implements Serializable {

        private String buildingNum;
        private String unitNum;
        private String houseName;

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
}
