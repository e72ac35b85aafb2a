package com.dorvinia.Couplephotoseditor.other;

import android.graphics.Bitmap;

/**
 * AddTextActivity leaves the rendered text and its opacity (0 to 255) here for EditActivity.
 */
public class Utils {
    public static Bitmap textBitmap;
    public static int ealpha = 255;
}
