// Stand-in for the Rong IM (RongCloud IMKit) list row model io.rong.imkit.model.UIConversation.
package io.rong.imkit.model;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private int unReadMessageCount;
    private MessageContent messageContent;

    /** The title is the conversation's own, else the name known for its target, else the target id. */
    public static UIConversation obtain(Conversation conversation, boolean gatherState) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.title = conversation.getConversationTitle();
        if (ui.title == null) {
            UserInfo info = RongContext.getInstance().getUserInfoFromCache(ui.targetId);
            ui.title = info != null && info.getName() != null ? info.getName() : ui.targetId;
        }
        ui.unReadMessageCount = conversation.getUnreadMessageCount();
        ui.messageContent = conversation.getLatestMessage();
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int count) {
        unReadMessageCount = count;
    }

    /** The latest message as a line of text: a text message's words, else its kind. */
    public String getConversationContent() {
        if (messageContent instanceof TextMessage) {
            return ((TextMessage) messageContent).getContent();
        }
        return messageContent != null ? "[消息]" : "";
    }
}
