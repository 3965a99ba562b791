// Stand-in for the GPUImage OpenGL ES filter renderer: it keeps the filter's values and paints
// nothing; painting is the renderer's part.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
