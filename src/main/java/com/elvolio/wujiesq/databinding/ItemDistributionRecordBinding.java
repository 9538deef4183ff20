/*
 * Binds one distribution record row with time, content, nickname and score labels. setDistribution
 * fills them from a Distribution object after the constructor has looked each label up once.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Distribution;

public class ItemDistributionRecordBinding extends ViewDataBinding {

    public final TextView tvTime;
    public final TextView tvContent;
    public final TextView tvNickname;
    public final TextView tvScores;

    protected ItemDistributionRecordBinding(View root) {
        super(root);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        tvContent = (TextView) root.findViewById(R.id.tv_content);
        tvNickname = (TextView) root.findViewById(R.id.tv_nickname);
        tvScores = (TextView) root.findViewById(R.id.tv_scores);
    }

    public static ItemDistributionRecordBinding bind(View view) {
        return new ItemDistributionRecordBinding(view);
    }

    public static ItemDistributionRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDistributionRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_distribution_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * distribution must be non-null. The time label uses min_created_at as given, with no
     * formatting here. The score label gets num and unit placed directly next to each other, with
     * no separator added between them.
     */
    public void setDistribution(Distribution distribution) {
        BindUtil.text(tvTime, distribution.getMin_created_at());
        BindUtil.text(tvContent, distribution.getContentText());
        BindUtil.text(tvNickname, distribution.getNickname());
        BindUtil.text(tvScores, distribution.getNum() + distribution.getUnit());
    }
}
