// Stand-in for the GPUImage OpenGL ES filter renderer: it keeps the filter's values and paints
// nothing; painting is the renderer's part.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private final float highlights;
    private final int highlightsLocation;

    public GPUImageHighlightShadowFilter(float highlights, int highlightsLocation) {
        this.highlights = highlights;
        this.highlightsLocation = highlightsLocation;
    }

    public float getHighlights() {
        return highlights;
    }

    public int getHighlightsLocation() {
        return highlightsLocation;
    }
}
