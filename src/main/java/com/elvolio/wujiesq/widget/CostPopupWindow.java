/*
 * Popup that lists contract fees, one text row per ContractFeeDetail showing its type and its
 * amount (getLimit) after a yuan sign. The rows sit on a white panel with 12dp padding, and the
 * popup is sized to its content.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.v2.pojo.ContractFeeDetail;

import java.util.List;

/**
 * 加盟合同的费用明细：每行 费用类型 和 金额
 */
public class CostPopupWindow extends BasePopupWindow {

    public CostPopupWindow(Context context, List<ContractFeeDetail> costs) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * density);
        list.setPadding(pad, pad, pad, pad);
        // A null list gives an empty padded panel.
        if (costs != null) {
            for (ContractFeeDetail cost : costs) {
                TextView row = new TextView(context);
                // Example: type "deposit" with limit 5000 reads "deposit：¥5000", with a full-width
                // colon.
                row.setText(cost.getType() + "：¥" + cost.getLimit());
                row.setTextColor(Color.DKGRAY);
                // 4dp above and below each row (12dp / 3).
                row.setPadding(0, pad / 3, 0, pad / 3);
                list.addView(row);
            }
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
