/*
 * Holds the checks that both effect editors share, and tests the effects editor itself. Each test
 * puts a photo in SplashActivity.selectedBitmap and then builds the activity, which shows that
 * photo. The helpers tap views by id and read the photo view's colour filter, the labels, panel
 * visibility, the saved JPEG and the activity's result. Save checks read
 * CollageEditingActivity.savedPath, so in one test a failed save must be checked before a good
 * one.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The effects editor; editor 2 shares the panel and save checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {
    /**
     * Its three colour channels differ (0x33, 0x66, 0x99), so a filter that treats channels
     * differently shows in the pixel.
     */
    static final int COLOUR = 0xFF336699;
    /**
     * TABS and PANELS are parallel: tab i opens panel i, and tapOpens relies on the same index in
     * both.
     */
    private static final int[] TABS = {R.id.ll_Effect, R.id.ll_Contrast, R.id.ll_Blur, R.id.ll_Bright};
    private static final int[] PANELS = {R.id.ll_effect_list, R.id.ll_Contrast_Seek, R.id.ll_Blur_Opacity, R.id.ll_Brightness};

    /**
     * Sets the shared photo first, so it is in place when setup() takes the activity through
     * create, start and resume.
     */
    static <T extends Activity> T open(Class<T> type, Bitmap photo) {
        SplashActivity.selectedBitmap = photo;
        return Robolectric.buildActivity(type).setup().get();
    }

    static Bitmap flat(int colour) {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        return photo;
    }

    /** Black with one white pixel at (20, 15). */
    private static Bitmap dot() {
        // (20, 15) is the middle of the 40 by 30 photo, which leaves room on every side for a blur
        // to spread.
        Bitmap photo = flat(0xFF000000);
        photo.setPixel(20, 15, 0xFFFFFFFF);
        return photo;
    }

    /** How many pixels of the dot's row and of its column are not black. */
    private static int[] lit(Bitmap bitmap) {
        // lit[0] counts row y = 15 over all 40 columns. lit[1] counts column x = 20, where the i <
        // 30 check keeps getPixel inside the 30 rows. The dot as made gives {1, 1}.
        int[] lit = new int[2];
        for (int i = 0; i < 40; i++) {
            lit[0] += bitmap.getPixel(i, 15) == 0xFF000000 ? 0 : 1;
            lit[1] += i < 30 && bitmap.getPixel(20, i) != 0xFF000000 ? 1 : 0;
        }
        return lit;
    }

    private static float[] matrix(ImageView view) {
        // The view's filter must be a ColorMatrixColorFilter. Its 4 by 5 matrix comes back as 20
        // floats, which the effect test compares as strings.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    /** Checks the pixel that the photo view's filter shows for COLOUR: each channel times scale plus offset. */
    private static void assertShows(ImageView view, float scale, float offset) {
        // Only the top-left pixel of the 40 by 30 photo lands in the 1 by 1 bitmap, and that is
        // enough because the photo is flat.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(view.getColorFilter());
        new Canvas(pixel).drawBitmap(flat(COLOUR), 0, 0, paint);
        // Shifts 0, 8 and 16 cover blue, green and red; alpha is not checked. Example: scale 510 /
        // 255 = 2 turns blue 0x99 = 153 into 306, which is clamped to 255. The delta of 1 allows
        // for rounding.
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = Math.round((COLOUR >>> shift & 0xFF) * scale + offset);
            assertEquals(Math.max(0, Math.min(255, channel)), pixel.getPixel(0, 0) >>> shift & 0xFF, 1);
        }
    }

    /** Checks each channel of a colour, alpha too, within delta. */
    public static void assertColour(int expected, int actual, int delta) {
        // The unsigned shift >>> keeps the alpha byte from bringing in sign bits at shift 24.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, delta);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps tab t and checks that its panel alone is open. */
    private static void tapOpens(Activity activity, int t) {
        click(activity, TABS[t]);
        for (int p = 0; p < PANELS.length; p++) {
            // Only VISIBLE counts as open, so a panel hidden as INVISIBLE or as GONE both count as
            // closed.
            assertEquals(p == t, activity.findViewById(PANELS[p]).getVisibility() == View.VISIBLE);
        }
    }

    static void assertTabsToggleOnePanel(Activity activity) {
        // A tab opens its panel; each other tab closes it and lets the next tap on it open it again.
        for (int t = 0; t < TABS.length; t++) {
            tapOpens(activity, t);
            // Each pair of taps ends with tab t open again, so every inner step starts with t's
            // panel as the one shown.
            for (int u = 0; u < TABS.length; u++) {
                if (u != t) {
                    tapOpens(activity, u);
                    tapOpens(activity, t);
                }
            }
        }
        // After the loop the last tab, ll_Bright, is open; one more tap on it closes its own
        // panel.
        click(activity, R.id.ll_Bright);
        assertFalse(activity.findViewById(R.id.ll_Brightness).getVisibility() == View.VISIBLE);
    }

    /** Saves through iv_Close; colour is the frame's middle. */
    static void assertSaveWritesTheFrame(Activity activity, int colour) {
        View frame = activity.findViewById(R.id.fl_Main_Edit);
        click(activity, R.id.iv_Close);
        // savedPath is the static that the save sets. The file must sit in <external storage>/<app
        // name>/Images.
        File saved = new File(CollageEditingActivity.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Images"),
                saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG keeps the frame's exact width and height. Its colours are JPEG-compressed, so
        // the middle pixel may be off by up to 4 per channel.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        assertColour(colour, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2), 4);
        // get(0) takes the first broadcast of the test run, so nothing else may be broadcast
        // before the save.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Saves through iv_Close with a file where the Images folder belongs: the screen stays, with no result. */
    static void assertFailedSaveStays(Activity activity) throws Exception {
        // A plain file at the Images path stops a folder from being made there, and that makes the
        // save fail.
        File images = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Images");
        images.getParentFile().mkdirs();
        images.createNewFile();
        click(activity, R.id.iv_Close);
        // The file is removed at once, so a later save in the same test can create the folder.
        images.delete();
        assertNull(CollageEditingActivity.savedPath);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is the default result, so this shows that no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    static void assertBackLeaves(Activity activity) {
        click(activity, R.id.iv_back_Edit);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void eachEffectPreviewAndTapSetsItsOwnMatrixAndTheOriginalClearsIt() {
        ImageEditingActivity activity = open(ImageEditingActivity.class, flat(COLOUR));
        ImageView photo = activity.findViewById(R.id.iv_SelectedImage);
        // The seen set starts with the identity matrix, so no effect may leave the colours
        // unchanged and no two effects may share a matrix.
        Set<String> seen = new HashSet<>(Arrays.asList(Arrays.toString(new ColorMatrix().getArray())));
        for (int i = 1; i <= 22; i++) {
            // Previews ef1 to ef22 are looked up by name at run time, because the loop builds
            // their ids from i.
            ImageView preview = activity.findViewById(activity.getResources().getIdentifier("ef" + i, "id", activity.getPackageName()));
            preview.performClick();
            String shown = Arrays.toString(matrix(photo));
            assertEquals(Arrays.toString(matrix(preview)), shown);
            assertTrue("effect " + i, seen.add(shown));
        }
        click(activity, R.id.ef_original);
        // Tapping the original removes the photo's filter entirely, rather than setting an
        // identity matrix.
        assertNull(((ImageView) activity.findViewById(R.id.ef_original)).getColorFilter());
        assertNull(photo.getColorFilter());
    }

    @Test
    public void slidersSetContrastBrightnessAndBlurWithTheirLabels() {
        Bitmap dot = dot();
        ImageEditingActivity activity = open(ImageEditingActivity.class, dot);
        ImageView photo = activity.findViewById(R.id.iv_SelectedImage);
        // progress, label; all three channels scale by progress / 255
        int[][] contrast = {{0, -50}, {510, 50}, {300, 8}, {255, 0}};
        // The labels fit progress * 100 / 510 - 50, truncated: 300 gives 30000 / 510 = 58, so 8. A
        // scale of 510 / 255 doubles each channel.
        for (int[] row : contrast) {
            ((SeekBar) activity.findViewById(R.id.seek_color)).setProgress(row[0]);
            assertShows(photo, row[0] / 255f, 0);
            assertEquals(row[1] + "", text(activity, R.id.tv_color));
        }
        // progress, label; all three channels shift by progress - 100, contrast keeps its 1.0
        int[][] brightness = {{0, -50}, {150, 25}, {200, 50}, {100, 0}};
        // The table ends at 100, an offset of 0, so the brightness adds nothing to the blur check
        // that follows.
        for (int[] row : brightness) {
            ((SeekBar) activity.findViewById(R.id.seek_brightness)).setProgress(row[0]);
            assertShows(photo, 1, row[0] - 100);
            assertEquals(row[1] + "", text(activity, R.id.tv_brightness));
        }
        SeekBar blur = activity.findViewById(R.id.sb_bluring);
        // Setting 4 and then 1 shows that the blur starts from the original photo each time. The
        // result at 1 equals a single blur of a fresh dot at radius 2, not a blur of the radius-4
        // image.
        blur.setProgress(4);
        blur.setProgress(1);
        assertTrue(BlurHelper.blur(activity, dot(), 2).sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
    }

    @Test
    public void blurLeavesItsSourceSpreadsOverTheRadiusAndKeepsAFlatImageFlat() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap dot = dot();
        // A single lit pixel spreads to 2r + 1 pixels along its row and its column: radius 1 gives
        // 3, and radius 3 gives 7.
        assertArrayEquals(new int[]{3, 3}, lit(BlurHelper.blur(context, dot, 1)));
        assertArrayEquals(new int[]{7, 7}, lit(BlurHelper.blur(context, dot, 3)));
        // The source dot still equals a fresh one, so blur leaves its input's pixels unchanged.
        assertTrue(dot().sameAs(dot));
        assertTrue(flat(COLOUR).sameAs(BlurHelper.blur(context, flat(COLOUR), 5)));
    }

    @Test
    public void resetRestoresThePhotoSlidersAndPanels() {
        Bitmap dot = dot();
        ImageEditingActivity activity = open(ImageEditingActivity.class, dot);
        SeekBar contrast = activity.findViewById(R.id.seek_color);
        SeekBar brightness = activity.findViewById(R.id.seek_brightness);
        SeekBar blur = activity.findViewById(R.id.sb_bluring);
        click(activity, R.id.ef3);
        contrast.setProgress(400);
        brightness.setProgress(30);
        blur.setProgress(5);
        // The Blur panel is left open, so the reset must close it as well.
        click(activity, R.id.ll_Blur);
        click(activity, R.id.ll_Reset);
        ImageView photo = activity.findViewById(R.id.iv_SelectedImage);
        assertNull(photo.getColorFilter());
        // assertSame requires the reset to show the very bitmap the activity opened with.
        assertSame(dot, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertArrayEquals(new int[]{255, 100, 0}, new int[]{contrast.getProgress(), brightness.getProgress(), blur.getProgress()});
        assertEquals("0", text(activity, R.id.tv_color));
        assertEquals("0", text(activity, R.id.tv_brightness));
        // Reset hides the effect list as INVISIBLE but the other three panels as GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_effect_list).getVisibility());
        for (int p = 1; p < PANELS.length; p++) {
            assertEquals(View.GONE, activity.findViewById(PANELS[p]).getVisibility());
        }
        // One tap on Blur opens its panel again, so after the reset the first tap opens the panel
        // rather than closing it.
        click(activity, R.id.ll_Blur);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_Blur_Opacity).getVisibility());
        // Reset leaves no brightness offset behind: contrast back at its label 0 shows the photo as it is.
        contrast.setProgress(300);
        contrast.setProgress(255);
        assertShows(photo, 1, 0);
    }

    @Test
    public void tabsToggleTheirPanelsOneOpenAtATime() {
        assertTabsToggleOnePanel(open(ImageEditingActivity.class, flat(COLOUR)));
    }

    @Test
    public void saveWritesTheEditedFrameAndBackLeaves() throws Exception {
        assertBackLeaves(open(ImageEditingActivity.class, flat(COLOUR)));
        ImageEditingActivity activity = open(ImageEditingActivity.class, flat(COLOUR));
        click(activity, R.id.ef3);
        assertFailedSaveStays(activity);
        // ef3 inverts the colour channels and keeps alpha, so the saved middle is 0xFF336699 ^
        // 0x00FFFFFF = 0xFFCC9966.
        assertSaveWritesTheFrame(activity, COLOUR ^ 0x00FFFFFF);
    }
}
