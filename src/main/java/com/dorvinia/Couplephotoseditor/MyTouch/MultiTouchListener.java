package com.dorvinia.Couplephotoseditor.MyTouch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpan, lastAngle;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A finger that is being lifted no longer counts.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] two = new float[4];
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == lifted) {
                continue;
            }
            // Touch points arrive in the view's own moved, scaled and rotated coordinates. Its
            // matrix takes them back to the parent, where the fingers really are.
            float[] p = {event.getX(i), event.getY(i)};
            view.getMatrix().mapPoints(p);
            x += p[0];
            y += p[1];
            if (n < 2) {
                two[2 * n] = p[0];
                two[2 * n + 1] = p[1];
            }
            n++;
        }
        x /= n;
        y /= n;
        float span = n > 1 ? (float) Math.hypot(two[2] - two[0], two[3] - two[1]) : 0;
        float angle = n > 1 ? (float) Math.toDegrees(Math.atan2(two[3] - two[1], two[2] - two[0])) : 0;
        // Down and pointer changes only take the new starting point; a move applies the change.
        if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (n > 1 && lastSpan > 0) {
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
