/*
 * Holds one selectable specification of a good, its name and unit price, as a mutable serializable
 * record with plain getters and setters.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:商品规格
 */
public class GoodSpecInfo implements Serializable {

    private String spec;//规格名
    private double price;//该规格的单价

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
