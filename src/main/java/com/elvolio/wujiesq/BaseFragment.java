/*
 * Base fragment that keeps the attached Context, runs six empty setup hooks in a fixed order once
 * the host activity exists, and offers a helper that hides the soft keyboard. It also clears a
 * shared CountDownListener when it is destroyed. Subclasses override only the hooks they need.
 */
package com.elvolio.wujiesq;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvolio.wujiesq.util.CountDownListener;

/**
 * Fragment的基类：onActivityCreated中依次调用 initView / initViews / setUpView / initListener / initData / loadData
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context context;
    /**
     * Made per fragment instance and cleared in onDestroy, after the framework's own teardown.
     */
    protected CountDownListener rxManager = new CountDownListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run in this order each time onActivityCreated runs, so a later hook can rely
        // on whatever an earlier one set up.
        initView();
        initViews();
        setUpView();
        initListener();
        initData();
        loadData();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setUpView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * 隐藏虚拟键盘
     */
    protected void hideSoftKeyboard() {
        // Both checks are needed: getActivity is null once the fragment is detached, and
        // getCurrentFocus is null when no view has focus, which would fail at getWindowToken.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getActivity().getCurrentFocus();
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rxManager.clear();
    }
}
