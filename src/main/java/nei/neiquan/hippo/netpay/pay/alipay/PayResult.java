/*
 * Parses Alipay's raw result string into status, memo and result. It splits on "};" and takes the
 * text after "={" in each part. Unknown keys are ignored, and absent ones leave resultStatus null
 * and the other two empty.
 */
package nei.neiquan.hippo.netpay.pay.alipay;

/**
 * 支付宝返回的支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Parts are separated by "};"; the last part keeps its closing brace.
        for (String part : rawResult.split("\\};")) {
            // For example, "resultStatus={9000};memo={};result={x}" splits into
            // "resultStatus={9000", "memo={" and "result={x}". This gives 9000, an empty memo and
            // x once the trailing brace is cut.
            int start = part.indexOf("={");
            if (start < 0) {
                continue;
            }
            String key = part.substring(0, start).trim();
            String value = part.substring(start + 2);
            if (value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    /**
     * 9000 支付成功，8000 处理中，4000 支付失败，6001 用户取消，6002 网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * The order string echoed back, key="value" pairs joined by "&".
     */
    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
