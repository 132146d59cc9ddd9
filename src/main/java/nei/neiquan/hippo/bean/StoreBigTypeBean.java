/*
 * Holds one top-level store category: an int id and its display name, read and written through
 * plain accessors with no checks.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:商铺大类
 */
public class StoreBigTypeBean {

    private int id;
    private String storeTypeName;//商铺大类名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreTypeName() {
        return storeTypeName;
    }

    public void setStoreTypeName(String storeTypeName) {
        this.storeTypeName = storeTypeName;
    }
}
