/*
 * Binds the fund screen: a code exchange row with an input and a swap control, a row of three type
 * tabs, and three EasyRecyclerView lists for unused, used and expired items, shown one at a time.
 * setTabType and setExchangeEnabled each register a callback on an observable and apply its
 * current value at once, so the views follow later changes without further calls. setListener
 * gives one listener to the toolbar, the swap control and the three tabs.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ActivityFundBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final LinearLayout llExchange;
    public final EditText etCode;
    public final View swap;
    public final LinearLayout llTypes;
    public final View typeOne;
    public final View typeTwo;
    public final View typeThree;
    public final EasyRecyclerView rvUnused;
    public final EasyRecyclerView rvUsed;
    public final EasyRecyclerView rvExpired;

    protected ActivityFundBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        llExchange = (LinearLayout) root.findViewById(R.id.ll_exchange);
        etCode = (EditText) root.findViewById(R.id.et_code);
        swap = root.findViewById(R.id.swap);
        llTypes = (LinearLayout) root.findViewById(R.id.ll_types);
        typeOne = root.findViewById(R.id.type_one);
        typeTwo = root.findViewById(R.id.type_two);
        typeThree = root.findViewById(R.id.type_three);
        rvUnused = (EasyRecyclerView) root.findViewById(R.id.rv_unused);
        rvUsed = (EasyRecyclerView) root.findViewById(R.id.rv_used);
        rvExpired = (EasyRecyclerView) root.findViewById(R.id.rv_expired);
    }

    public static ActivityFundBinding bind(View view) {
        return new ActivityFundBinding(view);
    }

    public static ActivityFundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_fund, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setListener(View.OnClickListener listener) {
        toolbar.setOnClickListener(listener);
        // The ids passed are the swap control and the three tab views. The lists and the code
        // input get no listener here.
        BindUtil.click(getRoot(), listener, R.id.swap, R.id.type_one, R.id.type_two, R.id.type_three);
    }

    /** 1 unused, 2 used, 3 expired: the list shown and the tab selected. */
    public void setTabType(final ObservableInt tabType) {
        // The callback reads tabType again rather than using sender. The direct call below applies
        // the present value, so the screen is correct before the first change fires.
        tabType.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showTab(tabType.get());
            }
        });
        showTab(tabType.get());
    }

    /**
     * The lists and the tabs follow the same index, so 3 shows only rvExpired and selects only
     * typeThree. Any value outside 1 to 3 hides all three lists and selects no tab.
     */
    private void showTab(int tab) {
        BindUtil.shown(rvUnused, tab == 1);
        BindUtil.shown(rvUsed, tab == 2);
        BindUtil.shown(rvExpired, tab == 3);
        typeOne.setSelected(tab == 1);
        typeTwo.setSelected(tab == 2);
        typeThree.setSelected(tab == 3);
    }

    /**
     * The swap control's enabled state mirrors the observable. It is set once now and again on
     * each change, so a starting value of false keeps the control disabled until the observable
     * turns true.
     */
    public void setExchangeEnabled(final ObservableBoolean exchangeEnabled) {
        exchangeEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                swap.setEnabled(exchangeEnabled.get());
            }
        });
        swap.setEnabled(exchangeEnabled.get());
    }
}
