/*
 * Wraps a yes-or-no reply about whether the points feature is on. The flag sits inside a static
 * nested DataBean, beside the error code and message.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:积分功能(签到 / 消费抵扣)是否开启
 */
public class IntegralIsOpenBean {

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
     * Static, so it can be created without an outer instance; flag defaults to false when never
     * set.
     */
    public static class DataBean {

        private boolean flag;//true 开启

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
