// Stand-in for the Getui push SDK constants (com.igexin.sdk.PushConsts): the keys of the intents the push host sends.
package com.igexin.sdk;

public class PushConsts {
    public static final String CMD_ACTION = "action";
    public static final int GET_MSG_DATA = 10001;
}
