/*
 * Shows the bitmap held in SplashActivity.selectedBitmap in a GPUImageView and lets the user
 * adjust it with eight seek bars, only one of which is visible at a time. Each bar's listener maps
 * its progress to a filter parameter, builds a fresh filter, stores it in currentFilter and
 * replaces the view's filter. Only the most recently moved adjustment is shown, and earlier ones
 * are discarded. onCreate must load sourceBitmap before initViews hands it to the view, and
 * onClick hides every bar before revealing the one for the tapped control. Closing saves the
 * filtered picture, reads it back into the shared bitmap and returns RESULT_OK.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class EitImageActivityMain extends AppCompatActivity implements View.OnClickListener {
    /**
     * Taken from SplashActivity.selectedBitmap in onCreate; every filter is drawn over this
     * unfiltered input.
     */
    Bitmap sourceBitmap;
    GPUImageView gpuImageView;
    /**
     * Last filter built by any listener; each slider overwrites it, so filters never stack.
     */
    GPUImageFilter currentFilter;
    private SeekBar sharpSeekBar, hueSeekBar, brightnessSeekBar, saturationSeekBar, contrastSeekBar, toneSeekBar, temperatureSeekBar, vignetteSeekBar;

    /**
     * Requires sourceBitmap to be assigned first, because it is passed straight to the view.
     */
    private void initViews() {
        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageview);
        gpuImageView.setImage(sourceBitmap);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness);
        contrastSeekBar = (SeekBar) findViewById(R.id.seek_contrast);
        saturationSeekBar = (SeekBar) findViewById(R.id.seek_Saturaion);
        hueSeekBar = (SeekBar) findViewById(R.id.seek_Hue);
        sharpSeekBar = (SeekBar) findViewById(R.id.seek_sharp);
        toneSeekBar = (SeekBar) findViewById(R.id.seek_Tone);
        temperatureSeekBar = (SeekBar) findViewById(R.id.seek_Temprature);
        vignetteSeekBar = (SeekBar) findViewById(R.id.seek_Vignette);
        setupBrightnessSeekBar();
        setupContrastSeekBar();
        setupSaturationSeekBar();
        setupHueSeekBar();
        setupSharpSeekBar();
        // This is the only setup that also applies a filter at once, so the image opens with a
        // vignette (start 0.3, end 0.75) rather than unfiltered.
        setupVignetteSeekBar();
        setupTemperatureSeekBar();
        setupToneSeekBar();
        // All bars start hidden; onClick reveals one.
        hideAdjustControls();
    }

    private void setupToneSeekBar() {
        toneSeekBar.setMax(100);
        // In every setup here, setProgress runs before the listener is attached, so a start
        // position such as 25 applies no filter until the bar is moved.
        toneSeekBar.setProgress(25);
        toneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                return start + (end - start) * progress / 100.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shadows stay at 0 and highlights follow progress/100: progress 25 gives 0.25 and
                // 100 gives 1.0.
                currentFilter = new GPUImageHighlightShadowFilter(0.0f, lerp(progress, 0.0f, 1.0f));
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    private void setupTemperatureSeekBar() {
        temperatureSeekBar.setMax(100);
        temperatureSeekBar.setProgress(25);
        temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                return start + (end - start) * progress / 100.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Temperature runs from 2000 at progress 0 to 35000 at 100, with tint fixed at 0;
                // the start position 25 maps to 2000 + 33000 × 0.25 = 10250.
                currentFilter = new GPUImageWhiteBalanceFilter(lerp(progress, 2000.0f, 35000.0f), 0.0f);
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    private void setupVignetteSeekBar() {
        // Centre of the image in normalised coordinates, shared by the initial vignette and every
        // later one; it is final so the listener can capture it.
        final PointF center = new PointF();
        center.x = .5f;
        center.y = .5f;
        // Applied at once with start 0.3, a black colour and end 0.75, replacing whatever filter
        // was on the view.
        currentFilter = new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
        gpuImageView.setFilter(currentFilter);

        // A max of 75, with lerp dividing by 100, keeps the vignette start between 0 and 0.75, so
        // it never passes the fixed end of 0.75; progress 30 reproduces the initial 0.3.
        vignetteSeekBar.setMax(75);
        vignetteSeekBar.setProgress(0);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                return start + (end - start) * progress / 100.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the current progress as a short toast when dragging begins.
                Toast.makeText(EitImageActivityMain.this, seekBar.getProgress() + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentFilter = new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, lerp(progress, 0.0f, 1.0f), 0.75f);
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    private void setupSharpSeekBar() {
        sharpSeekBar.setMax(100);
        sharpSeekBar.setProgress(52);
        sharpSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                return start + (end - start) * progress / 100.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sharpness spans -1.8 at progress 0 to 2.0 at 100; the start position 52 gives
                // -1.8 + 3.8 × 0.52 = 0.176.
                currentFilter = new GPUImageSharpenFilter(lerp(progress, -1.8f, 2.0f));
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    private void setupHueSeekBar() {
        hueSeekBar.setMax(360);
        hueSeekBar.setProgress(0);
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                // Divides by 360 to match the bar's max, so with start 0 and end 360 the result
                // equals the progress in degrees.
                return start + (end - start) * progress / 360.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is treated as 1, so the smallest hue sent is 1 degree rather than 0.
                if (progress == 0) {
                    progress = 1;
                }
                currentFilter = new GPUImageHueFilter(lerp(progress, 0.0f, 360.0f));
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    private void setupSaturationSeekBar() {
        // lerp divides by 100 while the max is 200, so the saturation factor is progress/50: the
        // start position 100 gives 2.0 and the far end gives 4.0.
        saturationSeekBar.setMax(200);
        saturationSeekBar.setProgress(100);
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                return start + (end - start) * progress / 100.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 becomes 1, so saturation bottoms out at 0.02 rather than 0.
                if (progress == 0) {
                    progress = 1;
                }
                currentFilter = new GPUImageSaturationFilter(lerp(progress, 0.0f, 2.0f));
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    private void setupBrightnessSeekBar() {
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress(50);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                // Divides by 140 while the max is 100, so brightness runs from -0.6 at progress 0
                // to about 0.543 at 100; the start position 50 gives about -0.029.
                return start + (end - start) * progress / 140.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentFilter = new GPUImageBrightnessFilter(lerp(progress, -0.6f, 1.0f));
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    private void setupContrastSeekBar() {
        // lerp divides by 100 against a max of 300, so contrast is 0.5 + progress/50: progress 100
        // gives 2.5 and 300 gives 6.5.
        contrastSeekBar.setMax(300);
        contrastSeekBar.setProgress(100);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float lerp(int progress, float start, float end) {
                return start + (end - start) * progress / 100.0f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 becomes 1, giving a minimum contrast of 0.52.
                if (progress == 0) {
                    progress = 1;
                }
                currentFilter = new GPUImageContrastFilter(lerp(progress, 0.5f, 2.5f));
                gpuImageView.setFilter(currentFilter);
            }
        });
    }

    /**
     * GONE frees each bar's layout space; this runs at start and before every click, so at most
     * one bar shows.
     */
    private void hideAdjustControls() {
        brightnessSeekBar.setVisibility(View.GONE);
        contrastSeekBar.setVisibility(View.GONE);
        saturationSeekBar.setVisibility(View.GONE);
        hueSeekBar.setVisibility(View.GONE);
        sharpSeekBar.setVisibility(View.GONE);
        vignetteSeekBar.setVisibility(View.GONE);
        temperatureSeekBar.setVisibility(View.GONE);
        toneSeekBar.setVisibility(View.GONE);
    }

    // Saves the filtered image, reloads it as the shared bitmap and returns to the caller
    private void saveAndFinish() {
        // Saving is asynchronous: the listener runs only after GPUImage has written the filtered
        // picture as gpuimage.jpg into the "GPUImage" pictures folder.
        gpuImageView.saveToPictures("GPUImage", "gpuimage.jpg", new GPUImageView.OnPictureSavedListener() {
            @Override
            public void onPictureSaved(Uri uri) {
                try {
                    // Reading the saved file back through the content resolver puts the filtered
                    // image into the shared bitmap the caller picks up.
                    SplashActivity.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    setResult(RESULT_OK);
                    finish();
                } catch (IOException e) {
                    // A failed read only logs, leaving the shared bitmap unchanged and the screen
                    // open with no result set.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Every click first hides all bars, so a tool tap swaps the visible bar, and close or back
        // leave none showing.
        hideAdjustControls();
        switch (view.getId()) {
            case R.id.iv_Close:
                saveAndFinish();
                break;
            case R.id.iv_back_Edit:
                // Back finishes without saving or setting a result, so the shared bitmap keeps its
                // unfiltered value.
                finish();
                break;
            case R.id.ll_Bright:
                brightnessSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Contrast:
                contrastSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Hue:
                hueSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Sat:
                saturationSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Sharp:
                sharpSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Temprature:
                temperatureSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Tone:
                toneSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Vignette:
                vignetteSeekBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eit_image_main);
        // Must come before initViews, which passes sourceBitmap to the GPUImageView.
        sourceBitmap = SplashActivity.selectedBitmap;
        initViews();
    }
}
