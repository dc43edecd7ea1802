/*
 * Draws its image rotated by a stored angle around the view's pivot point, so a caller turns the
 * plate just by setting the rotation.
 */
package com.wellanor.minidj.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SpinningPlate extends AppCompatImageView {
    private float _plateRotation;
    public SpinningPlate(Context context) {
        super(context);
    }

    public SpinningPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinningPlate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore confine the rotation to this draw, and rotating before super.onDraw
        // makes the image itself come out turned.
        canvas.save();
        canvas.rotate(_plateRotation, this.getPivotX(), this.getPivotY());
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setPlateRotation(float rotation) {
        _plateRotation = rotation;
        // Requests a redraw so the new angle shows.
        invalidate();
    }

    public float getPlateRotation() {
        return _plateRotation;
    }
}
