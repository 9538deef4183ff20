/*
 * Builds styled text piece by piece. Each append records where its new segment begins, and every
 * style call sets a span from that point to the current end, so styling always applies to the
 * latest segment. The static factories all construct the same SpanBuilder, whose constructor
 * appends the initial text as the first segment. parse replaces the latest segment with its
 * HTML-rendered form. build returns the live SpannableStringBuilder field itself rather than a
 * copy.
 */
package com.elvolio.wujiesq.v2.util;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * 分段拼接带样式的文字：样式方法作用于最近一次append的那一段（开始时为初始文字）
 */
public class PriceSpanBuilder {

    public static SpanBuilder from(String text) {
        return new SpanBuilder(text);
    }

    public static SpanBuilder create(String text) { return from(text); }
    public static SpanBuilder of(String text) { return from(text); }
    public static SpanBuilder getBuilder(String text) { return from(text); }

    public static class SpanBuilder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Offset where the latest segment starts; style calls cover the range from start up to the
         * current length.
         */
        private int start;

        SpanBuilder(String text) {
            append(text);
        }

        public SpanBuilder append(String text) {
            // Recorded before appending. For example, after "¥" (length 1), appending "99" sets
            // start to 1 and the segment spans 1..3. A null text becomes an empty segment, so
            // later styles get an empty range.
            start = builder.length();
            builder.append(text == null ? "" : text);
            return this;
        }

        private SpanBuilder span(Object what) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing onto text appended later, so the
            // next segment starts unstyled.
            builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpanBuilder color(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public SpanBuilder bold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        /**
         * 字号为正常的proportion倍
         */
        public SpanBuilder size(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        /**
         * 加下划线
         */
        public SpanBuilder decorate() {
            return span(new UnderlineSpan());
        }

        /**
         * 这一段按html解析（服务器给的标题可带标签）
         */
        public SpanBuilder parse() {
            // Only the latest segment is parsed, and earlier segments keep their spans. After
            // replace, the segment may be shorter because tags are removed. start still points at
            // its beginning, so styles applied after parse cover the rendered text.
            CharSequence html = Html.fromHtml(builder.subSequence(start, builder.length()).toString());
            builder.replace(start, builder.length(), html);
            return this;
        }

        public SpanBuilder setForegroundColor(int color) { return color(color); }
        public SpanBuilder setBold() { return bold(); }
        /**
         * format is another name for bold.
         */
        public SpanBuilder format() { return bold(); }
        public SpanBuilder setProportion(float proportion) { return size(proportion); }

        public SpannableStringBuilder build() {
            return builder;
        }

        public SpannableStringBuilder create() { return build(); }
    }
}
