/*
 * Holds one posted item: the author's username, nickname and avatorUrl, creation time as text and
 * as createTimestampMs, content, picUrls, community name and id, location id, and lists of
 * NeiPlayComments and NeiPlayLikes. Beyond plain getters and setters, hasFavort and hasComment
 * report whether each list is non-null and non-empty, and getCurUserFavortId relies on hasFavort
 * before scanning the likes for a given username. toString renders every field, including both
 * lists.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Marked Serializable, so serializing an instance also serializes the comments and like lists and
 * requires their element types to be serializable.
 */
public class NeiPalyInfo implements Serializable {

    private int id;
    private String username;
    private String nickname;
    private String avatorUrl;
    private String createTime;
    private String content;
    /**
     * A single String rather than a list; this class does not split it into separate URLs.
     */
    private String picUrls;
    private String communityName;
    private int communityId;
    private int locationId;
    private long createTimestampMs;
    private List<NeiPlayComments> comments;
    private List<NeiPlayLikes> like;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatorUrl() {
        return avatorUrl;
    }

    public void setAvatorUrl(String avatorUrl) {
        this.avatorUrl = avatorUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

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

    public long getCreateTimestampMs() {
        return createTimestampMs;
    }

    public void setCreateTimestampMs(long createTimestampMs) {
        this.createTimestampMs = createTimestampMs;
    }

    public List<NeiPlayComments> getComments() {
        return comments;
    }

    public void setComments(List<NeiPlayComments> comments) {
        this.comments = comments;
    }

    public List<NeiPlayLikes> getLike() {
        return like;
    }

    public void setLike(List<NeiPlayLikes> like) {
        this.like = like;
    }

    /**
     * Checks for null before size, so a post whose like list was never set reports false instead
     * of throwing.
     */
    public boolean hasFavort() {
        return this.like != null && this.like.size() > 0;
    }

    /**
     * Same rule as hasFavort, applied to the comments list.
     */
    public boolean hasComment() {
        return this.comments != null && this.comments.size() > 0;
    }

    /**
     * Returns the commentUsername of the first like that matches cusUserName, so a match yields
     * the name itself; for likes by "a" and "b", passing "b" returns "b", and passing "c" returns
     * an empty string.
     */
    public String getCurUserFavortId(String cusUserName) {
        // Empty string is the result for no match, a null or empty cusUserName, or a null or empty
        // like list.
        String rs = "";
        // StringUtils.isEmpty is true for both null and "", so either skips the scan; hasFavort
        // also skips it when the like list is null or empty.
        if (!StringUtils.isEmpty(cusUserName) && this.hasFavort()) {
            Iterator<NeiPlayLikes> iterator = this.like.iterator();
            while (iterator.hasNext()) {
                NeiPlayLikes o = iterator.next();
                // cusUserName is known non-null here, so equals is called on it; a like whose
                // commentUsername is null compares false instead of throwing.
                if (cusUserName.equals(o.getCommentUsername())) {
                    rs = o.getCommentUsername();
                    // Stops at the first match, so duplicate likes by the same username give the
                    // same result.
                    break;
                }
            }
        }
        return rs;
    }

    @Override
    public String toString() {
        // Lists are printed through their own toString, which in turn calls toString on each
        // NeiPlayComments and NeiPlayLikes element; null lists print as null.
        return "NeiPalyInfo{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatorUrl='" + avatorUrl + '\'' +
                ", createTime='" + createTime + '\'' +
                ", content='" + content + '\'' +
                ", picUrls='" + picUrls + '\'' +
                ", communityName='" + communityName + '\'' +
                ", communityId=" + communityId +
                ", locationId=" + locationId +
                ", createTimestampMs=" + createTimestampMs +
                ", comments=" + comments +
                ", like=" + like +
                '}';
    }
}
