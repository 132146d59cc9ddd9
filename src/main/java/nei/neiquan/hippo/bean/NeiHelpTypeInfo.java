/*
 * One category choice: a numeric id paired with its display name, both settable without checks.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:发布求助 / 服务时可选的分类
 */
public class NeiHelpTypeInfo {

    private int id;
    private String name;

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
}
