// Stand-in for the EaseUI (Easemob UI kit) constants class com.hyphenate.easeui.EaseConstant.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
}
