// Stand-in for the GPUImage OpenGL ES filter renderer: it keeps the filter's values and paints
// nothing; painting is the renderer's part.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private final float shadows;
    private final float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public float getShadows() {
        return shadows;
    }

    public float getHighlights() {
        return highlights;
    }
}
