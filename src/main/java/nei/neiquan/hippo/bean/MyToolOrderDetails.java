/*
 * Describes one borrowed tool in a borrowing order: its name, its logo, how many were borrowed and
 * how many have come back.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:工具借用订单中的一条
 */
public class MyToolOrderDetails implements Serializable {

    private String goodsName;
    private String logoUrl;
    private int count;//借用数量
    /**
     * Items still out equal count minus returnCount; for example, 5 borrowed and 2 returned leaves
     * 3. Nothing here keeps returnCount at or below count.
     */
    private int returnCount;//已归还数量

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(int returnCount) {
        this.returnCount = returnCount;
    }
}
