/*
 * Chat message content for the io.rong IM library that carries a comment's text, an extra string,
 * sender user info and mention info. It has two forms. encode and the byte-array constructor
 * convert to and from UTF-8 JSON, while writeToParcel and the Parcel constructor copy the same
 * four fields for transfer between Android components. Only encode rewrites "[/u…]" tags into
 * characters, through getEmotion, so decoded content already holds the characters.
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

@MessageTag(value = "TY:EvaMsg", flag = 3)
public class CommentMessage extends MessageContent {

    private static final String TAG = "CommentMessage";
    private String content;

    protected String extra;

    public CommentMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (extra, content, user, mentions); changing
     * either order alone shifts every field.
     */
    public CommentMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    public CommentMessage(String text) {
        setContent(text);
    }

    public CommentMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A JSONException is only logged and leaves unset fields null. It comes from malformed
        // text or from a user or mentionedInfo value that is not an object.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The has() checks keep absent keys as null instead of the empty string optString
            // would return.
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    // Replaces "[/uXXXX]" emoji tags with the matching characters
    private String getEmotion(String value) {
        // Example: "hi[/u1F600]" parses 1F600 to 128512, a valid code point, and becomes "hi" plus
        // its two-char surrogate pair. Hex too long for an int becomes -1 and, like values above
        // 0x10FFFF, keeps the tag text unchanged.
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        if (value == null)
            return null;
        Matcher m = p.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int val;
            try {
                val = Integer.parseInt(m.group(1), 16);
            } catch (NumberFormatException e) {
                val = -1;
            }
            String rep = Character.isValidCodePoint(val) ? String.valueOf(Character.toChars(val)) : m.group();
            // quoteReplacement stops a decoded "$" or "\" from being read as replacement syntax.
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }

        m.appendTail(sb);

        return sb.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // A null content makes put drop the key, so a decoded copy gets null again.
            jsonObj.put("content", getEmotion(this.getContent()));
            // An empty extra is left out, so an empty string round-trips as null.
            if (!TextUtils.isEmpty(this.getExtra()))
                jsonObj.put("extra", this.getExtra());
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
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

        return null;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> SearchWords = new ArrayList();
        // The list holds the raw content, which may be null or still contain tags.
        SearchWords.add(this.content);
        return SearchWords;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
    }

    public static final Creator<CommentMessage> CREATOR = new Creator() {

        public CommentMessage createFromParcel(Parcel source) {
            return new CommentMessage(source);
        }

        public CommentMessage[] newArray(int size) {
            return new CommentMessage[size];
        }
    };
}
