package com.dorvinia.Couplephotoseditor.other;

import android.graphics.Bitmap;

/**
 * State the screens hand to each other through static fields, since their intents carry no
 * extras: the left and right photos, the slot being picked or cropped, and the last saved file.
 */
public class Glob {
    public static Bitmap selectedBitmap;
    public static Bitmap selectedBitmapRight;
    /** The home screen's pick goes into the left slot, so it starts true. */
    public static boolean isLeft = true;
    public static String fileUrl;
}
