// Stand-in for the Getui push SDK message (com.igexin.sdk.message.GTCmdMessage): base of the command results.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
