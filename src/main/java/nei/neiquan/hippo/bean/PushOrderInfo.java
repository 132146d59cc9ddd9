package nei.neiquan.hippo.bean;

/**
 * Function:订单消息，与通知同一推送记录，foreignId 为订单号。
 */
public class PushOrderInfo extends PushTextInfo {


}
