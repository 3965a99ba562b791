// Stand-in for the GPUImage OpenGL ES filter renderer: it keeps the filter's values and paints
// nothing; painting is the renderer's part.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
