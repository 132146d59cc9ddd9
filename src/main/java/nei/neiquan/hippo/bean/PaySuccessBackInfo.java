package nei.neiquan.hippo.bean;

/**
 * Function:支付完成返回给支付回调监听
 */
public class PaySuccessBackInfo {
}
