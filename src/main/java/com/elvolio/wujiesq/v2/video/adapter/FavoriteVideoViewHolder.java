/*
 * Binds one item of a favourites list: it reuses the parent holder's video binding, then shows a
 * divider, the time the item was favourited and a cancel link. Tapping the link opens a
 * confirmation dialog. Confirming sends a delete-favourite request built from the app token, the
 * video id and the kind "video", run through the shared schedulers. On success the video is
 * removed from the owning adapter. On failure a toast shows the API error text or a fixed message.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.Video;

public class FavoriteVideoViewHolder extends VideoViewHolder {

    /**
     * These field initializers run only after super(parent) returns, so the superclass
     * constructor's setup comes before these view lookups.
     */
    private View divider = $(R.id.divider_favorite);

    private TextView tvFavoriteTime = (TextView) $(R.id.tv_favorite_time);
    private TextView tvCancelFavorite = (TextView) $(R.id.tv_cancel_favorite);
    private LinearLayout llFavoriteTime = (LinearLayout) $(R.id.ll_favorite_time);

    FavoriteVideoViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void setData(Object data) {
        // Any data that is not a Video fails here with a ClassCastException.
        bindVideo((Video) data);
    }

    @Override
    public void bindVideo(final Video video) {
        super.bindVideo(video);
        // These are set on every bind, so a recycled holder shows them whatever its earlier state
        // was.
        divider.setVisibility(View.VISIBLE);

        tvFavoriteTime.setText(video.getCreated_at());
        // The lambda captures this bind's video; binding again replaces the listener, so a
        // recycled holder cancels only its current item.
        tvCancelFavorite.setOnClickListener(v -> showCancelDialog(video, v));
        llFavoriteTime.setVisibility(View.VISIBLE);
    }

    private void showCancelDialog(final Video video, View v) {
        CustomDialog.AlertDialogBuilder dialogBuilder = new CustomDialog.AlertDialogBuilder(getContext());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("是否取消收藏");
        dialogBuilder.setPositiveButton("确定", (dialog, which) -> deleteFavorite(video, dialog, which));
        dialogBuilder.setNegativeButton("取消", FavoriteVideoViewHolder::dismissDialog);
        dialogBuilder.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog and which arguments are not used; the success callback removes the item whatever
     * the returned bean contains.
     */
    private void deleteFavorite(final Video video, DialogInterface dialog, int which) {
        ApiClient.getInstance().
                videoApi.deleteFavorite(WjsqApplication.getInstance().token, video.getId(), "video", 0)
                .compose(RxSchedulers.<BaseBean>applySchedulers())
                .subscribe(bean -> removeItem(video, bean), this::showCancelError);
    }

    private void removeItem(Video video, BaseBean baseBean) {
        // A holder that is no longer attached to an adapter skips removal, even though the request
        // succeeded.
        if (getOwnerAdapter() != null) {
            getOwnerAdapter().remove(video);
        }
    }

    private void showCancelError(Throwable e) {
        // ApiException messages are shown as they are; any other error gets the generic failure
        // text.
        if (e instanceof ApiException) {
            ToastUtils.showTextToast(getContext(), e.getMessage());
        } else {
            ToastUtils.showTextToast(getContext(), "取消收藏失败");
        }
    }
}
