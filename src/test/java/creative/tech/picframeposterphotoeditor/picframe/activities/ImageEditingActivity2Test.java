/*
 * Runs editor 2 on a flat 40 by 30 photo of COLOUR and checks its contrast and brightness sliders,
 * its tab panels, and its back and save paths, reusing the helpers in ImageEditingActivityTest. A
 * fresh activity is built before each test, so no test sees another's slider or save state.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import creative.tech.picframeposterphotoeditor.R;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Editor 2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivity2Test {
    private ImageEditingActivity2 activity;

    private static ImageEditingActivity2 open() {
        return ImageEditingActivityTest.open(ImageEditingActivity2.class, ImageEditingActivityTest.flat(ImageEditingActivityTest.COLOUR));
    }

    @Before
    public void setUp() {
        activity = open();
    }

    @Test
    public void contrastMovesInWholeStepsAndBothSlidersLabelTheirValue() {
        GPUImageView view = activity.findViewById(R.id.iv_SelectedImage);
        // progress, contrast, label; progress 0 to 9 gives 1.0
        float[][] contrast = {{25, 2, -46}, {9, 1, -49}, {0, 1, -50}, {255, 25, 0}, {510, 51, 50}};
        // The labels fit progress * 100 / 510 - 50, truncated: 25 gives 2500 / 510 = 4, so -46.
        // Contrast is progress / 10 in whole numbers, held at 1 below 10: 255 gives 25.
        for (float[] row : contrast) {
            ((SeekBar) activity.findViewById(R.id.seek_color)).setProgress((int) row[0]);
            // A delta of 0 means the filter's contrast must be that whole number exactly.
            assertEquals(row[1], ((GPUImageContrastFilter) view.getFilter()).getContrast(), 0);
            assertEquals((int) row[2] + "", ImageEditingActivityTest.text(activity, R.id.tv_color));
        }
        // Brightness labels are (progress - 100) / 2: 150 gives 25, and 0 gives -50.
        int[][] brightness = {{0, -50}, {150, 25}, {100, 0}, {200, 50}};
        for (int[] row : brightness) {
            ((SeekBar) activity.findViewById(R.id.seek_brightness)).setProgress(row[0]);
            assertEquals(row[1] + "", ImageEditingActivityTest.text(activity, R.id.tv_brightness));
        }
    }

    @Test
    public void tabsToggleTheirPanelsOneOpenAtATime() {
        ImageEditingActivityTest.assertTabsToggleOnePanel(activity);
    }

    @Test
    public void saveWritesTheFrameAndBackLeaves() throws Exception {
        // Back runs on its own activity because it finishes it. The failed save must come before
        // the good one, which finishes the activity and sets savedPath.
        ImageEditingActivityTest.assertBackLeaves(open());
        ImageEditingActivityTest.assertFailedSaveStays(activity);
        ImageEditingActivityTest.assertSaveWritesTheFrame(activity, ImageEditingActivityTest.COLOUR);
    }
}
