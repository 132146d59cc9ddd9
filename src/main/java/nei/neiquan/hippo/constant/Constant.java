/*
 * Gathers string keys and attribute names used across the app; because it extends the chat
 * library's EaseConstant, callers can reach both the inherited constants and these through the
 * single name Constant.
 */
package nei.neiquan.hippo.constant;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {

    public static final String NEIGHBOR_CONTENT_REFRESH = "neighbor_content_refresh";


    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String NICK_NAME = "nick_name";


    /**
     * These names and the two service keys below are used as message attribute keys, so the text
     * written and the text read must match exactly.
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String MESSAGE_ATTR_IS_SERVICE_ADD = "is_service_add";       //治言添加消息
    public static final String MESSAGE_ATTR_IS_SERVICE_BUY = "is_service_buy";       //治言购买消息

}
