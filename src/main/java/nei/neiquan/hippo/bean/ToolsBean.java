/*
 * Holds one tool picked on an H5 page together with its tool type; the class only stores values
 * and checks nothing, so whatever the setters receive is what the getters return.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:H5 选中的工具
 */
public class ToolsBean {

    private int id;
    private String name;
    /**
     * Defaults to 0 when never set; no lower or upper bound is enforced here.
     */
    private int count;
    private int toolTypeId;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getToolTypeId() {
        return toolTypeId;
    }

    public void setToolTypeId(int toolTypeId) {
        this.toolTypeId = toolTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
