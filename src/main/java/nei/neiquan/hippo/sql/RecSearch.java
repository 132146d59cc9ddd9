/*
 * Holds one recommended-search string under a Long key, as the entity that DaoSession pairs with
 * RecSearchDao; the no-argument constructor leaves both fields null until the setters fill them.
 */
package nei.neiquan.hippo.sql;

public class RecSearch {
    private Long id;
    private String recommendStr; //推荐搜索

    public RecSearch(Long id, String recommendStr) {
        this.id = id;
        this.recommendStr = recommendStr;
    }

    public RecSearch() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecommendStr() {
        return recommendStr;
    }

    public void setRecommendStr(String recommendStr) {
        this.recommendStr = recommendStr;
    }
}
