/*
 * Tests a crop view showing a 200x100 bitmap in which each pixel's colour records its own
 * position, rgb(x, y, 7), so the first and last pixels of a crop show which source area was taken.
 * At 2x scale in a 400x400 view, view point (vx, vy) lands on bitmap pixel (vx / 2, (vy - 100) /
 * 2). Drags are made of a down, a move and an up event. The tests check the starting window,
 * resizing by a corner, moving the window until it stops at the edge, missed touches, and the
 * fixed ratio.
 */
package com.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    /** A 200x100 bitmap whose pixel (x, y) is rgb(x, y, 7), shown at 2x in a 400x400 view: image at (0,100)-(400,300). */
    private static CropImageView viewWithKnownBitmap(boolean fixedRatio) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, Color.rgb(x, y, 7));
            }
        }
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        view.setFixedAspectRatio(fixedRatio);
        view.setImageBitmap(bitmap);
        // 400 / 200 = 2 fits the width, so the 100 rows take 200 px and sit centred between y 100
        // and 300.
        view.layout(0, 0, 400, 400);
        return view;
    }

    private static boolean drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        // Only the down event's result is returned, since it shows whether a handle or the window
        // caught the touch.
        boolean caught = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        return caught;
    }

    @Test
    public void draggingHandlesCropsTheRegionUnderTheWindow() {
        CropImageView view = viewWithKnownBitmap(false);
        // The starting window is 160 of 200 columns wide, bitmap (20,10)-(180,90), so its
        // bottom-right corner is at view (360, 280).
        assertEquals(160, view.getCroppedImage().getWidth());

        // View (200, 200) maps to bitmap (100, 50), so the window becomes (20,10)-(100,50): 80 by
        // 40.
        assertTrue(drag(view, 360, 280, 200, 200)); // bottom-right corner
        Bitmap cropped = view.getCroppedImage();
        assertEquals(80, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        // Pixel (0, 0) of the crop is bitmap (20, 10), and pixel (79, 39) is bitmap (99, 49).
        assertEquals(Color.rgb(20, 10, 7), cropped.getPixel(0, 0));
        assertEquals(Color.rgb(99, 49, 7), cropped.getPixel(79, 39));

        // The window's centre, bitmap (60, 30), is view (120, 160); dragging it by (-120, -160)
        // would push the left edge to -40, so it stops at (0, 0) with the size unchanged.
        assertTrue(drag(view, 120, 160, 0, 0)); // the centre moves the window, which stops at the image's corner
        cropped = view.getCroppedImage();
        assertEquals(80, cropped.getWidth());
        assertEquals(Color.rgb(0, 0, 7), cropped.getPixel(0, 0));

        // View (390, 390) is below the image, which ends at y 300, and outside the window.
        assertFalse(drag(view, 390, 390, 300, 300)); // outside the window nothing is caught
    }

    @Test
    public void aFixedRatioKeepsTheWindowSquare() {
        CropImageView view = viewWithKnownBitmap(true);
        Bitmap cropped = view.getCroppedImage();
        // A centred 100-pixel square at bitmap (50,0)-(150,100), spanning view
        // (100,100)-(300,300).
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());

        // The bottom-right corner moves to bitmap (125, 80), giving 75 by 80, and the window comes
        // out square at 80 by 80.
        assertTrue(drag(view, 300, 300, 250, 260));
        cropped = view.getCroppedImage();
        assertEquals(80, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
    }
}
