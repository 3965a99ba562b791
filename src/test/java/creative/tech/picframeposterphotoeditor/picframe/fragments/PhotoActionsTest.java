/*
 * Exercises image1 inside the fragment that each tab puts in fl_container of
 * CollageEditingActivity, for the scene tab and the poster tab alike. Tapping the photo shows the
 * dialog_edit overlay. Its five actions pick from the gallery (request 145), mirror, rotate,
 * adjust in EitImageActivityMain (request 146) and close. Results go back through the editor's
 * shadow. The checks read SplashActivity.selectedBitmap, the shared photo that picks and
 * adjustments replace. A long press and drag events that carry a holder test moving and swapping
 * the photo.
 */
package creative.tech.picframeposterphotoeditor.picframe.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.activities.CollageEditingActivity;
import creative.tech.picframeposterphotoeditor.picframe.activities.EitImageActivityMain;
import creative.tech.picframeposterphotoeditor.picframe.activities.ImageEditingActivityTest;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;

/** In both SceneFragment and PosterFragment: the photo's actions overlay and drag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActionsTest {
    /**
     * Each test repeats its steps once per tab, and so once per fragment.
     */
    private static final int[] TABS = {R.id.tv_scene, R.id.tv_poster};
    private static final int COLOUR = 0xFF336699;
    private Activity editor;
    private ViewGroup layout;
    private ImageView image;
    private View overlay;

    /** Opens the editor on a made photo and taps the given tab. */
    private void open(int tab) {
        // A 6 by 4 start photo, so the 7 by 5 picked photo can be told apart by its size.
        SplashActivity.selectedBitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        editor.findViewById(tab).performClick();
        // Idling the main looper runs the queued fragment work, so the tab's fragment and its view
        // exist before they are looked up.
        idle();
        layout = (ViewGroup) editor.getFragmentManager().findFragmentById(R.id.fl_container).getView();
        image = layout.findViewById(R.id.image1);
        overlay = layout.findViewById(R.id.dialog_edit);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an action in the overlay; returns the screen it starts, if any. */
    private ShadowActivity.IntentForResult action(int popup) {
        layout.findViewById(popup).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Runs the adjust screen that action started and taps one of its buttons; delivers its result. */
    private void adjust(ShadowActivity.IntentForResult start, int button) {
        assertEquals(EitImageActivityMain.class.getName(), start.intent.getComponent().getClassName());
        assertEquals(146, start.requestCode);
        // The screen is rebuilt from the very intent the editor started. Then its button's result
        // code and data go back to the editor, as if the screen had finished.
        Activity screen = Robolectric.buildActivity(EitImageActivityMain.class, start.intent).setup().get();
        screen.findViewById(button).performClick();
        idle();
        shadowOf(editor).receiveResult(start.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void assertShowsSharedPhoto() {
        // assertSame requires image1 to show the shared bitmap object itself.
        assertSame(SplashActivity.selectedBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** A 7x5 PNG file of COLOUR, as the gallery hands it on. */
    private static Uri picked() throws IOException {
        Bitmap photo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        photo.eraseColor(COLOUR);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** image1 shows the shared photo, and it is the picked picture: its size and colour. */
    private void assertShowsPicked() {
        assertShowsSharedPhoto();
        Bitmap photo = SplashActivity.selectedBitmap;
        assertEquals(7, photo.getWidth());
        assertEquals(5, photo.getHeight());
        ImageEditingActivityTest.assertColour(COLOUR, photo.getPixel(3, 2), 3);
    }

    @Test
    public void photoActionsGalleryMirrorRotateAdjustAndClose() throws IOException {
        for (int tab : TABS) {
            open(tab);
            image.performClick();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // Picking hides the overlay at once and starts ACTION_PICK with request 145. An OK
            // result with a URI then replaces the shared photo with the decoded picture.
            ShadowActivity.IntentForResult pick = action(R.id.popup_1);
            assertEquals(View.GONE, overlay.getVisibility());
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(145, pick.requestCode);
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked()));
            assertShowsPicked();

            // Mirror flips rotationY between 180 and 0 and hides the overlay, so the photo is
            // tapped again before each mirror.
            for (float mirrored : new float[] {180, 0}) {
                image.performClick();
                action(R.id.popup_2);
                assertEquals(mirrored, image.getRotationY(), 0);
                assertEquals(View.GONE, overlay.getVisibility());
            }
            image.performClick();
            // Rotate adds 90 each time and wraps from 270 to 0. It keeps the overlay up, so one
            // tap on the photo serves all four turns.
            for (float turned : new float[] {90, 180, 270, 0}) {
                action(R.id.popup_3);
                assertEquals(turned, image.getRotation(), 0);
                assertEquals(View.VISIBLE, overlay.getVisibility());
            }
            Bitmap before = SplashActivity.selectedBitmap;
            // Adjust, closed with iv_Close, replaces the shared photo with a new bitmap of the
            // same size and colour, and hides the overlay.
            adjust(action(R.id.popup_4), R.id.iv_Close);
            assertEquals(View.GONE, overlay.getVisibility());
            assertNotSame(before, SplashActivity.selectedBitmap);
            assertShowsPicked();

            image.performClick();
            action(R.id.popup_5);
            assertEquals(View.GONE, overlay.getVisibility());
        }
    }

    @Test
    public void cancelledPickOrAdjustAndPickWithoutPhotoChangeNothing() throws IOException {
        for (int tab : TABS) {
            open(tab);
            Bitmap photo = SplashActivity.selectedBitmap;
            // The photo stays the same after each of these: a cancelled pick (even with a URI), an
            // OK pick with no data, and backing out of adjust with iv_back_Edit.
            shadowOf(editor).receiveResult(action(R.id.popup_1).intent, Activity.RESULT_CANCELED, new Intent().setData(picked()));
            shadowOf(editor).receiveResult(action(R.id.popup_1).intent, Activity.RESULT_OK, new Intent());
            adjust(action(R.id.popup_4), R.id.iv_back_Edit);
            assertSame(photo, SplashActivity.selectedBitmap);
            assertShowsSharedPhoto();
        }
    }

    @Test
    public void longPressStartsADragLeavingMovesByTheMarginsAndADropSwaps() {
        for (int tab : TABS) {
            open(tab);
            // performLongClick returns true only when a listener handled it, so the photo takes
            // the long press.
            assertTrue(image.performLongClick());
            Object fragment = editor.getFragmentManager().findFragmentById(R.id.fl_container);
            ImageView source = new ImageView(editor);
            Bitmap other = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            source.setImageBitmap(other);
            source.setTag(other);
            Drawable photo = image.getDrawable();
            // The holders are inner classes of the fragments, so each is built on the fragment
            // instance found above.
            Object holder = fragment instanceof SceneFragment ? ((SceneFragment) fragment).new SceneDragHolder(source)
                    : ((PosterFragment) fragment).new PosterDragHolder(source);
            // A drop on image1, then a second drag that moves inside it and leaves past its corner.
            int inside = 150, outside = image.getRight() + 10, left = image.getLeft(), top = image.getTop();
            // Each event uses one value for both x and y, so inside is the point (150, 150).
            for (int[] step : new int[][] {{DragEvent.ACTION_DRAG_STARTED, inside}, {DragEvent.ACTION_DROP, inside},
                    {DragEvent.ACTION_DRAG_ENDED, inside}, {DragEvent.ACTION_DRAG_STARTED, inside},
                    {DragEvent.ACTION_DRAG_LOCATION, inside}, {DragEvent.ACTION_DRAG_LOCATION, outside}}) {
                layout.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(step[0]).setX(step[1]).setY(step[1])
                        .setLocalState(holder).build());
            }
            RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // The margins end at inside minus image1's first left and top. The location inside
            // moved the photo, and the later location outside left the margins as they were.
            assertEquals(inside - left, margins.leftMargin);
            assertEquals(inside - top, margins.topMargin);
            // The drop swapped both ways: image1 took the source's bitmap and tag, and the source
            // took image1's former drawable and the shared photo as its tag.
            assertSame(other, ((BitmapDrawable) image.getDrawable()).getBitmap());
            assertSame(other, image.getTag());
            assertSame(photo, source.getDrawable());
            assertSame(SplashActivity.selectedBitmap, source.getTag());
        }
    }
}
