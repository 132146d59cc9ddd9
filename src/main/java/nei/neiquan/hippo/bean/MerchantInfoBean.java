/*
 * Wraps the merchant lookup reply after a code scan: an error code, a message and a nested
 * DataBean holding the merchant id and store logo.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:扫码的商户信息
 */
public class MerchantInfoBean {

    private int errCode;
    private String message;
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so the reply's data object has its own type; id defaults to 0 and
     * storeLogo to null when never set.
     */
    public static class DataBean {

        private int id;
        private String storeLogo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public void setStoreLogo(String storeLogo) {
            this.storeLogo = storeLogo;
        }
    }
}
