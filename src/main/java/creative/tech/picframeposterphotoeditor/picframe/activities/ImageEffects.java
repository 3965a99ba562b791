/*
 * Recolours an ImageView without touching its bitmap: each numbered effect builds an android
 * ColorMatrix and sets it as the view's colour filter. The small builders each make a one-step
 * matrix, and then chains two of them, so a compound look such as sepia is a greyscale pass
 * followed by a channel scale. Setting a filter replaces the one before, so effects never stack.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects set on an ImageView as a ColorMatrixColorFilter; applyOriginal clears them.
 */
public class ImageEffects {

    public static void applyOriginal(ImageView view) {
        // Clearing the filter undoes any effect, since none of them changed the image data.
        view.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        // The scale runs after greyscale, so a grey of 200 comes out as red 200, green 180, blue
        // 140.
        apply(view, then(saturation(0), scale(1.0f, 0.9f, 0.7f)));
    }

    /** Invert. */
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 minus itself: 100 turns into 155, 0 into 255.
        apply(view, contrast(-1, 255));
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        apply(view, scale(1.2f, 1.0f, 0.8f));
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        apply(view, scale(0.8f, 1.0f, 1.2f));
    }

    /** Vivid. */
    public static void applyEffect6(ImageView view) {
        apply(view, saturation(2));
    }

    /** Faded. */
    public static void applyEffect7(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** Red tint. */
    public static void applyEffect8(ImageView view) {
        apply(view, scale(1.4f, 0.9f, 0.9f));
    }

    /** Green tint. */
    public static void applyEffect9(ImageView view) {
        apply(view, scale(0.9f, 1.4f, 0.9f));
    }

    /** Blue tint. */
    public static void applyEffect10(ImageView view) {
        apply(view, scale(0.9f, 0.9f, 1.4f));
    }

    /** Colours turned about the red axis. */
    public static void applyEffect11(ImageView view) {
        apply(view, rotate(0, 60));
    }

    /** Colours turned about the green axis. */
    public static void applyEffect12(ImageView view) {
        apply(view, rotate(1, 120));
    }

    /** Colours turned about the blue axis. */
    public static void applyEffect13(ImageView view) {
        apply(view, rotate(2, 180));
    }

    /** Brighter. */
    public static void applyEffect14(ImageView view) {
        // Adds 40 to every channel; the filter clamps results to 255, so 230 becomes 255.
        apply(view, contrast(1, 40));
    }

    /** Darker. */
    public static void applyEffect15(ImageView view) {
        apply(view, scale(0.7f, 0.7f, 0.7f));
    }

    /** High contrast. */
    public static void applyEffect16(ImageView view) {
        // Factor 1.5 with offset -64 keeps 128 at 128 while 200 goes to 236 and 100 to 86.
        apply(view, contrast(1.5f, -64));
    }

    /** Low contrast. */
    public static void applyEffect17(ImageView view) {
        // Pulls values toward the middle: 0 becomes 51, 255 about 204, 128 stays about 128.
        apply(view, contrast(0.6f, 51));
    }

    /** Red and blue swapped. */
    public static void applyEffect18(ImageView view) {
        // Row one takes red from blue, row two keeps green, row three takes blue from red, and row
        // four keeps alpha.
        apply(view, new ColorMatrix(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** Black and white, hard. */
    public static void applyEffect19(ImageView view) {
        // After greyscale, factor 2 and offset -128 send any grey of 192 or more to 255 and 64 or
        // less to 0.
        apply(view, then(saturation(0), contrast(2, -128)));
    }

    /** Vintage. */
    public static void applyEffect20(ImageView view) {
        apply(view, then(saturation(0.5f), scale(1.1f, 1.0f, 0.8f)));
    }

    /** Night vision. */
    public static void applyEffect21(ImageView view) {
        apply(view, then(saturation(0), scale(0.2f, 1.2f, 0.2f)));
    }

    /** Cyanotype. */
    public static void applyEffect22(ImageView view) {
        apply(view, then(saturation(0), scale(0.4f, 0.8f, 1.2f)));
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1);
        return matrix;
    }

    private static ColorMatrix rotate(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }

    /** Multiplies each colour channel by factor, then adds offset. */
    private static ColorMatrix contrast(float factor, float offset) {
        // Each row has five entries: the factor sits on the diagonal and the offset in the last
        // column of the three colour rows, while the alpha row passes alpha through.
        return new ColorMatrix(new float[]{factor, 0, 0, 0, offset, 0, factor, 0, 0, offset, 0, 0, factor, 0, offset, 0, 0, 0, 1, 0});
    }

    /** first, then second. */
    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        // postConcat makes second act on the output of first and changes first in place, so first
        // must be a fresh matrix.
        first.postConcat(second);
        return first;
    }
}
