/*
 * Robolectric tests that check the waveform view and the spinning plate by drawing each into a
 * bitmap and reading back pixels. waveform() writes a flat grey PNG to a temp file and loads it
 * into a view. draw() lays a view out at a given size and renders it. shaded() reads the red
 * channel on the middle row and treats anything darker than the grey as shaded.
 */
package com.wellanor.minidj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.wellanor.minidj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes PNG encoding and canvas drawing produce real pixels that the asserts
 * can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeckViewsTest {

    /**
     * All three channels are equal, so a drop in red alone is enough to detect shading.
     */
    private static final int WAVE = Color.rgb(200, 200, 200);

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The image is 40 by 10, the same size as the area the waveform tests draw into.
     */
    private String wavePng() throws Exception {
        File file = temp.newFile("wave.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(WAVE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The path is set before updateBitmap, which does the load.
     */
    private AnotherWaveformVis waveform() throws Exception {
        AnotherWaveformVis view = new AnotherWaveformVis(RuntimeEnvironment.getApplication(), null);
        view.setImagePath(wavePng());
        view.updateBitmap();
        return view;
    }

    /**
     * Layout gives the view its size before drawing; without it the view has zero width.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.layout(0, 0, width, height);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static boolean shaded(Bitmap drawn, int x) {
        return Color.red(drawn.getPixel(x, 5)) < Color.red(WAVE);
    }

    @Test
    public void waveformShowsTheImageAtItsPathOrThePlaceholder() throws Exception {
        AnotherWaveformVis view = waveform();
        assertNotNull(view.getBitmap());
        assertSame(view.getBitmap(), ((BitmapDrawable) view.getDrawable()).getBitmap());

        // Clearing drops the bitmap and falls back to the dummy_waveform placeholder.
        view.clearBitmap();
        assertNull(view.getBitmap());
        Drawable placeholder = view.getDrawable();
        assertEquals(R.drawable.dummy_waveform, shadowOf(placeholder).getCreatedFromResId());

        // With a null path, updateBitmap keeps the very same placeholder drawable.
        view.setImagePath(null);
        view.updateBitmap();
        assertSame(placeholder, view.getDrawable());
    }

    @Test
    public void waveformShadesTheElapsedPartOfTheTotal() throws Exception {
        AnotherWaveformVis view = waveform();
        // 50 of 200 is a quarter, so 10 of the 40 columns are shaded: x=5 is shaded, and x=15 and
        // x=39 are not.
        view.setTotalLength(200);
        view.setElapsed(50);

        Bitmap drawn = draw(view, 40, 10);
        assertTrue(shaded(drawn, 5));
        assertEquals(WAVE, drawn.getPixel(15, 5));
        assertEquals(WAVE, drawn.getPixel(39, 5));

        // An elapsed time past the total still shades up to the last column.
        view.setElapsed(300);
        assertTrue(shaded(draw(view, 40, 10), 39));
    }

    @Test
    public void waveformShadesTheGivenPercentOfItsWidth() throws Exception {
        AnotherWaveformVis view = waveform();
        // 50 percent of 40 columns is 20, so x=15 is shaded and x=25 is not.
        view.setElapsedPercent(50);

        Bitmap drawn = draw(view, 40, 10);
        assertTrue(shaded(drawn, 15));
        assertEquals(WAVE, drawn.getPixel(25, 5));
    }

    @Test
    public void plateDrawsItsImageTurned() {
        // The top row is red and the rest is blue.
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        for (int x = 0; x < 10; x++)
            image.setPixel(x, 0, Color.RED);
        SpinningPlate plate = new SpinningPlate(RuntimeEnvironment.getApplication());
        plate.setImageBitmap(image);

        // Turned 180 degrees, the red top row lands at the bottom (y=9), with blue at the top.
        plate.setPlateRotation(180);

        Bitmap drawn = draw(plate, 10, 10);
        assertEquals(Color.RED, drawn.getPixel(5, 9));
        assertEquals(Color.BLUE, drawn.getPixel(5, 0));
    }
}
