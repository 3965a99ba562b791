package creative.tech.picframeposterphotoeditor.picframe.porterImage;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.activities.ImageEditingActivity;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The effects editor's photo is pinch-zoomed and dragged. */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {
    private TouchImageView view;
    private long time;

    /** Sends one event with pointers given as id, x, y and returns the image matrix's values after it. */
    private float[] touch(int action, float... pointers) {
        int count = pointers.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) pointers[3 * i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[3 * i + 1];
            coords[i].y = pointers[3 * i + 2];
        }
        time += 20;
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    /** The zoom grew by scale and the offsets became from's times scale plus dx, dy. */
    private static void assertMoved(float[] from, float[] to, float scale, float dx, float dy) {
        assertEquals(from[Matrix.MSCALE_X] * scale, to[Matrix.MSCALE_X], 1e-3f);
        assertEquals(from[Matrix.MSCALE_Y] * scale, to[Matrix.MSCALE_Y], 1e-3f);
        assertEquals(from[Matrix.MTRANS_X] * scale + dx, to[Matrix.MTRANS_X], 1e-3f);
        assertEquals(from[Matrix.MTRANS_Y] * scale + dy, to[Matrix.MTRANS_Y], 1e-3f);
    }

    @Test
    public void pinchZoomsAndDragMovesThePhoto() {
        SplashActivity.selectedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        view = Robolectric.buildActivity(ImageEditingActivity.class).setup().get().findViewById(R.id.iv_SelectedImage);
        float[] shown = new float[9];
        view.getImageMatrix().getValues(shown);

        touch(MotionEvent.ACTION_DOWN, 0, 20, 100);
        float[] dragged = touch(MotionEvent.ACTION_MOVE, 0, 50, 120);
        assertMoved(shown, dragged, 1, 30, 20);

        // Fingers spread about (150, 120): spans 200, 240 (the pinch starts), 300, so a zoom of
        // 300 / 240 about that point and no drag.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 50, 120, 1, 250, 120);
        touch(MotionEvent.ACTION_MOVE, 0, 30, 120, 1, 270, 120);
        float[] zoomed = touch(MotionEvent.ACTION_MOVE, 0, 0, 120, 1, 300, 120);
        assertMoved(dragged, zoomed, 1.25f, 150 * -0.25f, 120 * -0.25f);

        // The first finger lifts: the second carries on the drag from where it is.
        touch(MotionEvent.ACTION_POINTER_UP, 0, 0, 120, 1, 300, 120);
        assertMoved(zoomed, touch(MotionEvent.ACTION_MOVE, 1, 310, 125), 1, 10, 5);
    }
}
