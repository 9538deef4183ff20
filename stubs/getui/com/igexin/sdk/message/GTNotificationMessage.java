// Stand-in for the Getui push SDK message (com.igexin.sdk.message.GTNotificationMessage): a notification shown by the push host.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
