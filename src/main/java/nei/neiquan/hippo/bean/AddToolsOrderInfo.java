/*
 * One item of a tool order: how many of a tool type, named by tool_type_id and tool_type_name,
 * plus a goods id, all set by the constructor.
 */
package nei.neiquan.hippo.bean;

public class AddToolsOrderInfo {
    private int count;
    private int tool_type_id;
    private String tool_type_name;
    private int goods_id;

    public AddToolsOrderInfo(int count, int tool_type_id, String tool_type_name, int goods_id) {
        this.count = count;
        this.tool_type_id = tool_type_id;
        this.tool_type_name = tool_type_name;
        this.goods_id = goods_id;
    }
}
