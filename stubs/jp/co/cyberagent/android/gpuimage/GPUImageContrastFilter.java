// Stand-in for the GPUImage OpenGL ES filter renderer: it keeps the filter's values and paints
// nothing; painting is the renderer's part.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
