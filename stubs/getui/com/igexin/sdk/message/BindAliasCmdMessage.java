// Stand-in for the Getui push SDK message (com.igexin.sdk.message.BindAliasCmdMessage): the result of a bindAlias command.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private final String code;

    public BindAliasCmdMessage(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
