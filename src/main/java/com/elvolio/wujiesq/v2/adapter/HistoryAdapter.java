/*
 * Hands the v2 search screens the older search-history adapter unchanged, passing the context and
 * keyword list straight through.
 */
package com.elvolio.wujiesq.v2.adapter;

import android.content.Context;

import com.elvolio.wujiesq.adapter.SerachHistoryAdapter;

import java.util.List;

/**
 * The keywords searched before.
 */
public class HistoryAdapter extends SerachHistoryAdapter {

    public HistoryAdapter(Context context, List<String> history) {
        super(context, history);
    }
}
