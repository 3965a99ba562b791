/*
 * Drives the collage editor's Done button under Robolectric and checks the share screen it opens.
 * Static editor inputs are seeded, the editor's background save is made to run inline, and the
 * share screen is built from the intent the editor started for a result. The test checks three
 * things: the shown image matches the saved file, Share sends a chooser wrapping an image/jpeg
 * SEND with the file's Uri, and Back finishes only the share screen.
 */
package creative.tech.picframeposterphotoeditor.zzzzz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.activities.CollageEditingActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The share screen that Done opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void showsTheSavedJpegSharesItAndBackLeavesTheEditorOpen() {
        // These static inputs must be set before setup(), which runs the editor's lifecycle
        // through onResume.
        CollageEditingActivity.selectedIndex = 0;
        SplashActivity.selectedBitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        SplashActivity.selectedBitmap.eraseColor(0xFF336699);
        Activity editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        // Makes AsyncTask work run on the calling thread so the save completes within the click;
        // it must precede performClick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.ic_done).performClick();
        // Runs work posted to the main thread during the save before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult start = shadowOf(editor).getNextStartedActivityForResult();
        Activity share = Robolectric.buildActivity(ShareActivity.class, start.intent).setup().get();

        File saved = new File(CollageEditingActivity.savedPath);
        ImageView shown = share.findViewById(R.id.iv_saved);
        // sameAs compares size, config and every pixel, so the view must hold exactly the decoded
        // file.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(saved.getPath())));

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.onBackPressed();
        assertTrue(share.isFinishing());
        // Delivers the share screen's result to the editor, as the system would after it finishes.
        shadowOf(editor).receiveResult(start.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
        assertFalse(editor.isFinishing());
    }
}
