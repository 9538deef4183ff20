/*
 * Binds one Live item in a list that mixes ongoing and upcoming lives, and lets the user subscribe
 * to an upcoming one. bindLive picks the live or the preview section from is_being, and for
 * previews sets a click listener that calls requestSubscribe. That request disables the button,
 * runs on the io scheduler and reports on the main thread to onSubscribeSuccess or
 * onSubscribeError, both of which enable the button again. On success the item's subscribe field
 * is changed in place and the owning adapter is refreshed, so the next bind redraws the button
 * from the new value.
 */
package com.elvolio.wujiesq.v2.live.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.widget.ShapeButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LivingAndPreviewViewHolder extends BaseViewHolder<Live> {
    private LinearLayout titleLayout;
    private TextView title;
    private ImageView picture;
    private TextView subjectAndBrand;
    private TextView startTime;
    private TextView price;
    private LinearLayout keywordsLayout;
    private TextView keyword1;
    private TextView keyword2;
    private TextView keyword3;
    private RelativeLayout livingLayout;
    private TextView notFreeText;
    private TextView passTime;
    private ImageView notFreeIcon;
    private LinearLayout previewLayout;
    private ShapeButton subscribeButton;

    public LivingAndPreviewViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_living);
        titleLayout = $(R.id.ll_title);
        title = $(R.id.tv_title);
        picture = $(R.id.iv_live_pic);
        subjectAndBrand = $(R.id.tv_subject_and_brand);
        startTime = $(R.id.tv_start_time);
        price = $(R.id.tv_price);
        keywordsLayout = $(R.id.ll_keywords);
        keyword1 = $(R.id.tv_keyword1);
        keyword2 = $(R.id.tv_keyword2);
        keyword3 = $(R.id.tv_keyword3);
        livingLayout = $(R.id.rl_living);
        notFreeText = $(R.id.tv_not_free);
        passTime = $(R.id.tv_pass_time);
        notFreeIcon = $(R.id.iv_not_free);
        previewLayout = $(R.id.ll_preview);
        subscribeButton = $(R.id.btn_subscribe);


    }

    /**
     * userId is read at bind time and captured with the item and its current subscribe value;
     * setting a new listener on each bind replaces the one left from the row this holder showed
     * before.
     */
    private void bindSubscribeButton(Live live, String subscribe) {

        String userId = WjsqApplication.getInstance().userId;

        subscribeButton.setOnClickListener(v -> requestSubscribe(subscribe, userId, live, v));


    }

    private void onSubscribeSuccess(Live live,boolean subscribe, BaseBean baseBean) {
        // runs on the main thread because requestSubscribe observes there, so views may be
        // touched; the tracking payload carries the live id, e.g. id 42 gives
        // {"type":"live","id":"42"}.
        EventTracker.track(getContext(), "home_live_subscribe", "", "{\"type\":\"live\",\"id\":\"" + live.getId() + "\"}");
        Zlog.i("lw-subscribe:" +baseBean.getMessage());
        // storing "1" or "0" on the item and then notifying the owner adapter makes bindLive run
        // again, which colors the button from the new value.
        live.setSubscribe(subscribe?"1":"0");
        getOwnerAdapter().notifyDataSetChanged();

        subscribeButton.setEnabled(true);
    }

    void requestSubscribe(String subscribe, String userId, Live live, View v) {

        // the button stays disabled while a request is pending, so repeated taps cannot send
        // overlapping requests.
        subscribeButton.setEnabled(false);
        // toggles the state: an unsubscribed live ("0") gets subscribed
        boolean newSubscribe = "0".equals(subscribe);
        // for example an item bound with subscribe "0" sends 1 and, on success, stores "1".
        ApiClient.getInstance().liveService.subscribeLive(userId, live.getId(), newSubscribe ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseBean -> onSubscribeSuccess(live, newSubscribe, baseBean), throwable -> onSubscribeError(throwable));
    }

    /**
     * the item's subscribe value is left untouched, so the row keeps its old look; enabling the
     * button again lets the user retry.
     */
    private void onSubscribeError(Throwable throwable) {
        Zlog.e("lw-subscribe:" + throwable.getMessage());
        ToastUtils.showTextToast(getContext(), "");
        subscribeButton.setEnabled(true);
    }

    public void bindLive(Live live){
        // super.setData, not setData, because the override below forwards here and would recurse.
        super.setData(live);
        // the header is reset to hidden with no click listener on each bind, since a recycled
        // holder may still show another item's header; if both title flags are set, the preview
        // text is written last and wins.
        titleLayout.setVisibility(View.GONE);
        titleLayout.setOnClickListener(null);
        if(live.isLivingTitle()){
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(getContext().getResources().getString(R.string.live_in));
        }
        if(live.isPreviewTitle()){
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(getContext().getResources().getString(R.string.live_preview));
        }
        // Glide shows default_banner until the image arrives, uses its disk cache and sets the
        // image without a fade.
        Glide.with(getContext()).load(live.getList_img()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_banner).into(picture);
        String scorePrice = live.getScore_price();
        // only the exact string "1" counts as ongoing; any other value, null included, shows the
        // preview section with the subscribe button.
        if("1".equals(live.getIs_being())){
            livingLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);

            // the paid markers appear only for a non-empty price above zero: "12.5" shows them,
            // "0.00" hides them; a non-numeric string makes Float.valueOf throw
            // NumberFormatException.
            if(scorePrice !=null && !"".equals(scorePrice) && Float.valueOf(scorePrice) > 0){
                notFreeText.setVisibility(View.VISIBLE);
                notFreeIcon.setVisibility(View.VISIBLE);
            }else{
                notFreeText.setVisibility(View.GONE);
                notFreeIcon.setVisibility(View.GONE);
            }
            String length = live.getLength();
            if (length != null && !length.contains("")) {
                Long aLong = Long.valueOf(length);

                long minutes = aLong / 60;
                long seconds = aLong % 60;
                if (minutes == 0) {
                    passTime.setText(seconds + "");
                } else {
                    passTime.setText(minutes + "" + seconds + "");
                }
            }else{
                passTime.setText(length);
            }
        }else{
            previewLayout.setVisibility(View.VISIBLE);
            livingLayout.setVisibility(View.GONE);

            String subscribe = live.getSubscribe();
            // "1" marks an item as already subscribed and gets gray; any other value gets yellow.
            if("1".equals(subscribe)){
                ColorStateList gray = ColorStateList.valueOf(getContext().getResources().getColor(R.color.viewfinder_mask));
                subscribeButton.setColors(gray);
                subscribeButton.setText("");
            }else{
                ColorStateList yellow = ColorStateList.valueOf(getContext().getResources().getColor(R.color.yellow));
                subscribeButton.setColors(yellow);
                subscribeButton.setText("");
            }
            bindSubscribeButton(live, subscribe);
        }
        String subject = live.getSubject();
        subjectAndBrand.setText(subject);
        String beginTimeFormat = live.getBegin_time_format();
        startTime.setText(beginTimeFormat);
        // "0", "0.00", null or empty count as free; any other value, e.g. "9.90", is written into
        // the price view.
        if("0".equals(scorePrice) || "0.00".equals(scorePrice) || TextUtils.isEmpty(scorePrice)){
            price.setText("");
        }else {
            price.setText(scorePrice + "");
        }

        String[] keywords = live.getKeywords();


        // 0 hides the tag row, 1 or 2 show that many tags, 3 or more show only the first three;
        // each branch sets all visibilities to undo a recycled row's state.
        switch (keywords.length){
            case 0:
                keywordsLayout.setVisibility(View.GONE);
                break;
            case 1:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1.setVisibility(View.VISIBLE);
                keyword2.setVisibility(View.GONE);
                keyword3.setVisibility(View.GONE);
                keyword1.setText(keywords[0]);
                break;
            case 2:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1.setVisibility(View.VISIBLE);
                keyword2.setVisibility(View.VISIBLE);
                keyword3.setVisibility(View.GONE);
                keyword1.setText(keywords[0]);
                keyword2.setText(keywords[1]);
                break;
            default:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1.setVisibility(View.VISIBLE);
                keyword2.setVisibility(View.VISIBLE);
                keyword3.setVisibility(View.VISIBLE);
                keyword1.setText(keywords[0]);
                keyword2.setText(keywords[1]);
                keyword3.setText(keywords[2]);
                break;
        }
    }

    @Override
    public void setData(Live live) {
        bindLive(live);
    }
}
