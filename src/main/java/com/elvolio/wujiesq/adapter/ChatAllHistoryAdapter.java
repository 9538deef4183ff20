package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.main.fragment.ChatFragment;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.delslidelistview.OnDeleteListioner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Conversation list adapter with name filtering. conversationList is the live list shown, and it
 * is the same list object given to the superclass. copyConversationList is the unfiltered snapshot
 * that filtering reads from.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

    private List<EMConversation> conversationList;
    private List<EMConversation> copyConversationList;
    private ConversationFilter conversationFilter;
    private boolean notiyfyByFilter;
    private LayoutInflater inflater;
    private Context context;

    public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
        super(context, textViewResourceId, objects);
        this.conversationList = objects;
        this.context=context;
        Zlog.i("dev 1314", "list size conversationList2" + conversationList.size());
        // The snapshot is taken here and refreshed later by notifyDataSetChanged, unless the
        // change came from a filter.
        copyConversationList = new ArrayList<EMConversation>();
        copyConversationList.addAll(objects);
        inflater = LayoutInflater.from(context);
    }


    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    private OnDeleteListioner mOnDeleteListioner;

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public EMConversation getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Looked-up views are kept in the row's tag, so findViewById runs only the first time a
        // row is bound.
        if (holder == null) {
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.fl_unread_msg_number = (FrameLayout) convertView.findViewById(R.id.fl_unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.ly_message = (LinearLayout) convertView.findViewById(R.id.ly_message);
            holder.txt_messagefrom = (TextView) convertView.findViewById(R.id.txt_messagefrom);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.msg_dnd = (LinearLayout) convertView.findViewById(R.id.msg_dnd);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.msgState = convertView.findViewById(R.id.msg_state);
            holder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
            holder.ly_line = (View) convertView.findViewById(R.id.ly_line);
            holder.delete_action = (TextView) convertView.findViewById(R.id.delete_action);
            convertView.setTag(holder);
        }
        // The divider is hidden on the first row only.
        if (position == 0) {
            holder.ly_line.setVisibility(View.GONE);
        } else {
            holder.ly_line.setVisibility(View.VISIBLE);
        }
        // Built on each bind, so the captured position matches the row's current item. If no
        // delete listener is set, the click does nothing.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListioner != null)
                    mOnDeleteListioner.onDelete(position);
            }
        };

        holder.delete_action.setOnClickListener(mOnClickListener);

        // 获取与此用户/群组的会话
        EMConversation conversation = getItem(position);
        Zlog.i("dev 1314", "list size conversationList3" + conversation.getUserName());
        // 获取用户username或者群组groupid
        String username = conversation.getUserName();

        // Do-not-disturb and pin flags are stored per signed-in user and per conversation, keyed
        // as uid + flag name + username. Both default to false.
        Boolean msgDND = PreferenceUtils.getInstance(context).getBooleanValue(
                WjsqApplication.getInstance().uid + "msg_dnd" + username, false);
        if (msgDND) {
            holder.msg_dnd.setVisibility(View.VISIBLE);
        } else {
            holder.msg_dnd.setVisibility(View.GONE);
        }
        Boolean isTop = PreferenceUtils.getInstance(context).getBooleanValue(
                WjsqApplication.getInstance().uid + "conversation_top" + username, false);
        if (isTop) {
            holder.list_item_layout.setBackgroundResource(R.color.chat_top);
        } else {
            holder.list_item_layout.setBackgroundResource(R.color.wjsq_layout_backgound);
        }
        Zlog.ii("dev  chatallhistory:" + conversation.getType());
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // 群聊消息，显示群聊头像
            HXGroupUtils hxGroupUtils = HXGroupUtils.getInstance();
            GroupInfor groupinfo = WjsqApplication.getInstance().g_dblib.getGroupinfo(username);

            Zlog.ii("dev  chatallhistory 1:" + groupinfo);
            String name = "";
            String image = "";
            // The group name falls back to the group id when there is no local group info or its
            // name is empty.
            if (groupinfo != null) {
                name = groupinfo.getName();
                image = groupinfo.getImage();

            } else {
                name = username;

            }

            if (TextUtils.isEmpty(name)) {
                name = username;
            }
            holder.name.setText(name);
            hxGroupUtils.setGroupAvatar(context, holder.avatar, Utils.getimageUrl(image));
        } else if (conversation.getType() == EMConversation.EMConversationType.Chat) {
            // 获取用户详情
            UserInfor userInfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(username);

            if (userInfo != null) {
                HXUtils.getInstance().setUserAvatar(context, holder.avatar, userInfo.getAvatar());
            } else {
                HXUtils.getInstance().setUserAvatar(context, holder.avatar, null);

            }
            String name = null;
            if (userInfo != null) {
                name = userInfo.getNickname();
            }
            String remark = null;
            if (userInfo != null) {
                FriendRemark friend = userInfo.getFriend();
                if (friend != null) {
                    remark = friend.getRemark();
                }
            }
            // A non-empty friend remark wins over the nickname. The literal string "null" counts
            // as missing, and the last fallback is the username.
            if (!TextUtils.isEmpty(remark)) {
                name = remark;
            }

            if (TextUtils.isEmpty(name) || name.equals("null")) {
                name = username;
            }
            holder.name.setText(name);

        } else {
            // 聊天室以及其他用户详情
            EaseUserUtils.setUserAvatar(getContext(), username, holder.avatar);
            EaseUserUtils.setUserNick(username, holder.name);

        }

        // Counts above 99 are shown as "99+". With no unread messages the badge is INVISIBLE
        // rather than GONE, so it still keeps its space in the row.
        if (conversation.getUnreadMsgCount() > 0) {
            // showing the unread message count
            if (conversation.getUnreadMsgCount() > 99) {
                holder.unreadLabel.setText("99+");
            } else {
                holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
            }

            holder.fl_unread_msg_number.setVisibility(View.VISIBLE);
        } else {
            holder.fl_unread_msg_number.setVisibility(View.INVISIBLE);
        }
        int colors = context.getResources().getColor(R.color.wjsq_red_one);

        if (conversation.getAllMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            // The color is set again on each bind, because the admin branch may have left the red
            // color on a reused row.
            holder.message.setTextColor(context.getResources().getColor(R.color.wjsq_gray_light));

            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {// 群组消息

                String from = lastMessage.getFrom();
                // The sender line is shown for group messages, then hidden again below for
                // anything that is not text.
                holder.ly_message.setVisibility(View.VISIBLE);
                UserInfor userinfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(from);
                if (userinfo != null) {

                    String nickname = userinfo.getNickname();

                    if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
                        holder.txt_messagefrom.setText(nickname);
                    } else {
                        holder.txt_messagefrom.setText(from);
                    }

                } else {
                    holder.txt_messagefrom.setText(from);
                }

                if (lastMessage.getType() != EMMessage.Type.TXT) {
                    holder.ly_message.setVisibility(View.GONE);
                }
                holder.message.setText(EaseSmileUtils.getSmiledText(getContext(),
                        getMessageDigest(lastMessage, getContext())), TextView.BufferType.SPANNABLE);

            } else {
                holder.ly_message.setVisibility(View.GONE);
                holder.message.setText(EaseSmileUtils.getSmiledText(getContext(),
                        getMessageDigest(lastMessage, getContext())), TextView.BufferType.SPANNABLE);
            }
            holder.time.setText(DateUtil.getChatTime(new Date(lastMessage.getMsgTime())));

            // The failure marker shows only for outgoing messages whose send failed.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                holder.msgState.setVisibility(View.VISIBLE);
            } else {
                holder.msgState.setVisibility(View.GONE);
            }
        } else {
            // An "admin" conversation with no stored messages shows a notice summary instead of a
            // last message. It is red when there are unread notices.
            if (username.equals("admin")) {
                holder.ly_message.setVisibility(View.GONE);
                if (conversation.getUnreadMsgCount() > 0) {
                    holder.message.setTextColor(colors);
                    holder.message.setText("有" + conversation.getUnreadMsgCount() + "条新的通知");

                } else {
                    holder.message.setTextColor(context.getResources().getColor(R.color.wjsq_gray_light));
                    holder.message.setText("没有新的通知");

                }

            }

        }

        return convertView;
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    private String getMessageDigest(EMMessage message, Context context) {
        // Builds the preview line for the last message. Senders without a usable nickname (null,
        // empty or "null") are named by their id. VIDEO, FILE and unknown types give an empty
        // digest.
        String digest = "";
        UserInfor userinfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(message.getFrom());
        String nickname = null;
        if (userinfo != null) {
            nickname = userinfo.getNickname();

        }
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
                    digest = nickname + "分享了地理位置";
                } else {
                    digest = message.getFrom() + "分享了地理位置";
                }
                break;
            case IMAGE: // 图片消息
                if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
                    digest = nickname + "分享了图片";
                } else {
                    digest = message.getFrom() + "分享了图片";
                }
                break;
            case VIDEO: // 视频消息
            case FILE:
                break;
            case VOICE: // 语音消息
                if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
                    digest = nickname + "发布了语音消息";
                } else {
                    digest = message.getFrom() + "发布了语音消息";
                }
                break;
            case TXT: // 文本消息
                // Text messages flagged with is_voice_call get the voice_call string put in front
                // of the text.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, always over the shared snapshot list, so it sees
        // later refreshes of that snapshot.
        conversationFilter = new ConversationFilter(copyConversationList);
        return conversationFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After a filter publishes results, the snapshot is left alone so that clearing the filter
        // can bring back the full list. Any other change copies the live list into the snapshot
        // again.
        if (!notiyfyByFilter) {
            synchronized (copyConversationList) {
                copyConversationList.clear();
                copyConversationList.addAll(conversationList);
            }
            notiyfyByFilter = false;
        }
    }

    private static class ViewHolder {
        /**
         * 和你聊天的人的头像
         */
        ImageView avatar;
        /**
         * 最后一条消息的内容
         */
        TextView message;
        /**
         * 和你聊天的人的昵称
         */
        TextView name;
        /**
         * 群消息发送者名称
         */
        TextView txt_messagefrom;
        /**
         * 消息未读数
         */
        TextView unreadLabel, delete_action;

        FrameLayout fl_unread_msg_number;

        LinearLayout ly_message;

        /**
         * 最后一条消息的时间
         */
        TextView time;
        /**
         * 消息发送状态
         */
        View msgState;
        /**
         * 整个list中每一行总布局
         */
        RelativeLayout list_item_layout;
        /**
         * 屏蔽群消息
         */
        LinearLayout msg_dnd;
        View ly_line;
    }

    private class ConversationFilter extends Filter {
        List<EMConversation> mOriginalValues = null;

        public ConversationFilter(List<EMConversation> mList) {
            mOriginalValues = mList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<EMConversation>();
            }
            // A null or empty prefix returns the snapshot itself, which restores the full list.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyConversationList;
                results.count = copyConversationList.size();
            } else {
                String prefixString = prefix.toString();
                final List<EMConversation> snapshot;
                synchronized (mOriginalValues) {
                    snapshot = new ArrayList<EMConversation>(mOriginalValues);
                }
                final int count = snapshot.size();
                final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();

                for (int i = 0; i < count; i++) {
                    final EMConversation value = snapshot.get(i);
                    String username = value.getUserName();
                    // Chat rooms, and groups with no local info, keep an empty title and so never
                    // match a non-empty prefix.
                    String title = "";
                    if (value.getType() == EMConversation.EMConversationType.GroupChat) {
                        GroupInfor groupinfo = WjsqApplication.getInstance().g_dblib.getGroupinfo(username);

                        Zlog.ii("dev  chatallhistory 1:" + groupinfo);

                        if (groupinfo != null) {
                            title = groupinfo.getName();
                        }
                    } else if (value.getType() != EMConversation.EMConversationType.ChatRoom) {

                        UserInfor userInfor = WjsqApplication.getInstance().g_dblib.getUserInforByUid(username);
                        if (userInfor != null)
                            title = userInfor.getNickname();
                    }
                    // A conversation matches when its title, or any space-separated word in it,
                    // starts with the prefix. Matching is case-sensitive. Example: the title "Anna
                    // Lee" matches "An" and "Le" but not "ee".
                    if (title.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = title.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The live list is replaced in place, because the superclass reads from this same list
            // object.
            conversationList.clear();
            conversationList.addAll((List) results.values);
            // A non-empty result notifies with the flag set, so the snapshot is not overwritten.
            // An empty result invalidates the list instead.
            ChatFragment.setResults(results.count);
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
