/*
 * Chat message content for the io.rong IM library describing a rich card: eight text fields plus
 * an extra string and sender info. Factories build it from five or eight strings. encode turns it
 * into UTF-8 JSON, the byte-array constructor reads that JSON back, and writeToParcel and the
 * Parcel constructor copy the same fields in one fixed order. Only title and digest pass through
 * getExpression when encoding, and mention info is carried in neither form.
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

@MessageTag(value = "TY:RichMsg", flag = 3)
public class CustomRichContentMessage extends MessageContent {
    private String title;
    private String digest;
    private String imageURL;
    private String url;
    private String type;
    private String joinType;
    private String totalCost;
    private String customerName;
    protected String extra;


    public CustomRichContentMessage() {
    }

    /**
     * Order must match writeToParcel exactly: the eight card fields, then extra, then user info.
     */
    public CustomRichContentMessage(Parcel in) {
        this.title = ParcelUtils.readFromParcel(in);
        this.digest = ParcelUtils.readFromParcel(in);
        this.imageURL = ParcelUtils.readFromParcel(in);
        this.url = ParcelUtils.readFromParcel(in);
        this.type = ParcelUtils.readFromParcel(in);
        this.joinType = ParcelUtils.readFromParcel(in);
        this.totalCost = ParcelUtils.readFromParcel(in);
        this.customerName = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * joinType, totalCost and customerName stay null here. encode then drops their keys, and a
     * decoded copy holds empty strings for them.
     */
    public CustomRichContentMessage(String title, String digest, String imageURL, String url, String type) {
        this.title = title;
        this.digest = digest;
        this.imageURL = imageURL;
        this.url = url;
        this.type = type;
    }

    public CustomRichContentMessage(String title, String digest, String imageURL, String url, String type, String joinType, String totalCost, String customerName) {
        this.title = title;
        this.digest = digest;
        this.imageURL = imageURL;
        this.url = url;
        this.type = type;
        this.joinType = joinType;
        this.totalCost = totalCost;
        this.customerName=customerName;
    }

    /**
     * Bytes are decoded with the platform default charset, whereas encode writes UTF-8.
     */
    public CustomRichContentMessage(byte[] data) {
        String jsonStr = new String(data);
        try {
            JSONObject e = new JSONObject(jsonStr);
            // optString returns "" for an absent key, so after a successful parse none of these
            // fields is null.
            this.title = e.optString("title");
            this.digest = e.optString("digest");
            this.imageURL = e.optString("imageURL");
            this.url = e.optString("url");
            this.type = e.optString("type");
            this.joinType = e.optString("joinType");
            this.totalCost = e.optString("totalCost");
            this.customerName = e.optString("customerName");
            this.extra = e.optString("extra");
            // A "user" value that is not an object throws here; the catch only logs it and keeps
            // the string fields already read.
            if (e.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(e.getJSONObject("user")));
            }
        } catch (JSONException ex) {
            Log.e("JSONException", ex.getMessage());
        }

    }

    // Replaces "[/uXXXX]" emoji tags with the matching characters
    private String getExpression(String value) {
        // Null passes through as null, so encode drops that key.
        if (value == null) {
            return null;
        }
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m = p.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String replacement;
            try {
                replacement = this.toExpressionChar(m.group(1));
            } catch (IllegalArgumentException e) {
                replacement = m.group();
            }
            // Quoting keeps a decoded "$" or "\" from being read as group syntax.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        Log.d("getExpression--", sb.toString());
        return sb.toString();
    }

    /**
     * Five-field factory; joinType, totalCost and customerName stay null.
     */
    public static CustomRichContentMessage obtain(String title, String digest, String imageURL, String url, String type) {
        return new CustomRichContentMessage(title, digest, imageURL, url, type);
    }

    public static CustomRichContentMessage obtain(String title, String digest, String imageURL, String url, String type, String joinType, String totalCost, String customerName) {
        return new CustomRichContentMessage(title, digest, imageURL, url, type, joinType, totalCost, customerName);
    }

    /**
     * Parses the hex as a code point and returns its chars: one char up to FFFF, a surrogate pair
     * above it. Bad hex throws NumberFormatException, and values above 10FFFF make toChars throw
     * IllegalArgumentException.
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
            // A null title or digest removes the key, since put with null deletes the mapping.
            jsonObj.put("title", getExpression(this.getTitle()));
            jsonObj.put("digest", getExpression(this.getDigest()));
            // The remaining fields are written verbatim, with no tag conversion.
            jsonObj.put("imageURL", this.getImageURL());
            jsonObj.put("url", this.getUrl());
            jsonObj.put("type", this.getType());
            jsonObj.put("joinType", this.getJoinType());
            jsonObj.put("totalCost", this.getTotalCost());
            jsonObj.put("customerName", this.getCustomerName());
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
            // Reached only if UTF-8 encoding is unavailable; callers then get an empty payload,
            // where CommentMessage returns null.
            return new byte[0];
        }
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDigest() {
        return this.digest;
    }

    public String getExtra() {
        return extra;
    }

    public String getImageURL() {
        return this.imageURL;
    }

    public String getJoinType() {
        return joinType;
    }

    /**
     * Every card field is listed, including nulls for unset ones; extra is not included.
     */
    public List<String> getSearchableWord() {
        ArrayList SearchWords = new ArrayList();
        SearchWords.add(this.title);
        SearchWords.add(this.digest);
        SearchWords.add(this.imageURL);
        SearchWords.add(this.url);
        SearchWords.add(this.type);
        SearchWords.add(this.joinType);
        SearchWords.add(this.totalCost);
        SearchWords.add(this.customerName);
        return SearchWords;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTotalCost() {
        return totalCost;
    }

    /**
     * Prefixes the yuan sign, e.g. "120" gives "￥120"; a null totalCost gives "￥null".
     */
    public String getTotalCostWithRMB() {
        return "￥" + totalCost;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes in the order the Parcel constructor reads, so adding a field means changing both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getTitle());
        ParcelUtils.writeToParcel(dest, this.getDigest());
        ParcelUtils.writeToParcel(dest, this.getImageURL());
        ParcelUtils.writeToParcel(dest, this.getUrl());
        ParcelUtils.writeToParcel(dest, this.getType());
        ParcelUtils.writeToParcel(dest, this.getJoinType());
        ParcelUtils.writeToParcel(dest, this.getTotalCost());
        ParcelUtils.writeToParcel(dest, this.getCustomerName());
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<CustomRichContentMessage> CREATOR = new Creator() {
        public CustomRichContentMessage createFromParcel(Parcel source) {
            return new CustomRichContentMessage(source);
        }

        public CustomRichContentMessage[] newArray(int size) {
            return new CustomRichContentMessage[size];
        }
    };

}
