package com.elvolio.wujiesq.v2.message.adapter;

import android.content.Context;

import com.elvolio.wujiesq.adapter.PicAdapter;

import java.util.ArrayList;

/**
 * The pictures of a comment, the empty path at the end being the add button.
 */
public class PicturePreviewAdapter extends PicAdapter {

    public PicturePreviewAdapter(Context context, ArrayList<String> pictures) {
        super(context, pictures);
    }
}
