/*
 * Edits the bitmap in SplashActivity.selectedBitmap inside a GPUImageView held by a FrameLayout,
 * under a row of tabs that each toggle one panel. The contrast slider rebuilds the view's contrast
 * filter and a numeric label; the brightness slider only updates its label, and the blur slider
 * only records blurRadius. The four toggle flags read true while their panel is hidden, and each
 * tab hides the other three panels and resets their flags. Close captures the frame as a bitmap,
 * writes it as a JPEG under external storage and publishes the path in
 * CollageEditingActivity.savedPath, which the caller reads after RESULT_OK.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageEditingActivity2 extends AppCompatActivity implements View.OnClickListener {
    private SeekBar brightnessSeekBar, colorSeekBar, blurSeekBar;
    private ImageView closeButton, backButton;
    private Bitmap flowerBitmap, sourceBitmap, editedBitmap;
    private GPUImageView gpuImageView;
    private LinearLayout resetButton, effectButton, contrastButton, blurButton, brightnessButton, brightnessPanel, effectListPanel, contrastPanel, blurOpacityPanel;
    private TextView brightnessValueText, colorValueText;
    /**
     * Each flag is true while its panel is hidden, meaning the next tap on its tab will show it;
     * the effect list starts INVISIBLE to match.
     */
    private Boolean effectListVisible = true, contrastPanelVisible = true, blurPanelVisible = true, brightnessPanelVisible = true;
    private FrameLayout mainFrame;
    private int activeTab = 1;
    private boolean enabled = true;
    /**
     * Twenty values laid out as four rows of five, with 1 on the diagonal and 0 elsewhere, which
     * is the identity in the 4×5 form Android's ColorMatrix uses.
     */
    public float[] identityMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Set to the blur slider's progress plus one, so it is at least 1.
     */
    private int blurRadius = 1;
    /**
     * Contrast 1.0 leaves the image unchanged; onCreate applies this filter and Reset restores an
     * equal one.
     */
    GPUImageFilter currentFilter = new GPUImageContrastFilter(1.0f);

    /**
     * Writes the bitmap as a JPEG into an Images folder under a folder named after the app on
     * external storage. The file is named by the current time to the second, and its absolute path
     * is recorded in CollageEditingActivity.savedPath, which onClick checks to detect failure.
     */
    private void saveImage(Bitmap bitmap) {


        Log.v("TAG", "saveImageInCache is called");

        File storageDir = Environment
                .getExternalStorageDirectory();

        String PATH = storageDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Images";

        File file = new File(PATH);
        // mkdirs creates any missing parent folders; its result is ignored, so a folder that
        // cannot be made shows up as a write failure below.
        file.mkdirs();
        SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss");

        // The name follows yyyyMMdd_HHmmss, so two saves within the same second share a name and
        // the later write replaces the earlier file.
        String imageName = timestamp.format(new Date()) + ".jpeg";
        File newFile = new File(file,imageName);
        newFile.renameTo(newFile);
        String URIPATH = "file://" + storageDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Images/" + imageName;

        // savedPath is published before the write and cleared again if writing below fails.
        CollageEditingActivity.savedPath = storageDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Images/" + imageName;
        Log.d("cache uri=", URIPATH);

        try (OutputStream fout = new FileOutputStream(newFile)) {

            // Quality 100 is JPEG's highest setting; the compress result is not checked, so only
            // an exception marks the save as failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);

            fout.flush();

            fout.close();
            // The media scanner broadcast asks the system to index the new file so it appears in
            // the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile));
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
            CollageEditingActivity.savedPath = null;
        }

    }

    /**
     * Must run after setContentView; besides binding views, it loads the shared bitmap into the
     * GPUImageView and attaches the three slider listeners.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back_Edit);
        backButton.setOnClickListener(this);
        effectListPanel = (LinearLayout) findViewById(R.id.ll_effect_list);
        // INVISIBLE matches effectListVisible being true, so the first Effect tap shows the list.
        effectListPanel.setVisibility(View.INVISIBLE);
        mainFrame = (FrameLayout) findViewById(R.id.fl_Main_Edit);
        gpuImageView = (GPUImageView) findViewById(R.id.iv_SelectedImage);
        sourceBitmap = SplashActivity.selectedBitmap;
        gpuImageView.setImage(sourceBitmap);
        flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower);
        closeButton = (ImageView) findViewById(R.id.iv_Close);
        closeButton.setOnClickListener(this);
        resetButton = (LinearLayout) findViewById(R.id.ll_Reset);
        resetButton.setOnClickListener(this);
        effectButton = (LinearLayout) findViewById(R.id.ll_Effect);
        effectButton.setOnClickListener(this);
        contrastButton = (LinearLayout) findViewById(R.id.ll_Contrast);
        contrastButton.setOnClickListener(this);
        blurButton = (LinearLayout) findViewById(R.id.ll_Blur);
        blurButton.setOnClickListener(this);
        brightnessButton = (LinearLayout) findViewById(R.id.ll_Bright);
        brightnessButton.setOnClickListener(this);

        contrastPanel = (LinearLayout) findViewById(R.id.ll_Contrast_Seek);
        colorSeekBar = (SeekBar) findViewById(R.id.seek_color);
        colorValueText = (TextView) findViewById(R.id.tv_color);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress / 10 is integer division, so contrast moves in whole steps: progress 25
                // gives 2.0 and 255 gives 25.0. Progress 0 to 9 yields 0, which is replaced by the
                // neutral 1.0.
                float contrast = progress / 10;
                if (contrast == 0.0f) {
                    contrast = 1.0f;
                }
                currentFilter = new GPUImageContrastFilter(contrast);

                gpuImageView.setFilter(currentFilter);
                // The label is progress as a percentage of 510, minus 50: progress 0 shows -50,
                // 255 shows 0 and 510 shows 50. Values above and below 255 take the same path.
                int label = (int) (progress / 510.0f * 100.0f) - 50;
                if (progress == 255) {
                    colorValueText.setText("0");
                } else if (progress > 255) {
                    colorValueText.setText(label + "");
                } else {
                    colorValueText.setText(label + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        blurOpacityPanel = (LinearLayout) findViewById(R.id.ll_Blur_Opacity);
        blurSeekBar = (SeekBar) findViewById(R.id.sb_bluring);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only stored; no filter here reads blurRadius, so moving this slider leaves the
                // image as it is.
                blurRadius = progress+1;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        brightnessPanel = (LinearLayout) findViewById(R.id.ll_Brightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness);
        brightnessValueText = (TextView) findViewById(R.id.tv_brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same labelling on a scale of 200: progress 0 shows -50, 100 shows 0 and 200
                // shows 50. This listener sets no filter, so the picture's brightness does not
                // change.
                int label = (int) (progress / 200.0f * 100.0f) - 50;
                if (progress == 100) {
                    brightnessValueText.setText("0");
                } else if (progress > 100) {
                    brightnessValueText.setText(label + "");
                } else {
                    brightnessValueText.setText(label + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }


    /**
     * Copies the frame's drawing cache so the bitmap outlives the cache, which is released when
     * caching is turned off again; the copy must be made before setDrawingCacheEnabled(false).
     */
    private Bitmap captureEditedBitmap() {
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(mainFrame.getDrawingCache());
        // setConfig exists only from KitKat on; on older versions the copy keeps the cache's own
        // config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            b.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrame.setDrawingCacheEnabled(false);
        return b;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // For request 20 the returned intent must carry extras; a true ToHome closes
                    // this screen too and forwards the flag to its own caller with RESULT_OK.
                    if (data.getExtras().getBoolean("ToHome")) {
                        Intent i = new Intent();
                        i.putExtra("ToHome", true);
                        setResult(RESULT_OK, i);
                        finish();
                    }

                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles the tab buttons plus close and back, all registered on this listener in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Order matters: tab highlights are cleared, the frame is captured and saved
            // synchronously, and only then is the result set, so the file exists when the caller
            // resumes. A failed save sets no result and the screen stays open.
            case R.id.iv_Close:
                resetButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightnessButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                editedBitmap = captureEditedBitmap();
                saveImage(editedBitmap);
                if (CollageEditingActivity.savedPath == null) {
                    Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    break;
                }

                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.iv_back_Edit:
                // Back closes without saving or setting a result.
                finish();
                break;
            case R.id.ll_Reset:
                // The sliders go back to their layout positions, then the contrast filter to the
                // neutral one onCreate sets, over the one the contrast listener just set.
                colorSeekBar.setProgress(255);
                // Brightness 100 returns its label to 0.
                brightnessSeekBar.setProgress(100);
                // Through the blur listener this also resets blurRadius to 1.
                blurSeekBar.setProgress(0);
                currentFilter = new GPUImageContrastFilter(1.0f);
                gpuImageView.setFilter(currentFilter);
                break;
            // Each tab paints itself text_selected and the other tabs colorSecondary, then toggles
            // its own panel between VISIBLE and INVISIBLE. It hides the other panels with GONE and
            // sets their flags back to true, so their next tap shows them.
            case R.id.ll_Blur:
                resetButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurButton.setBackgroundColor(getResources().getColor(R.color.text_selected));
                brightnessButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                if (blurPanelVisible) {
                    blurOpacityPanel.setVisibility(View.VISIBLE);
                    blurPanelVisible = false;
                } else {
                    // INVISIBLE on the second tap keeps the panel's space, while the GONE used by
                    // the other tabs frees it.
                    blurOpacityPanel.setVisibility(View.INVISIBLE);
                    blurPanelVisible = true;
                }
                effectListPanel.setVisibility(View.GONE);
                effectListVisible = true;

                contrastPanel.setVisibility(View.GONE);
                contrastPanelVisible = true;
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelVisible = true;
                break;
            case R.id.ll_Bright:
                resetButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightnessButton.setBackgroundColor(getResources().getColor(R.color.text_selected));
                if (brightnessPanelVisible) {
                    brightnessPanel.setVisibility(View.VISIBLE);
                    brightnessPanelVisible = false;
                } else {
                    brightnessPanel.setVisibility(View.INVISIBLE);
                    brightnessPanelVisible = true;
                }
                effectListPanel.setVisibility(View.GONE);
                effectListVisible = true;

                contrastPanel.setVisibility(View.GONE);
                contrastPanelVisible = true;
                blurOpacityPanel.setVisibility(View.GONE);
                blurPanelVisible = true;
                break;
            case R.id.ll_Contrast:
                resetButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastButton.setBackgroundColor(getResources().getColor(R.color.text_selected));
                blurButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightnessButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                if (contrastPanelVisible) {
                    contrastPanel.setVisibility(View.VISIBLE);
                    contrastPanelVisible = false;
                } else {
                    contrastPanel.setVisibility(View.INVISIBLE);
                    contrastPanelVisible = true;
                }
                effectListPanel.setVisibility(View.GONE);
                effectListVisible = true;

                blurOpacityPanel.setVisibility(View.GONE);
                blurPanelVisible = true;
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelVisible = true;
                break;

            // The effect list follows the same toggle; this tab sets no filter itself.
            case R.id.ll_Effect:
                resetButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectButton.setBackgroundColor(getResources().getColor(R.color.text_selected));
                contrastButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightnessButton.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                if (effectListVisible) {
                    effectListPanel.setVisibility(View.VISIBLE);
                    effectListVisible = false;
                } else {
                    effectListPanel.setVisibility(View.INVISIBLE);
                    effectListVisible = true;
                }

                contrastPanel.setVisibility(View.GONE);
                contrastPanelVisible = true;
                blurOpacityPanel.setVisibility(View.GONE);
                blurPanelVisible = true;
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelVisible = true;
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing2);
        initViews();
        // Applies the neutral contrast filter so the view has a filter set before any slider
        // moves.
        gpuImageView.setFilter(currentFilter);
    }



}
