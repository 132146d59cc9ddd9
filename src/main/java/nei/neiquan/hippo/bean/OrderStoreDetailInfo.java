/*
 * Holds a single double of extra store data. It is Serializable, so the object can be passed whole
 * through Java serialization.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:商铺附加信息
 */
public class OrderStoreDetailInfo implements Serializable {

    private double carriage;//运费

    public double getCarriage() {
        return carriage;
    }

    public void setCarriage(double carriage) {
        this.carriage = carriage;
    }
}
