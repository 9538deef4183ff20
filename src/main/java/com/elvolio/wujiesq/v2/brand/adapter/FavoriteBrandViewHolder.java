/*
 * Brand row for a favorites list. It reuses BrandViewHolder's binding and shows a favorites bar
 * with the collect time and a cancel button. Pressing the button opens a confirm dialog.
 * Confirming sends collectBrand with "undo" for the brand id and current user id. Success removes
 * that brand from the owning adapter, and failure shows a toast. The negative button only
 * dismisses the dialog.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Brand;

public class FavoriteBrandViewHolder extends BrandViewHolder {
    FavoriteBrandViewHolder(ViewGroup parent) {
        super(parent);
    }

    private void cancelCollect(Brand brand, DialogInterface dialog, int which) {
        // The request is composed with RxSchedulers.applySchedulers, and both callbacks keep the
        // brand captured when the button was pressed.
        ApiClient.getInstance().brandApi.collectBrand(brand.getId(), WjsqApplication.getInstance().uid, "undo").compose(RxSchedulers.applySchedulers()).subscribe(bean -> onCancelCollectSuccess(brand, bean), error -> onCancelCollectError(error));
    }

    private void showCancelDialog(Brand brand, View view) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this.getContext());
        builder.setTitle("提示");
        builder.setMessage("是否取消收藏");
        builder.setPositiveButton("确定", (dialog, which) -> cancelCollect(brand, dialog, which));
        builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    /**
     * Acts only if getOwnerAdapter() returns an owner. It passes the brand captured when the button was pressed,
     * not a position.
     */
    private void onCancelCollectSuccess(Brand brand, BaseBean bean) {
        if (this.getOwnerAdapter() != null) {
            this.getOwnerAdapter().remove(brand);
        }

    }

    private void onCancelCollectError(Throwable error) {
        Toast.makeText(this.getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so it can serve as the negative button handler without touching holder state.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void setData(Object data) {
        this.bind((Brand) data);
    }

    @Override
    public void bind(Brand brand) {
        super.bind(brand);
        binding.layoutFavorite.setVisibility(View.VISIBLE);
        binding.favoriteBar.tvCollectTime.setText(brand.getCollect_time());
        // Replaced on every bind, so the dialog and cancel request use the brand this row
        // currently shows.
        binding.favoriteBar.btnCancelCollect.setOnClickListener(view -> showCancelDialog(brand, view));
        binding.favoriteBar.layoutCollect.setVisibility(View.VISIBLE);
    }
}
