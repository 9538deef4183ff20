/*
 * Reads query parameters out of web page URLs and turns the page tag found there into display
 * settings. These settings are a title resource and layout type, the right-side title action,
 * video or live status, a refresh flag and a favorite category. Most lookups start with
 * getPageTagByUrl, which extracts the pagetag value, and then compare it against fixed tag
 * strings. The two image helpers work on their own over an array of image URLs.
 */
package com.elvolio.wujiesq.web;

import android.text.TextUtils;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.Zlog;

import java.util.HashMap;
import java.util.Map;

public class WebUtiles
{

    static final String PAGE_TAG = "pagetag";

    public static final int WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_BLANK = 100;
    public static final int WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_TEXT = 200;
    public static final int WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_ICO = 201;
    public static final int WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_MULTI = 202;

    public static final int WEBPAGE_TITLE_TYPE_IMAGE_LEFTTEXT_RIGHT_ICO = 501;

    public static final String WEBPAGE_TITLE_RIGHT_SHARE = "share";
    public static final String WEBPAGE_TITLE_RIGHT_FIND_OPPORTUNITY = "find_opportunity";
    public static final String WEBPAGE_TITLE_RIGHT_NOTHING = "nothing";
    public static final String WEBPAGE_TITLE_RIGHT_COLLECT_SHARE = "collect_share";

    public static final String ID_TAG = "id";

    /**
     * Parallel to mResourceList: the tag at index i selects row i there, so both arrays must be
     * edited together and kept in the same order.
     */
    static final String[] mPageTagList = {
            "02-2",
            "12-2",
            "04-9",
            "05-4",
            "01-24",
            "01-1",
            "02-2-2",
            "08-8"
    };

    /**
     * Each row is {string resource id, title layout type}; e.g. tag "05-4" at index 3 gives
     * {R.string.video_detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_MULTI}.
     */
    static final int[][] mResourceList = {
            {R.string.act_detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_ICO},
            {R.string.apply_opportunity, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_ICO},
            {R.string.live_detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_ICO},
            {R.string.video_detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_MULTI},
            {R.string.detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_TEXT},
            {R.string.detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_RIGHT_ICO},
            {R.string.more_detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_BLANK},
            {R.string.more_detail, WEBPAGE_TITLE_TYPE_BACK_LEFTTEXT_BLANK}
    };

    public static int[] getPageTitleByUrl(String url)
    {
        // Stays {-1, -1} when the URL has no tag or the tag is not listed; on a match the table
        // row itself is returned, not a copy, so a caller writing into it changes the table.
        int[] title = {-1, -1};
        String tag = getPageTagByUrl(url);
        if (tag == null || tag.trim().length() <= 0)
            return title;
        for (int i = 0; i < mPageTagList.length; i++)
        {
            if (mPageTagList[i] != null && mPageTagList[i].equals(tag))
            {
                title = mResourceList[i];
                break;
            }
        }
        Zlog.i("WebUtiles", "getPageTitleByUrl title:" + title[0] + ", " + title[1]);
        return title;
    }

    public static String getPageTagByUrl(String url)
    {
        String tag = null;
        Zlog.i("wjtr", "WebUtiles getPageTagByUrl url:" + url);
        if (url != null && url.contains(PAGE_TAG))
        {
            String s[] = url.split("[?]", -1);
            Zlog.i("wjtr", "WebUtiles getPageTagByUrl s PAGE_TAG:" + s[1]);
            String pageTag[] = s[1].split("&");
            for (int i = 0; i < pageTag.length; i++)
            {

                if (pageTag[i].contains(PAGE_TAG))
                {
                    String pageTag1[] = pageTag[i].split("=");
                    // The last '=' piece is taken, so "pagetag=a=b" yields "b"; a pair with no
                    // value still ends the search and leaves the tag null.
                    if (pageTag1.length >= 2)
                        tag = pageTag1[pageTag1.length - 1];
                    break;
                }
            }
            Zlog.i("wjtr", "WebUtiles getPageTagByUrl tag:" + tag);
        }
        return tag;
    }

    public static Map<String, String> getParameterByUrl(String url)
    {
        Map<String, String> mapTag = new HashMap<String, String>();
        // Returns null, not an empty map, when the URL is null or has no '?'.
        if (url == null)
            mapTag = null;
        else if (!url.contains("?"))
            mapTag = null;
        else
        {
            String s[] = url.split("[?]", -1);
            String pageTag[] = s[1].split("&");
            for (int i = 0; i < pageTag.length; i++)
            {
                if (pageTag[i].contains("="))
                {
                    // The -1 limit keeps an empty value, so "k=" maps k to ""; for "k=a=b" only
                    // "a" is kept, and a repeated key keeps its last value.
                    String tagAndValue[] = pageTag[i].split("=", -1);
                    mapTag.put(tagAndValue[0], tagAndValue[1]);
                }
            }
        }
        return mapTag;
    }

    public static String getTagValueByUrl(String url, String tagName)
    {
        String id = null;
        Zlog.i("wjsq", "WebUtiles getTagValueByUrl nowUrl:" + url);
        if (url == null)
            id = null;
        else
        {
            // tagName is matched as a substring, so asking for "id" also matches a pair such as
            // "pid=5" if it comes first. Unlike getPageTagByUrl, this searches the text after the
            // last '?'.
            if (url.contains(tagName))
            {
                String s[] = url.split("[?]");
                Zlog.i("wjsq", "WebUtiles getTagValueByUrl s:" + s);
                String pageTag[] = s[s.length - 1].split("&");
                for (int i = 0; i < pageTag.length; i++)
                {
                    if (pageTag[i].contains(tagName))
                    {
                        String pageTag1[] = pageTag[i].split("=");
                        if (pageTag1.length >= 2)
                            id = pageTag1[pageTag1.length - 1];
                        break;
                    }
                }
            }
            Zlog.i("wjsq", "WebUtiles getIdByUrl id:" + id);
        }
        return id;
    }

    public static String getRightTypeByUrl(String url)
    {
        String tag;
        String pageType = WEBPAGE_TITLE_RIGHT_NOTHING;
        tag = getPageTagByUrl(url);
        if (tag == null || tag.trim().length() <= 0)
            return pageType;
        // Tags that get a share action on the right of the title; any tag not listed falls back to
        // WEBPAGE_TITLE_RIGHT_NOTHING.
        if (tag.equals("02-2") || tag.equals("12-2") || tag.equals("04-9")
                || tag.equals("01-1"))
            pageType = WEBPAGE_TITLE_RIGHT_SHARE;
        else if (tag.equals("05-4"))
            pageType = WEBPAGE_TITLE_RIGHT_COLLECT_SHARE;
        else if (tag.equals("01-24"))
            pageType = WEBPAGE_TITLE_RIGHT_FIND_OPPORTUNITY;
        return pageType;
    }

    public static String getTitleOpenUrlByNowUrl(String url, boolean right)
    {
        String tag = getPageTagByUrl(url);
        Zlog.i("WebUtiles", "getTitleOpenUrlByNowUrl tag=" + tag);
        return null;
    }

    public static String getAllImageUrl(String[] imageUrlList)
    {
        String url = "";
        if (imageUrlList == null)
        {
            return url;
        }
        if (imageUrlList.length > 0)
        {
            for (int i = 0; i < imageUrlList.length; i++)
            {
                // Joins with ';' and then drops the trailing separator, e.g. {"a", "b"} becomes
                // "a;b"; an empty array skips this and yields "".
                url += imageUrlList[i] + ";";
            }
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static String getCurrentImageUrl(int index, String[] imageUrlList)
    {
        String url = "";
        // Returns "" for a null or empty array or an index past the end, so only indexes below the
        // length reach the next line.
        if (imageUrlList == null || imageUrlList.length <= 0 || imageUrlList.length <= index)
            return url;
        return imageUrlList.length > index ? imageUrlList[index] : imageUrlList[0];
    }

    public static boolean getUrlIsVideo(String url)
    {
        // Compares the argument itself with tag strings, so callers pass a page tag, not a full
        // URL; "04-9" counts as both video and live.
        return url != null && (url.equals("04-9") || url.equals("05-4"));
    }

    public static boolean getUrlIsLive(String url)
    {
        return url != null && url.equals("04-9");
    }

    public static boolean getTitleTranslate(String url)
    {
        String tag = getPageTagByUrl(url);
        // Same tag set as getUrlIsVideo, but here the tag is first extracted from the URL.
        return !TextUtils.isEmpty(tag) && (tag.equals("04-9") || tag.equals("05-4"));
    }

    public static boolean getNeedRefresh(String pageTag)
    {
        boolean refresh = false;
        if (!TextUtils.isEmpty(pageTag) && "05-4".equals(pageTag))
        {
            refresh = true;
        }
        return refresh;
    }

    public static String getFavoriteModel(String url)
    {
        String mode = null;
        String tag = WebUtiles.getPageTagByUrl(url);
        // Maps the tag to a favorite category; any other tag, or no tag, yields null.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("05-4")) {
                mode = "video";
            } else if (tag.equals("02-2")) {
                mode = "activity";
            } else if (tag.equals("12-2")) {
                mode = "opportunity";
            }
        }
        return mode;
    }

}
