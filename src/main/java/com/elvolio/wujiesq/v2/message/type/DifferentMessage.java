/*
 * Chat message content for the io.rong IM library carrying three text variants (content,
 * investorContent, agentContent) plus an extra string and sender info. encode writes them as UTF-8
 * JSON and the byte-array constructor reads that JSON back. writeToParcel and the Parcel
 * constructor use one fixed field order. Unlike the sibling message types, encode writes content
 * without tag conversion.
 */
package com.elvolio.wujiesq.v2.message.type;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "TY:DiffMsg", flag = 3)
public class DifferentMessage extends MessageContent {

    private String content;
    private String investorContent;
    private String agentContent;
    protected String extra;

    public DifferentMessage() {
    }

    /**
     * Order matches writeToParcel: content, investor, agent, extra, then user info.
     */
    public DifferentMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        investorContent = ParcelUtils.readFromParcel(in);
        agentContent = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * extra and user info start null, so encode omits the extra key.
     */
    public DifferentMessage(String content, String investorContent, String agentContent) {
        this.content = content;
        this.investorContent = investorContent;
        this.agentContent = agentContent;
    }

    public DifferentMessage(byte[] data) {
        // Decoded with the platform default charset, whereas encode writes UTF-8.
        String jsonStr = new String(data);
        try {
            JSONObject e = new JSONObject(jsonStr);
            // optString yields "" for absent keys, so a successful parse leaves no null strings.
            content = e.optString("content");
            investorContent = e.optString("investorContent");
            agentContent = e.optString("agentContent");
            extra = e.optString("extra");
            // A "user" value that is not an object throws; the catch only logs it and keeps the
            // fields read before it.
            if (e.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(e.getJSONObject("user")));
            }
        } catch (JSONException ex) {
            Log.e("JSONException", ex.getMessage());
        }

    }

    // Replaces "[/uXXXX]" emoji tags with the matching characters
    private String getExpression(String value) {
        // value must be non-null. A tag whose hex cannot be parsed, or which is out of range,
        // throws from toExpressionChar rather than being kept.
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m = p.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, this.toExpressionChar(m.group(1)));
        }
        m.appendTail(sb);
        Log.d("getExpression--", sb.toString());
        return sb.toString();
    }

    /**
     * Builds a message with extra and user info unset.
     */
    public static DifferentMessage obtain(String content, String investorContent, String agentContent) {
        return new DifferentMessage(content, investorContent, agentContent);
    }

    /**
     * Returns one char for values up to FFFF and a surrogate pair above. Bad hex throws
     * NumberFormatException, and values above 10FFFF throw IllegalArgumentException.
     */
    private String toExpressionChar(String value) {
        return String.valueOf(Character.toChars(Integer.parseInt(value, 16)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Null values drop their keys, since put with null removes the mapping; a decoded copy
            // then has empty strings there.
            jsonObj.put("content", getContent());
            jsonObj.put("investorContent", this.getInvestorContent());
            jsonObj.put("agentContent", this.getAgentContent());
            jsonObj.put("extra", this.getExtra());
            if(this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Empty payload if UTF-8 encoding fails.
            return new byte[0];
        }
    }

    public String getAgentContent() {
        return agentContent;
    }

    public String getContent() {
        return this.content;
    }

    public String getExtra() {
        return extra;
    }

    public String getInvestorContent() {
        return investorContent;
    }

    /**
     * Only content is searchable; the two variants and extra are not.
     */
    public List<String> getSearchableWord() {
        ArrayList SearchWords = new ArrayList();
        SearchWords.add(content);
        return SearchWords;
    }

    public void setAgentContent(String agentContent) {
        this.agentContent = agentContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setInvestorContent(String investorContent) {
        this.investorContent = investorContent;
    }


    /**
     * Keep in step with the Parcel constructor; mention info is not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getContent());
        ParcelUtils.writeToParcel(dest, this.getInvestorContent());
        ParcelUtils.writeToParcel(dest, this.getAgentContent());
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Android's Parcelable hook, rebuilding instances through the Parcel constructor.
     */
    public static final Creator<DifferentMessage> CREATOR = new Creator() {
        public DifferentMessage createFromParcel(Parcel source) {
            return new DifferentMessage(source);
        }

        public DifferentMessage[] newArray(int size) {
            return new DifferentMessage[size];
        }
    };
}
