package com.dorvinia.Couplephotoseditor.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the editor's photo. Each one is a colour filter on the ImageView, so it is
 * part of whatever draws that view, the saved picture included.
 */
public class Effects {

    /** Multiplies red, green and blue and then adds offset to each. */
    private static void scale(ImageView imageView, float red, float green, float blue, float offset) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
    }

    private static void saturation(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Grey first, then each channel scaled, for toned black and white. */
    private static void toned(ImageView imageView, float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix tone = new ColorMatrix();
        tone.setScale(red, green, blue, 1);
        matrix.postConcat(tone);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Black and white. */
    public static void applyEffect1(ImageView imageView) {
        saturation(imageView, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        toned(imageView, 1.07f, 0.74f, 0.43f);
    }

    /** Negative. */
    public static void applyEffect4(ImageView imageView) {
        scale(imageView, -1, -1, -1, 255);
    }

    /** Vivid colours. */
    public static void applyEffect5(ImageView imageView) {
        saturation(imageView, 2);
    }

    /** Warm. */
    public static void applyEffect6(ImageView imageView) {
        scale(imageView, 1.2f, 1, 0.8f, 0);
    }

    /** Cool. */
    public static void applyEffect7(ImageView imageView) {
        scale(imageView, 0.8f, 1, 1.2f, 0);
    }

    /** Brighter. */
    public static void applyEffect9(ImageView imageView) {
        scale(imageView, 1, 1, 1, 50);
    }

    /** Darker. */
    public static void applyEffect10(ImageView imageView) {
        scale(imageView, 0.6f, 0.6f, 0.6f, 0);
    }

    /** High contrast. */
    public static void applyEffect12(ImageView imageView) {
        scale(imageView, 1.6f, 1.6f, 1.6f, -77);
    }

    /** Red. */
    public static void applyEffect14(ImageView imageView) {
        scale(imageView, 1.3f, 0.7f, 0.7f, 0);
    }

    /** Green. */
    public static void applyEffect15(ImageView imageView) {
        scale(imageView, 0.7f, 1.3f, 0.7f, 0);
    }

    /** Blue. */
    public static void applyEffect16(ImageView imageView) {
        scale(imageView, 0.7f, 0.7f, 1.3f, 0);
    }

    /** Faded. */
    public static void applyEffect17(ImageView imageView) {
        scale(imageView, 0.7f, 0.7f, 0.7f, 60);
    }

    /** Soft colours. */
    public static void applyEffect18(ImageView imageView) {
        saturation(imageView, 0.5f);
    }

    /** Rose-toned black and white. */
    public static void applyEffect19(ImageView imageView) {
        toned(imageView, 1.2f, 0.8f, 0.9f);
    }

    /** Gold. */
    public static void applyEffect20(ImageView imageView) {
        scale(imageView, 1.2f, 1.1f, 0.6f, 0);
    }

    /** Cyan. */
    public static void applyEffect21(ImageView imageView) {
        scale(imageView, 0.6f, 1.1f, 1.2f, 0);
    }

    /** Blue-toned black and white. */
    public static void applyEffect22(ImageView imageView) {
        toned(imageView, 0.8f, 0.9f, 1.2f);
    }
}
