/*
 * Checks EitImageActivityMain under Robolectric with native graphics: before each test a fresh 8
 * by 6 solid photo becomes SplashActivity.selectedBitmap and a new screen opens on it. One test
 * walks every adjustment tab, checking which slider is visible and which filter the slider leaves
 * on the GPUImageView; the other checks that back leaves the photo alone and that close saves the
 * picture and loads it back as the shared photo.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The adjust screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EitImageActivityMainTest {
    private Bitmap photo;
    private EitImageActivityMain activity;

    @Before
    public void open() {
        photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A single known colour lets the read-back picture be checked at any pixel.
        photo.eraseColor(0xFF336699);
        SplashActivity.selectedBitmap = photo;
        activity = Robolectric.buildActivity(EitImageActivityMain.class).setup().get();
    }

    @Test
    public void eachTabShowsItsSliderAloneAndTheSliderSetsItsFilter() {
        // The screen opens with a vignette filter running from 0.3 to 0.75.
        GPUImageVignetteFilter opened = (GPUImageVignetteFilter) activity.gpuImageView.getFilter();
        assertEquals(0.3f, opened.getStart(), 0);
        assertEquals(0.75f, opened.getEnd(), 0);

        // tabs, sliders, progress, values and the getter list are parallel: entry i of each
        // belongs to the same adjustment.
        int[] tabs = {R.id.ll_Bright, R.id.ll_Contrast, R.id.ll_Sat, R.id.ll_Hue, R.id.ll_Sharp, R.id.ll_Vignette,
                R.id.ll_Temprature, R.id.ll_Tone};
        int[] sliders = {R.id.seek_brightness, R.id.seek_contrast, R.id.seek_Saturaion, R.id.seek_Hue, R.id.seek_sharp,
                R.id.seek_Vignette, R.id.seek_Temprature, R.id.seek_Tone};
        // Progress 0 on contrast and saturation is raised to 1 before the value is computed.
        int[] progress = {70, 0, 0, 50, 100, 50, 50, 100};
        // The filter value each slider must produce at the progress above, compared within 0.0001.
        float[] values = {0.2f, 0.52f, 0.02f, 50f, 2f, 0.5f, 18500f, 1f};
        // Each getter casts, so a filter of the wrong type fails too.
        List<Function<GPUImageFilter, Float>> value = Arrays.asList(
                f -> ((GPUImageBrightnessFilter) f).getBrightness(),
                f -> ((GPUImageContrastFilter) f).getContrast(),
                f -> ((GPUImageSaturationFilter) f).getSaturation(),
                f -> ((GPUImageHueFilter) f).getHue(),
                f -> ((GPUImageSharpenFilter) f).getSharpness(),
                f -> ((GPUImageVignetteFilter) f).getStart(),
                f -> ((GPUImageWhiteBalanceFilter) f).getTemperature(),
                f -> ((GPUImageHighlightShadowFilter) f).getHighlights());
        for (int i = 0; i < tabs.length; i++) {
            // Clicking tab i must show slider i and hide the other seven.
            activity.findViewById(tabs[i]).performClick();
            for (int slider : sliders) {
                assertEquals(slider == sliders[i] ? View.VISIBLE : View.GONE, activity.findViewById(slider).getVisibility());
            }
            ((SeekBar) activity.findViewById(sliders[i])).setProgress(progress[i]);
            // currentFilter must be the very filter the view shows, so later steps act on what is
            // on screen.
            assertSame(activity.currentFilter, activity.gpuImageView.getFilter());
            assertEquals(values[i], value.get(i).apply(activity.gpuImageView.getFilter()), 1e-4f);
        }
        // Tone sets highlights alone and leaves shadows neutral.
        assertEquals(0f, ((GPUImageHighlightShadowFilter) activity.currentFilter).getShadows(), 0);
    }

    @Test
    public void saveReadsThePictureBackAndBackLeavesThePhoto() {
        // A second screen, left by back without saving, must cancel and keep selectedBitmap as the
        // same object.
        EitImageActivityMain other = Robolectric.buildActivity(EitImageActivityMain.class).setup().get();
        other.findViewById(R.id.iv_back_Edit).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertSame(photo, SplashActivity.selectedBitmap);

        activity.findViewById(R.id.iv_Close).performClick();
        // Runs the work the close left queued on the main looper before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The file lands in the public Pictures folder under GPUImage.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "GPUImage/gpuimage.jpg");
        assertTrue(saved.length() > 0);
        // The saved picture is read back: the photo's size and colour, not the photo object.
        Bitmap back = SplashActivity.selectedBitmap;
        assertNotSame(photo, back);
        assertEquals(8, back.getWidth());
        assertEquals(6, back.getHeight());
        // The centre pixel must match the photo's colour, with an allowed difference of 3.
        ImageEditingActivityTest.assertColour(0xFF336699, back.getPixel(4, 3), 3);
        assertTrue(activity.isFinishing());
        // Closing after the save finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
