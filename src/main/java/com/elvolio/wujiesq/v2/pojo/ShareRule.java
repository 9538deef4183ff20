/*
 * Holds one video sharing rule and turns its description into styled text. getActionsFormat finds
 * each point amount (积分) or yuan amount (元) in the description and colours it red through
 * PriceSpanBuilder, keeping the rest of the text plain. The other members only store and return
 * fields.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.SpannableStringBuilder;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频分享规则
 */
public class ShareRule {

    /**
     * 执行的动作
     */
    private String action;
    private String give;
    /**
     * 描述
     */
    private String describe;
    /**
     * 触发条件
     */
    private String trigger;

    public String getAction() {
        return action;
    }

    public SpannableStringBuilder getActionsFormat() {

        // describe must be non-null, because Pattern.matcher throws on a null input.
        String description = getDescribe();
        // Matches one to six digits followed by 积分, or by 元 and then an optional slash with 人 or 单
        // and any spaces around the slash, e.g. "5积分" or "12元 / 人".
        Pattern patternWord = Pattern.compile("[0-9]{1,6}积分|[0-9]{1,6}元(\\s{0,}/\\s{0,}(人|单))?");
        Matcher matcher = patternWord.matcher(description);
        PriceSpanBuilder.SpanBuilder builder = PriceSpanBuilder.create("");
        String tempWord;
        int index;
        while (matcher.find()) {//若有匹配的信息
            tempWord = matcher.group();

            // The matcher keeps scanning the original text, while indexOf searches the shrinking
            // remainder, so index is relative to that remainder. For "分享得5元/人", "分享得" is appended
            // plain and "5元/人" red.
            index = description.indexOf(tempWord);
            builder.append(description.substring(0, index)).append(tempWord)//SpannableStringBuilder在接下来的子串上应用样式
                    .color(WjsqApplication.getInstance().getResources().getColor(R.color.red));

            //将已匹配的部分去掉，避免干扰
            description = description.substring(index + tempWord.length(), description.length());
        }

        // Appends whatever follows the last match, or the whole description when nothing matched.
        builder.append(description);
        return builder.build();
    }

    public String getDescribe() {
        return describe;
    }

    public String getGive() {
        return give;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }


}
