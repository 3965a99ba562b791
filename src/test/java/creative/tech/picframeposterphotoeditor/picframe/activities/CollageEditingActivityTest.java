/*
 * Drives CollageEditingActivity under Robolectric with native graphics; open puts a fresh 6 by 4
 * solid photo into SplashActivity.selectedBitmap before building each editor. The tap helper picks
 * a thumbnail in the HorizontalListView strip and check then verifies the highlight and the shown
 * layout. done runs the save task on a real worker thread and drains the main looper before
 * reading what was started. Pending main-thread work is run with idle after each action whose
 * effect is posted.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.porterImage.HorizontalListView;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.ShareActivity;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The template strip and tabs, Done, back, and the ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditingActivityTest {
    /**
     * Thumbnail counts in the strip for the scene tab and the poster tab.
     */
    private static final int SCENES = 10, POSTERS = 13;

    private static ActivityController<CollageEditingActivity> open() {
        SplashActivity.selectedBitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        // A known colour lets the save checks find the photo's pixels in the captured frame.
        SplashActivity.selectedBitmap.eraseColor(0xFF336699);
        return Robolectric.buildActivity(CollageEditingActivity.class).setup();
    }

    private static void idle() {
        // Runs everything queued on the paused main looper, such as layout passes and AsyncTask
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps thumbnail n, with a real tap when it is on screen. */
    private static void tap(Activity a, int n) {
        HorizontalListView strip = a.findViewById(R.id.hl_scene_temp);
        View item = strip.getChildAt(n);
        // Only an item lying fully inside the strip can be hit by a touch at its centre; items
        // further out get performItemClick directly.
        if (item.getRight() <= strip.getWidth()) {
            float x = (item.getLeft() + item.getRight()) / 2f;
            // Down then up with no move reaches the strip's gesture detector as a single tap; y 40
            // is taken to fall inside the item.
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 40, 0));
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 40, 0));
        } else {
            strip.performItemClick(item, n, n);
        }
        idle();
    }

    /**
     * Checks that the strip holds count thumbnails, n alone highlighted, and that the layout shown has
     * thumbnail n as its backdrop and shows the photo.
     */
    private static void check(Activity a, int n, int count) {
        HorizontalListView strip = a.findViewById(R.id.hl_scene_temp);
        assertEquals(count, strip.getChildCount());
        for (int i = 0; i < count; i++) {
            View item = strip.getChildAt(i);
            // The chosen item shows its overlay and loses its border background; every other item
            // has the reverse.
            assertEquals(i == n ? View.VISIBLE : View.GONE, item.findViewById(R.id.overlay).getVisibility());
            assertEquals(i != n, item.findViewById(R.id.ll_border).getBackground() != null);
        }
        View layout = a.getFragmentManager().findFragmentById(R.id.fl_container).getView();
        ImageView thumbnail = strip.getChildAt(n).findViewById(R.id.iv_frame);
        // The two drawables are compared by the resource they came from, since they are separate
        // objects.
        assertEquals(shadowOf(thumbnail.getDrawable()).getCreatedFromResId(), shadowOf(layout.getBackground()).getCreatedFromResId());
        ImageView image = layout.findViewById(R.id.image1);
        assertSame(SplashActivity.selectedBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    private static void assertTabColours(Activity a, int scene, int poster) {
        assertEquals(a.getResources().getColor(scene), ((TextView) a.findViewById(R.id.tv_scene)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(poster), ((TextView) a.findViewById(R.id.tv_poster)).getCurrentTextColor());
    }

    @Test
    public void tappingASceneThumbnailHighlightsItAndShowsThatScene() {
        Activity a = open().get();
        check(a, 0, SCENES);
        // Going from the last index down makes every tap, the first included, move the selection
        // away from the one shown.
        for (int n = SCENES - 1; n >= 0; n--) {
            tap(a, n);
            check(a, n, SCENES);
        }
    }

    @Test
    public void posterTabShowsThePostersAndSceneTabSwapsBack() {
        Activity a = open().get();
        tap(a, 4);
        a.findViewById(R.id.tv_poster).performClick();
        idle();
        // Switching tabs starts the poster strip at item 0 whatever scene was picked before.
        check(a, 0, POSTERS);
        assertTabColours(a, R.color.text_unselected, R.color.text_selected);
        for (int n = 0; n < POSTERS; n++) {
            tap(a, n);
            check(a, n, POSTERS);
        }
        // A new editor starts at scene 0, whatever template the last one showed.
        check(open().get(), 0, SCENES);
        a.findViewById(R.id.tv_scene).performClick();
        idle();
        check(a, 0, SCENES);
        assertTabColours(a, R.color.text_selected, R.color.text_unselected);
    }

    /** Taps Done and waits for the save task on its worker thread; returns the share screen's start. */
    private static ShadowActivity.IntentForResult done(Activity a) throws InterruptedException {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // This executor moves doInBackground off the paused looper onto its own thread.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        a.findViewById(R.id.ic_done).performClick();
        worker.shutdown();
        // shutdown followed by awaitTermination waits until the save task has finished; idle then
        // delivers its result on the main thread.
        assertTrue(worker.awaitTermination(1, TimeUnit.MINUTES));
        idle();
        // Gives null when Done started nothing.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void doneSavesTheFrameScansItAndOpensShareWhoseHomeClosesTheEditor() throws Exception {
        Activity a = open().get();
        View frame = a.findViewById(R.id.fl_container);
        Thread[] drawnOn = new Thread[1];
        ((ViewGroup) frame).addView(new View(a) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
            }
        }, -1, -1);
        idle();
        // Clicking the photo shows the dialog_edit overlay, which must be hidden again before the
        // capture.
        frame.findViewById(R.id.image1).performClick();
        ShadowActivity.IntentForResult share = done(a);
        assertSame(Looper.getMainLooper().getThread(), drawnOn[0]);
        assertEquals(View.GONE, frame.findViewById(R.id.dialog_edit).getVisibility());

        File file = new File(CollageEditingActivity.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The frame is drawn again as the user sees it, then compared with the file in size and at
        // three points.
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        assertEquals(shown.getWidth(), saved.getWidth());
        assertEquals(shown.getHeight(), saved.getHeight());
        // The photo's centre, a corner, and where the actions overlay was (hidden before the capture).
        for (int[] p : new int[][] {{152, 152}, {2, 2}, {160, shown.getHeight() - 10}}) {
            // Colours are compared through assertColour with 3 as the allowed difference.
            ImageEditingActivityTest.assertColour(shown.getPixel(p[0], p[1]), saved.getPixel(p[0], p[1]), 3);
        }
        // The photo's own colour at its centre shows the photo is drawn there unblended.
        assertEquals(0xFF336699, shown.getPixel(152, 152));
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(file), sent.get(sent.size() - 1).getData());
        // The progress dialog shown while saving is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(111, share.requestCode);
        Activity shareScreen = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        shareScreen.findViewById(R.id.btn_home).performClick();
        // Hands the share screen's result to the editor as onActivityResult would receive it.
        shadowOf(a).receiveResult(share.intent, shadowOf(shareScreen).getResultCode(), shadowOf(shareScreen).getResultIntent());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aFailedSaveOpensNoShareScreenAndSaysSo() throws Exception {
        Activity a = open().get();
        // A file where the app's folder belongs.
        new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).createNewFile();
        // The folder cannot be created where a plain file has its name, so saving fails and no
        // share screen starts.
        assertNull(done(a));
        assertNull(CollageEditingActivity.savedPath);
        assertEquals(a.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cropToContentTrimsTransparentBordersAndGivesNullWhenNothingShows() {
        CollageEditingActivity a = open().get();
        Bitmap b = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no content and gives null.
        assertNull(a.cropToContent(b));
        // Alpha 1 still counts as content; the box from (1,1) to (3,2) is 3 wide and 2 high.
        b.setPixel(1, 1, 0x01000000);
        b.setPixel(3, 2, 0xFF112233);
        Bitmap crop = a.cropToContent(b);
        assertEquals(3, crop.getWidth());
        assertEquals(2, crop.getHeight());
        // Pixel (1,1) moves to (0,0) and (3,2) to (2,1).
        assertEquals(0x01000000, crop.getPixel(0, 0));
        assertEquals(0xFF112233, crop.getPixel(2, 1));
    }

    @Test
    public void backAndTheBackButtonCloseTheEditor() {
        Activity a = open().get();
        // Both the system back key and the fback view must finish the editor.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        a = open().get();
        a.findViewById(R.id.fback).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noAdShowsAndNothingFailsOnOpenResumeAndDone() throws Exception {
        ActivityController<CollageEditingActivity> editor = open();
        // Pausing and resuming must start no activity.
        editor.pause().resume();
        assertNull(shadowOf(editor.get()).getNextStartedActivity());
        done(editor.get());
        // The share screen is the only activity Done starts, and the editor stays open behind it.
        assertEquals(ShareActivity.class.getName(), shadowOf(editor.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(editor.get()).getNextStartedActivity());
        assertFalse(editor.get().isFinishing());
    }
}
