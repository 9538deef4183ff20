/*
 * Builds an uppercase, tone-free pinyin string from a text using pinyin4j. Whitespace and
 * characters up to 0x80 are dropped, and each other character adds its first pinyin reading if it
 * has one; for example, "a 中" yields "ZHONG".
 */
package com.elvolio.wujiesq.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
    public static String getPinyin(String text) {
        char[] chars = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        for (char ch : chars) {
            if (Character.isWhitespace(ch)) {
                continue;
            }
            // 只转换非 ASCII 字符，其余字符跳过
            if (ch <= 0x80) {
                continue;
            }
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, hanyuPinyinOutputFormat);
                // 非汉字字符没有拼音
                if (pinyins != null && pinyins.length > 0) {
                    // For characters with several readings only the first listed one is used.
                    sb.append(pinyins[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                // On a format error the character is skipped and conversion carries on with the
                // next one.
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }
        }
        return sb.toString();
    }
}
