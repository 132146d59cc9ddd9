/*
 * Carries one order submission: the buyer, goods, carriage and final cost totals, delivery address
 * and type, a note, an options string, deductible amount, points, coupon money, integral, give and
 * id, and a list of AddOrderDetailInfo line items. Every value enters through the single
 * constructor and lives in a private field with no getter or setter here, so an instance is fixed
 * once built; the class is Serializable.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;
import java.util.List;

public class AddOrderDetail implements Serializable {



    /**
     * Username of the buyer, stored exactly as passed to the constructor.
     */
    private String username;


    private double total_goods_cost;


    private double total_carriage;


    private double final_cost;

    private String delivery_addr;

    private String note;

    private int delivery_type;

    private List<AddOrderDetailInfo> details;

    private String options;

    /**
     * 抵扣金额
     */
    private double deductible_amount;


    /**
     * 使用积分
     */
    private int points;

    /**
     * 消费券金额
     */
    private double salesCouponMoney;

    /**
     * 消费券使用积分
     */
    private int salesCouponIntegral;

    /**
     * 消费券赠送
     */
    private String salesCouponGive;

    /**
     * 消费券Id
     */
    private String salesCouponId;



    /**
     * Each parameter is assigned to the field of the same name, except orderDetail, which fills
     * details; nothing is checked or computed, so final_cost is not derived from the other
     * amounts.
     */
    public AddOrderDetail(String username, double total_goods_cost, double total_carriage,
                          double final_cost, String delivery_addr, String note, int delivery_type,
                          List<AddOrderDetailInfo> orderDetail, String options,
                          double deductible_amount, int points,
                          double salesCouponMoney,int salesCouponIntegral,String salesCouponGive,String salesCouponId) {
        this.username = username;
        this.total_goods_cost = total_goods_cost;
        this.total_carriage = total_carriage;
        this.final_cost = final_cost;
        this.delivery_addr = delivery_addr;
        this.note = note;
        this.delivery_type = delivery_type;
        // The caller's list is stored by reference, not copied, so later changes to that list also
        // show up in this order's details.
        details = orderDetail;
        this.options = options;
        this.deductible_amount = deductible_amount;
        this.points = points;
        this.salesCouponMoney = salesCouponMoney;
        this.salesCouponIntegral = salesCouponIntegral;
        this.salesCouponGive = salesCouponGive;
        this.salesCouponId = salesCouponId;
    }
}
