// Small working replacement for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for this project.
package com.theartofdev.edmodo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop window over it. A drag inside the window moves
 * it, a drag on a corner resizes it; the window stays inside the picture.
 */
public class CropImageView extends View {
    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private float scale, offsetX, offsetY;
    /** The window edges the finger moves: all four to move it, two for a corner. */
    private boolean left, top, right, bottom;
    private float lastX, lastY;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final float reach;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reach = 24 * getResources().getDisplayMetrics().density;
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(reach / 8);
    }

    /** The window starts a tenth inside each side of the picture. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            window.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        }
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int x = (int) window.left, y = (int) window.top;
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, (int) window.right - x), Math.max(1, (int) window.bottom - y));
    }

    /** Fits the picture into the view, centred, and returns the window in view coordinates. */
    private RectF shown() {
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        return new RectF(offsetX + window.left * scale, offsetY + window.top * scale,
                offsetX + window.right * scale, offsetY + window.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF r = shown();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        canvas.drawRect(0, 0, getWidth(), r.top, shade);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, r.top, r.left, r.bottom, shade);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shade);
        // The window is drawn as a plain border with no guidelines inside it in this stub, while
        // the library can draw grid lines in the crop window.
        canvas.drawRect(r, border);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        RectF r = shown();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            left = Math.abs(x - r.left) < reach;
            right = !left && Math.abs(x - r.right) < reach;
            top = Math.abs(y - r.top) < reach;
            bottom = !top && Math.abs(y - r.bottom) < reach;
            // A touch near just one edge, away from a corner, moves the whole window in this stub
            // if it lands inside, unlike the Android Image Cropper library, where a single edge
            // can be dragged on its own.
            if (!(left || right) || !(top || bottom)) {
                if (!r.contains(x, y)) {
                    return false;
                }
                left = right = top = bottom = true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = (x - lastX) / scale, dy = (y - lastY) / scale, min = reach / scale;
            if (left && right) {
                window.offset(Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right)),
                        Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom)));
            } else {
                if (left) {
                    window.left = Math.max(0, Math.min(window.left + dx, window.right - min));
                }
                if (right) {
                    window.right = Math.min(bitmap.getWidth(), Math.max(window.right + dx, window.left + min));
                }
                if (top) {
                    window.top = Math.max(0, Math.min(window.top + dy, window.bottom - min));
                }
                if (bottom) {
                    window.bottom = Math.min(bitmap.getHeight(), Math.max(window.bottom + dy, window.top + min));
                }
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
