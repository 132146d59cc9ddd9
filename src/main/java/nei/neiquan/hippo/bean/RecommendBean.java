/*
 * Wraps the search hot words: errCode, message and a nested DataBean whose single string carries
 * every word joined by commas. Callers split that string themselves. An unset data or content
 * reads null.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:搜索热词
 */
public class RecommendBean {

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
     * Static nested, so it can be created without a RecommendBean instance.
     */
    public static class DataBean {

        private String content;//逗号分隔的热词

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
