package com.dorvinia.Couplephotoseditor.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The effect strip: the same thumbnail strip as the stickers.
 */
public class EffectAdapter extends StickerAdapter {

    public EffectAdapter(Context context, ArrayList<Integer> list, OnItemClickListener listener) {
        super(context, list, listener);
    }
}
