/*
 * Stand-in for the EaseUI kit of the Hyphenate (Easemob) IM SDK: the keys of the chat screen's
 * arguments. Not final: the app's Constant extends it.
 */
package com.hyphenate.easeui;

public class EaseConstant {

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";

    /** one-to-one chat */
    public static final int CHATTYPE_SINGLE = 1;
}
