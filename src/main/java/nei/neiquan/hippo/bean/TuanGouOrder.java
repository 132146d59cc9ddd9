/*
 * Holds the twenty values of one TuanGouOrder, taken through a single constructor whose parameters
 * match the TuanGouInfo constructor in name, type and order. The class declares no getters,
 * setters or other methods, so no method of it changes a field after construction. Because a
 * constructor is declared, there is no no-argument constructor.
 */
package nei.neiquan.hippo.bean;

public class TuanGouOrder {

    private int groupId;
    private int communityId;
    private String groupName;
    private int goodsId;
    private String goodsName;
    private double goodsPrice;
    private double carriagePrice;
    private String goodsSpec;
    private int count;
    private String username;
    private String receiver;
    private String phone;
    private String address;
    private long deliveryTime;
    private long endTime;
    private long endPayTime;
    private String imgUrl;
    private String evaluate;
    private String note;
    private int deliveryType;



    /**
     * As in TuanGouInfo, deliveryTime, endPayTime and endTime are adjacent long parameters, so
     * passing them in the wrong order compiles without error. endPayTime is the fifteenth argument
     * and endTime the sixteenth.
     */
    public TuanGouOrder(int groupId, int communityId, String groupName, int goodsId,
                        String goodsName, double goodsPrice, double carriagePrice,
                        String goodsSpec, int count, String username, String receiver,
                        String phone, String address, long deliveryTime, long endPayTime,
                        long endTime, String imgUrl, String evaluate, String note, int deliveryType){
        this.groupId = groupId;
        this.communityId = communityId;
        this.groupName = groupName;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.carriagePrice = carriagePrice;
        this.goodsSpec = goodsSpec;
        this.count = count;
        this.username = username;
        this.receiver = receiver;
        this.phone = phone;
        this.address = address;
        this.deliveryTime = deliveryTime;
        this.endTime = endTime;
        this.endPayTime = endPayTime;
        this.imgUrl = imgUrl;
        this.note = note;
        this.evaluate = evaluate;
        this.deliveryType = deliveryType;
    }

}
