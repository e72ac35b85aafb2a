package com.dorvinia.Couplephotoseditor.adapter;

import android.content.Context;

import com.dorvinia.Couplephotoseditor.model.FrameModel;

import java.util.ArrayList;

/**
 * The background strip: the same thumbnail strip as the frames.
 */
public class BackAdapter extends FrameAdapter {

    public BackAdapter(Context context, ArrayList<FrameModel> list, OnItemClickListener listener) {
        super(context, list, listener);
    }
}
