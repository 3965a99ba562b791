package creative.tech.picframeposterphotoeditor.picframe.activities;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur on the pixels, in plain Java: a horizontal then a vertical pass, each averaging the
 * 2 * radius + 1 pixels around a pixel, edges clamped.
 */
public class BlurHelper {

    /** Returns a blurred copy of source, which is left untouched; a larger radius blurs more. */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        pass(pixels, rows, width, height, 1, width, radius);
        pass(rows, pixels, height, width, width, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each line of length pixels along step; lines lie lineStep apart. Each of the four
     * channels is summed over a window that slides one pixel at a time.
     */
    private static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16 | (sum[2] / window) << 8 | sum[3] / window;
                add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    private static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * (color >>> (24 - 8 * c) & 0xFF);
        }
    }
}
