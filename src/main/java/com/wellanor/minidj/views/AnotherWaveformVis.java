/*
 * Shows a waveform image and shades its left part with a translucent dark rectangle to mark
 * playback progress. Progress is set either as a percentage or as elapsed time against a total
 * length; both store a 0 to 1 fraction that onDraw multiplies by the width. The image comes from
 * decoding the file at the stored path in updateBitmap, or from a bundled placeholder after
 * clearBitmap. Neither progress setter calls invalidate, so the shade moves on the next redraw.
 */
package com.wellanor.minidj.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.wellanor.minidj.R;

public class AnotherWaveformVis extends AppCompatImageView {
    private double _elapsedTime;
    private double totalLength;
    private final Paint overlayPaint;
    private double _percent;
    private double[] _cuePoints = new double[4];

    private String _imagePath;

    public AnotherWaveformVis(Context context, AttributeSet attrs) {
        super(context, attrs);

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(false);
        // Alpha 150 of 255 leaves the waveform visible under the shade.
        overlayPaint.setColor(Color.argb(150, 1, 1, 1));
    }

    /**
     * Clamped to 0 to 100 and stored as the fraction of the width that onDraw shades.
     */
    public void setElapsedPercent(double percent) {
        // For example 150 becomes 100 and shades the full width, while 25 gives 0.25.
        percent = Math.max(0, Math.min(percent, 100));
        _percent = percent / 100;
    }

    public void setTotalLength(double value) {
        totalLength = value;
    }

    /**
     * setTotalLength must come first; elapsed is clamped to 0 through totalLength, so with a total
     * of 200, 50 gives 0.25.
     */
    public void setElapsed(double value) {
        _elapsedTime = Math.max(0, Math.min(value, totalLength));
        _percent = _elapsedTime / totalLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw so the shade lies over the image.
        canvas.drawRect(
                0,
                0,
                getWidth() * (float)_percent,
                this.getHeight(),
                overlayPaint
        );
    }

    public void setImagePath(String path) {
        _imagePath = path;
    }

    public String getImagePath() {
        return _imagePath;
    }

    private Bitmap _bitmap;
    public Bitmap getBitmap() {
        return _bitmap;
    }

    public void updateBitmap() {
        // With no path set, the current image is left as it is.
        if(_imagePath == null) return;
        try {
            Log.d("WAVEFORM VIEW", "Bitmap updating: " + _imagePath);
            // decodeFile returns null for a file it cannot decode, leaving _bitmap null.
            _bitmap = BitmapFactory.decodeFile(_imagePath);
            this.setImageBitmap(_bitmap);
            Log.d("WAVEFORM VIEW", "Bitmap updated");
        } catch (Exception ex) {
        }
    }

    public void clearBitmap() {
        _bitmap = null;
        setImageResource(R.drawable.dummy_waveform);
    }
}
