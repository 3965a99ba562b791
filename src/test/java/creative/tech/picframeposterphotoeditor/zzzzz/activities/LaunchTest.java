/*
 * Starts the app the way a launcher does, by the package manager's launch intent. It draws the
 * window to a PNG and checks the visible words, then checks that each home button picks a photo
 * and opens its editor. Both tests use startLauncher, and each button is tried on a fresh home
 * activity.
 */
package creative.tech.picframeposterphotoeditor.zzzzz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.activities.CollageEditingActivity;
import creative.tech.picframeposterphotoeditor.picframe.activities.ImageEditingActivity;
import creative.tech.picframeposterphotoeditor.picframe.activities.ImageEditingActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command runs launch(): it opens the manifest's launcher activity, writes a
 * PNG of its window to target/ and prints the path and the words it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    private static Activity startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName loads the launcher named in the manifest; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent builds the activity as a launcher would have started it.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static void collectWords(View view, List<String> words) {
        // Only the TextView's own visibility is checked. A ViewGroup's children are visited in
        // order, depth first, so the words come out in layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            words.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWords(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        View window = startLauncher().getWindow().getDecorView();
        // The decor view has its size once setup() has laid it out; createBitmap rejects a width
        // or height of 0.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative and is resolved against the working directory. FileOutputStream
        // does not create target/, so that folder must already exist.
        File png = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> words = new ArrayList<>();
        collectWords(window, words);
        System.out.println("Home screen: " + png);
        System.out.println("Words: " + words);
        // The expected list is exact: the order, count and text of every visible TextView.
        assertEquals(Arrays.asList("Photo Frame Editor", "Frames and posters", "Effects editor", "Editor 2"), words);
    }

    @Test
    public void eachButtonPicksAPhotoAndOpensItsEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        // One temporary PNG serves all three buttons.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] buttons = {R.id.btn_frames, R.id.btn_effects, R.id.btn_editor2};
        Class<?>[] editors = {CollageEditingActivity.class, ImageEditingActivity.class, ImageEditingActivity2.class};
        for (int i = 0; i < buttons.length; i++) {
            Activity home = startLauncher();
            // The photo is cleared before each tap, so the pixel check below can pass only on the
            // photo this pick loaded.
            SplashActivity.selectedBitmap = null;
            home.findViewById(buttons[i]).performClick();
            Intent pick = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

            // A cancelled pick and a pick with no photo open nothing.
            shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(file)));
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent());
            // getNextStartedActivity returns null when nothing was started, so neither bad result
            // opened an editor.
            assertNull(shadowOf(home).getNextStartedActivity());

            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // Pixel (5, 3) is the bottom-right corner of the 6 by 4 photo. PNG is lossless, so the
            // colour must match exactly.
            assertEquals(0xFF336699, SplashActivity.selectedBitmap.getPixel(5, 3));
            // The editor that starts must match the button by its index in the two arrays.
            assertEquals(editors[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
