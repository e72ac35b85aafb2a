package com.dorvinia.Couplephotoseditor.adapter;

import android.content.Context;

import com.dorvinia.Couplephotoseditor.model.FrameModel;

import java.util.ArrayList;

/**
 * The frame strip: shows each model's thumbnail; the caller applies the tapped position's frame.
 */
public class FrameAdapter extends StickerAdapter {

    public FrameAdapter(Context context, ArrayList<FrameModel> list, OnItemClickListener listener) {
        super(context, thumbs(list), listener);
    }

    private static ArrayList<Integer> thumbs(ArrayList<FrameModel> list) {
        ArrayList<Integer> thumbs = new ArrayList<>();
        for (FrameModel model : list) {
            thumbs.add(model.getThumbId());
        }
        return thumbs;
    }
}
