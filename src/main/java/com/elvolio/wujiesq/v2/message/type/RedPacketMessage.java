/*
 * Defines a custom chat message that carries a red packet ID and an agent name, plus optional
 * extra text, sender info and mention info, registered under the tag on the class. The fields
 * travel two ways: encode and the byte[] constructor turn them into and out of UTF-8 JSON, while
 * writeToParcel and the Parcel constructor pass them between Android components through CREATOR.
 * Each path must match its counterpart field by field. Before sending, encode rewrites [/uHEX]
 * tokens in the ID and the name into real characters.
 */
package com.elvolio.wujiesq.v2.message.type;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "TY:RedMsg", flag = 3)
public class RedPacketMessage extends MessageContent {
    private static final String TAG = "RedPacketMessage";


    private String agentName;
    private String redPacketID;

    protected String extra;

    public RedPacketMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: extra, ID, agent name, user,
     * mentions. Reordering either side shifts every value into the wrong field.
     */
    public RedPacketMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setRedPacketID(ParcelUtils.readFromParcel(in));
        setAgentName(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    public RedPacketMessage(String redPacketID, String agentName) {
        this.redPacketID = redPacketID;
        this.agentName = agentName;
    }

    /**
     * Builds the message from received JSON bytes. A key that is absent leaves its field unset,
     * and a JSONException is only logged, so fields set before the failing key keep their values.
     */
    public RedPacketMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("redPacketID")) {
                setRedPacketID(jsonObj.optString("redPacketID"));
            }

            if (jsonObj.has("agentName")) {
                setAgentName(jsonObj.optString("agentName"));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Replaces each [/uHEX] token with the character for that hex code point. For example,
     * "hi[/u41]" becomes "hiA" because 0x41 is 65. Null input returns null.
     */
    private String getEmotion(String content) {
        if (content == null) {
            return null;
        }
        String UNICODE_REG = "\\[/u([0-9A-Fa-f]+)\\]";
        Pattern pattern = Pattern.compile(UNICODE_REG);
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String replacement;
            try {
                // Hex too large for an int, or a value outside the code point range, throws an
                // IllegalArgumentException subtype, and the token is then kept exactly as written.
                replacement = new String(Character.toChars(Integer.parseInt(matcher.group(1), 16)));
            } catch (IllegalArgumentException e) {
                replacement = matcher.group();
            }
            // quoteReplacement stops a produced "$" or "\" from being read by appendReplacement as
            // a group reference or an escape.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Only the ID and the agent name go through getEmotion; extra is sent as stored.
            jsonObj.put("redPacketID", getEmotion(getRedPacketID()));
            jsonObj.put("agentName", getEmotion(getAgentName()));
            // Null or empty extra is left out of the JSON entirely.
            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", getExtra());

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding is reported as unsupported.
        return null;
    }

    public String getAgentName() {
        return agentName;
    }


    public String getExtra() {
        return extra;
    }

    public String getRedPacketID() {
        return redPacketID;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getRedPacketID());
        ParcelUtils.writeToParcel(dest, getAgentName());
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());

    }

    public static final Creator<RedPacketMessage> CREATOR = new Creator<RedPacketMessage>() {

        @Override
        public RedPacketMessage createFromParcel(Parcel source) {
            return new RedPacketMessage(source);
        }

        @Override
        public RedPacketMessage[] newArray(int size) {
            return new RedPacketMessage[size];
        }
    };

    @Override
    public List<String> getSearchableWord() {
        List<String> wordList = new ArrayList<>();
        // Either entry may be null when its field was never set.
        wordList.add(redPacketID);
        wordList.add(agentName);
        return wordList;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRedPacketID(String redPacketID) {
        this.redPacketID = redPacketID;
    }
}
