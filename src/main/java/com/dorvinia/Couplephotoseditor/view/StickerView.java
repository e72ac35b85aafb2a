/*
 * Holds one bitmap and a Matrix that maps bitmap pixels to view coordinates. Drawing, hit tests
 * and handle positions all go through that matrix, so each gesture only edits it. A new bitmap is
 * centred once the view has a size. A touch down picks the delete action, a SCALE or MOVE gesture,
 * or lets the touch pass below. Moves then change the matrix until up or cancel. The handles react
 * only while the view is in edit state.
 */
package com.dorvinia.Couplephotoseditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the photo. It fills its parent and draws its picture where the user puts it.
 * In edit state it also draws a frame, a delete handle on the top-left corner and a scale/rotate
 * handle on the bottom-right one. Touches outside the picture and the handles pass through to what
 * lies below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The gesture is chosen on touch down and kept until up or cancel; in NONE, moves change
     * nothing.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    /**
     * Set once place has run for the current bitmap, so a later size change does not reset a
     * picture the user has moved.
     */
    private boolean placed;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; a handle counts as hit within 1.5 times this distance.
     */
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes the new bitmap be centred afresh. If the view has no width yet,
        // centring waits for onSizeChanged.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centring needs the real width and height, so a bitmap set before layout is placed here
        // on the first non-zero size.
        place();
    }

    /** Puts a new picture in the middle, at most half as wide as the view. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // Capped at 1, so a small picture keeps its own size. On a 1000 px wide view an 800 px
        // bitmap gets min(1, 500/800) = 0.625 and is drawn 500 px wide, while a 300 px bitmap
        // stays at 1.
        float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        // Translating after scaling centres the scaled size: on a 1000×800 view an 800×400 bitmap
        // at 0.625 is 500×250, so it moves by (250, 275).
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The picture's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // This order matches the frame loop and the handles: indices 0–1 are the delete corner and
        // 4–5 the scale corner.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, which closes the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    private boolean near(float x, float y, float hx, float hy) {
        // With density 2 the drawn radius is 24 px, so a touch within 36 px of the handle centre
        // counts.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap pixels tests a rotated or scaled picture against its
        // true outline, not against a bounding box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a picture every touch falls through to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is checked before scale, so if the two handles overlap on a tiny picture,
                // delete wins.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    // Returns before mode and lastX/lastY change, so the delete tap starts no
                    // gesture.
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE;
                } else if (onPicture(x, y)) {
                    mode = MOVE;
                } else {
                    // Refusing the down means this view gets none of the gesture's later events,
                    // so it goes to whatever lies below.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onTop(this);
                    // onTop runs on every accepted down, onEdit only when the view is entering
                    // edit state.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Post-translation moves by screen pixels, whatever the current scale or
                    // rotation.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // The picture turns and grows about its centre, following the handle.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // The scale factor is after/before: a handle moving from 100 px to 150 px away
                    // from the centre scales by 1.5.
                    float before = (float) Math.hypot(lastX - centre[0], lastY - centre[1]);
                    float after = (float) Math.hypot(x - centre[0], y - centre[1]);
                    // Crossing the negative x axis makes the atan2 difference jump by about 360°,
                    // which is the same turn.
                    float turn = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    // before is zero only when the last point was exactly on the centre; scaling
                    // is skipped then to avoid dividing by zero.
                    if (before > 0) {
                        matrix.postScale(after / before, after / before, centre[0], centre[1]);
                    }
                    matrix.postRotate(turn, centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Updated on every handled event, the down included, so the first move is measured from
        // the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
