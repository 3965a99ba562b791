// Stand-in for the GPUImage OpenGL ES filter renderer: it keeps the filter's values and paints
// nothing; painting is the renderer's part.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private final float temperature;
    private final int temperatureLocation;

    public GPUImageWhiteBalanceFilter(float temperature, int temperatureLocation) {
        this.temperature = temperature;
        this.temperatureLocation = temperatureLocation;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getTemperatureLocation() {
        return temperatureLocation;
    }
}
