/*
 * An ImageView whose picture is placed by its own matrix: setPhoto stores the bitmap and resets
 * the angle, the rotate methods add to the angle, and each change or size change rebuilds the
 * matrix from scratch. A down event writes this slot's index into TwoFrame.selectedFrameIndex,
 * which decides the slot later toolbar actions target.
 */
package com.evmevex.duallovelyringphotoframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One photo slot under the frame. Its picture is fitted to the slot and centred, and can be turned
 * about the slot's centre. A touch makes it the selected slot.
 */
public class ViewCustom extends ImageView {
    private static final float ROTATE_STEP = 10f;

    private int index;
    private Bitmap photo;
    /**
     * Total turn in degrees, accumulated without wrapping; e.g. rotate90(1) then rotate(-1) leaves
     * 80.
     */
    private float angle;

    public ViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void init(Activity activity, int index) {
        this.index = index;
    }

    public void setPhoto(Bitmap bitmap) {
        photo = bitmap;
        angle = 0;
        setImageBitmap(bitmap);
        updateMatrix();
    }

    /** Turns the picture a step: a negative dir turns left, a positive one right. */
    public void rotate(int dir) {
        // signum keeps only the sign, so any positive dir adds exactly one step and 0 adds
        // nothing.
        angle += Math.signum(dir) * ROTATE_STEP;
        updateMatrix();
    }

    /** Turns the picture a quarter turn: a negative dir turns left, a positive one right. */
    public void rotate90(int dir) {
        angle += Math.signum(dir) * 90;
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Before layout there is no slot rectangle to fit to; onSizeChanged calls back here once
        // the size is known.
        if (photo == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio and fits the whole picture, e.g. 200×100 in a 160×160 slot
        // becomes 160×80, 40 px from the top.
        matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postRotate(angle, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TwoFrame.selectedFrameIndex = index;
        }
        // Claiming the down event keeps the rest of the gesture coming here.
        return true;
    }
}
