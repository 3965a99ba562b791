/*
 * Lets the user adjust one picture, taken from SplashActivity.selectedBitmap, and save the result
 * as a JPEG under external storage. A tab bar toggles four panels: preset effect thumbnails, a
 * contrast slider, a blur slider and a brightness slider. Contrast and brightness both write into
 * the shared colorMatrix and reapply it as the view's filter, so each keeps the other's entries;
 * blur instead replaces the shown bitmap with a blurred copy of originalBitmap. Saving captures
 * mainFrame as drawn, writes it through saveImageToCache, and reports success only through
 * CollageEditingActivity.savedPath.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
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
import creative.tech.picframeposterphotoeditor.picframe.porterImage.TouchImageView;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One OnClickListener serves the back and close buttons, all five tabs and every effect thumbnail;
 * onClick tells them apart by view id.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    private TouchImageView selectedImage;
    private LinearLayout effectListLayout;
    /**
     * Each flag is true while its panel is hidden, meaning the next tap on its tab will show it. A
     * tab tap flips its own flag and sets the other three back to true, so switching tabs always
     * opens the new panel on the first tap.
     */
    private Boolean effectListVisible = true;
    private Boolean contrastVisible = true;
    private Boolean blurVisible = true;
    private Boolean brightnessVisible = true;
    /**
     * originalBitmap is the unblurred source the blur slider reads from on every change, so blur
     * levels never stack; reset reloads it from SplashActivity.
     */
    private Bitmap originalBitmap, overlayBitmap;
    private FrameLayout mainFrame;
    private ImageView effectsImage, overlayImage, backButton;
    private ImageView closeButton;
    /**
     * Holds the last frame captured on close, which is then passed to saveImageToCache.
     */
    private Bitmap editedBitmap;
    private LinearLayout resetTab, effectTab, contrastTab, blurTab, brightTab, contrastSeekLayout, blurLayout,
            brightnessLayout;
    private int scale = 1;
    private boolean flipped = true;
    private SeekBar colorSeekBar, blurSeekBar, brightnessSeekBar;
    private TextView colorValue, brightnessValue;
    /**
     * A 4x5 row-major color matrix (20 entries) shared by setContrast and setBrightness. Each
     * setter changes only its own entries and then reapplies the whole array, so one adjustment
     * does not undo the other.
     */
    public float[] colorMatrix;
    private int blurRadius;

    public ImageEditingActivity() {
        // Starts as the identity matrix: 1 at entries 0, 6, 12 and 18 and 0 in every offset, so
        // the first filter applied changes only the entries a slider writes.
        colorMatrix = new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
        // The blur listener later sets this to progress + 1, so it stays at least 1 for any
        // progress of 0 or more.
        blurRadius = 1;
    }

    /**
     * Builds the target as <external storage>/<app_name>/Images/<timestamp>.jpeg and writes the
     * bitmap there. The full path is published in CollageEditingActivity.savedPath, which stays
     * non-null only if the write succeeds.
     */
    private void saveImageToCache(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File sd = Environment.getExternalStorageDirectory();
        File dest = new File(sd.getAbsolutePath() + "/"+ getResources().getString(R.string.app_name) + "/Images");
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // throws, and the catch clears savedPath.
        dest.mkdirs();
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the second overwrites the first, since FileOutputStream truncates an existing
        // file.
        String imgName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dest, imgName);
        file.renameTo(file);
        String cacheUri = "file://" + sd.getAbsolutePath() + "/"+ getResources().getString(R.string.app_name)+ "/Images/" + imgName;
        // savedPath is set before anything is written and cleared again when the write below
        // fails.
        CollageEditingActivity.savedPath = sd.getAbsolutePath() + "/"+ getResources().getString(R.string.app_name)+ "/Images/" + imgName;
        Log.d("cache uri=", cacheUri);
        // A failure is logged and clears savedPath; the caller then stays open without a result.
        try (OutputStream outStream = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel, so any
            // transparency in the captured frame is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,outStream);
            outStream.flush();
            outStream.close();
            // Asks the media scanner to index the new file so gallery apps can list it; this runs
            // only when the write above did not throw.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }catch (Exception e){
            e.printStackTrace();
            CollageEditingActivity.savedPath = null;
        }
    }

    /**
     * Changes only the offset column and then sets a new ColorMatrixColorFilter built from the
     * whole shared matrix, so any contrast multipliers set earlier stay in the filter.
     */
    private void setBrightness(ImageView selectedImage, int sChange) {
        // Entries 4, 9 and 14 are the offset column of the red, green and blue rows in the 4x5
        // row-major color matrix. Writing the same value to all three shifts every channel
        // equally. Callers pass progress + 100, so the offset is progress - 100: progress 100
        // gives 0, and the bar's ends give -100 and +100.
        colorMatrix[4] = sChange - 200;
        colorMatrix[9] = sChange - 200;
        colorMatrix[14] = sChange - 200;
        selectedImage.setColorFilter(new ColorMatrixColorFilter(
                colorMatrix));
    }

    /**
     * Mirrors setBrightness: it writes only the diagonal multipliers and reapplies the full shared
     * matrix, so brightness offsets already set stay in effect.
     */
    private void setContrast(ImageView selectedImage, int sChange) {
        // Entries 0, 6 and 12 are the red, green and blue rows' own multipliers, so all three
        // channels scale alike. The float cast comes before the division, so progress 255 gives
        // 1.0, 510 gives 2.0 and 0 gives 0, rather than integer steps.
        colorMatrix[0] = (float) sChange / 255;
        colorMatrix[6] = (float) sChange / 255;
        colorMatrix[12] = (float) sChange / 255;
        selectedImage.setColorFilter(new ColorMatrixColorFilter(
                colorMatrix));
    }

    /**
     * Looks up every view, wires the listeners and shows the picture; it relies on onCreate having
     * set the layout first, and ends by setting up the effect thumbnails.
     */
    private void initViews() {
        backButton = (ImageView)findViewById(R.id.iv_back_Edit);
        backButton.setOnClickListener(this);
        effectListLayout = (LinearLayout)findViewById(R.id.ll_effect_list);
        // The list keeps its layout space but stays hidden until the effect tab is tapped.
        effectListLayout.setVisibility(View.INVISIBLE);
        mainFrame = (FrameLayout)findViewById(R.id.fl_Main_Edit);
        selectedImage = (TouchImageView)findViewById(R.id.iv_SelectedImage);
        effectsImage = (ImageView)findViewById(R.id.img_Effects);
        overlayImage = (ImageView)findViewById(R.id.img_Overlay);
        // Reads the picture from a static field on SplashActivity; the editor holds the same
        // reference rather than its own decode.
        originalBitmap = SplashActivity.selectedBitmap;
        selectedImage.setImageBitmap(originalBitmap);
        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower);
        closeButton = (ImageView)findViewById(R.id.iv_Close);
        closeButton.setOnClickListener(this);
        resetTab = (LinearLayout)findViewById(R.id.ll_Reset);
        resetTab.setOnClickListener(this);
        effectTab = (LinearLayout)findViewById(R.id.ll_Effect);
        effectTab.setOnClickListener(this);
        contrastTab = (LinearLayout)findViewById(R.id.ll_Contrast);
        contrastTab.setOnClickListener(this);
        blurTab = (LinearLayout)findViewById(R.id.ll_Blur);
        blurTab.setOnClickListener(this);
        brightTab = (LinearLayout)findViewById(R.id.ll_Bright);
        brightTab.setOnClickListener(this);
        contrastSeekLayout = (LinearLayout)findViewById(R.id.ll_Contrast_Seek);
        colorSeekBar = (SeekBar)findViewById(R.id.seek_color);
        colorValue = (TextView)findViewById(R.id.tv_color);
        // The int setAlpha takes 0 to 255, so 130 draws the effects layer at about half opacity.
        effectsImage.setAlpha(130);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                setContrast(selectedImage, i);
                    // The label shows truncated i * 100 / 510 minus 50, and each branch yields
                    // that same value. For example, 255 shows 0, 400 gives 78.43, truncated to 78,
                    // which shows 28, and 100 gives 19.6, truncated to 19, which shows -31.
                    if ( i == 255){
                        colorValue.setText((i - 255) + "");
                    }else{
                        if ( i > 255 ){
                            float fpercent = i / 510f * 100;
                            colorValue.setText( (int)fpercent - 50 + "");
                        }else{
                            float fpercent = i / 510f * 100;
                            colorValue.setText((int)fpercent - 50 + "");
                        }
                    }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        blurLayout = (LinearLayout)findViewById(R.id.ll_Blur_Opacity);
        blurSeekBar = (SeekBar)findViewById(R.id.sb_bluring);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 maps to radius 1, so the lowest slider position still passes a
                // positive radius to BlurHelper.
                blurRadius = i + 1;
                // Each progress step blurs the full originalBitmap again on the UI thread and
                // swaps the displayed bitmap, so the result always depends only on the current
                // radius.
                selectedImage.setImageBitmap(BlurHelper.blur(getApplicationContext(), originalBitmap, blurRadius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brightnessLayout = (LinearLayout)findViewById(R.id.ll_Brightness);
        brightnessSeekBar = (SeekBar)findViewById(R.id.seek_brightness);
        brightnessValue = (TextView)findViewById(R.id.tv_brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is shifted by 100 before it reaches setBrightness, so the channel
                // offset is progress - 100.
                setBrightness(selectedImage, i + 100);
                // The label shows truncated i * 100 / 200 minus 50, which is half of the offset
                // actually applied. For example, progress 150 adds +50 to each channel but shows
                // 25, 100 shows 0, and 0 shows -50.
                if ( i == 100 ){
                    brightnessValue.setText((i - 100) + "");
                }else{
                    if ( i > 100 ){
                        float fpercent = i / 200f * 100;
                        brightnessValue.setText( (int)fpercent - 50 + "");
                    }else{
                        float fpercent = i / 200f * 100;
                        brightnessValue.setText((int)fpercent - 50 + "");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        initEffectViews();
    }
    private ImageView effectOriginalView, effect1View, effect2View,
            effect3View, effect4View, effect5View, effect6View,
            effect7View, effect8View, effect9View, effect10View,
            effect11View, effect12View, effect13View, effect14View,
            effect15View, effect16View, effect17View, effect18View,
            effect19View, effect20View, effect21View, effect22View;
    /**
     * Finds the original thumbnail and 22 effect thumbnails (23 views), registers this activity as
     * their click listener, and gives each thumbnail its own effect. onClick then applies the same
     * ImageEffects method to the main image.
     */
    private void initEffectViews() {
        effectOriginalView = (ImageView)findViewById(R.id.ef_original);
        effectOriginalView.setOnClickListener(this);
        effect1View = (ImageView)findViewById(R.id.ef1);
        effect1View.setOnClickListener(this);
        effect2View = (ImageView)findViewById(R.id.ef2);
        effect2View.setOnClickListener(this);
        effect3View = (ImageView)findViewById(R.id.ef3);
        effect3View.setOnClickListener(this);
        effect4View = (ImageView)findViewById(R.id.ef4);
        effect4View.setOnClickListener(this);
        effect5View = (ImageView)findViewById(R.id.ef5);
        effect5View.setOnClickListener(this);
        effect6View = (ImageView)findViewById(R.id.ef6);
        effect6View.setOnClickListener(this);
        effect7View = (ImageView)findViewById(R.id.ef7);
        effect7View.setOnClickListener(this);
        effect8View = (ImageView)findViewById(R.id.ef8);
        effect8View.setOnClickListener(this);
        effect9View = (ImageView)findViewById(R.id.ef9);
        effect9View.setOnClickListener(this);
        effect10View = (ImageView)findViewById(R.id.ef10);
        effect10View.setOnClickListener(this);
        effect11View = (ImageView)findViewById(R.id.ef11);
        effect11View.setOnClickListener(this);
        effect12View = (ImageView)findViewById(R.id.ef12);
        effect12View.setOnClickListener(this);
        effect13View = (ImageView)findViewById(R.id.ef13);
        effect13View.setOnClickListener(this);
        effect14View = (ImageView)findViewById(R.id.ef14);
        effect14View.setOnClickListener(this);
        effect15View = (ImageView)findViewById(R.id.ef15);
        effect15View.setOnClickListener(this);
        effect16View = (ImageView)findViewById(R.id.ef16);
        effect16View.setOnClickListener(this);
        effect17View = (ImageView)findViewById(R.id.ef17);
        effect17View.setOnClickListener(this);
        effect18View = (ImageView)findViewById(R.id.ef18);
        effect18View.setOnClickListener(this);
        effect19View = (ImageView)findViewById(R.id.ef19);
        effect19View.setOnClickListener(this);
        effect20View = (ImageView)findViewById(R.id.ef20);
        effect20View.setOnClickListener(this);
        effect21View = (ImageView)findViewById(R.id.ef21);
        effect21View.setOnClickListener(this);
        effect22View = (ImageView)findViewById(R.id.ef22);
        effect22View.setOnClickListener(this);

        // Preview thumbnails show each effect applied to itself
        ImageEffects.applyOriginal(effectOriginalView);
        ImageEffects.applyEffect1(effect1View);
        ImageEffects.applyEffect2(effect2View);
        ImageEffects.applyEffect3(effect3View);
        ImageEffects.applyEffect4(effect4View);
        ImageEffects.applyEffect5(effect5View);
        ImageEffects.applyEffect6(effect6View);
        ImageEffects.applyEffect7(effect7View);
        ImageEffects.applyEffect8(effect8View);
        ImageEffects.applyEffect9(effect9View);
        ImageEffects.applyEffect10(effect10View);
        ImageEffects.applyEffect11(effect11View);
        ImageEffects.applyEffect12(effect12View);
        ImageEffects.applyEffect13(effect13View);
        ImageEffects.applyEffect14(effect14View);
        ImageEffects.applyEffect15(effect15View);
        ImageEffects.applyEffect16(effect16View);
        ImageEffects.applyEffect17(effect17View);
        ImageEffects.applyEffect18(effect18View);
        ImageEffects.applyEffect19(effect19View);
        ImageEffects.applyEffect20(effect20View);
        ImageEffects.applyEffect21(effect21View);
        ImageEffects.applyEffect22(effect22View);
    }

    /**
     * Renders mainFrame's drawing cache, which shows the picture as currently drawn with its
     * filter, position and the other layers in the frame. The bitmap is created while the cache is
     * still enabled, before the cache is turned off again.
     */
    private Bitmap captureEditedBitmap() {
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap bitmap1 = Bitmap.createBitmap(mainFrame.getDrawingCache());
        // Bitmap.setConfig exists only from API 19 (KITKAT), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap1.setConfig(Bitmap.Config.ARGB_8888);}
        mainFrame.setDrawingCacheEnabled(false);
        return bitmap1;
    }

    /**
     * When a child started with request code 20 returns OK with the ToHome extra set to true, this
     * screen passes ToHome back to its own caller and closes, so the return chains up the stack.
     * The code expects extras on every OK result for that code, because getExtras() is
     * dereferenced directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    boolean isToHome = data.getExtras().getBoolean("ToHome");
                    if(isToHome){
                        Intent intent = new Intent();
                        intent.putExtra("ToHome",true);
                        setResult(RESULT_OK, intent);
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
     * setContentView must come before initViews, because every findViewById there looks inside
     * this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        initViews();
    }

    /**
     * Routes each click by view id. Tab cases highlight the chosen tab and set the other four back
     * to colorSecondary before changing panel visibility.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back_Edit:
                finish();
                break;
            case R.id.iv_Close:
                resetTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                // Capture and the JPEG write both run here on the UI thread. The tab highlights
                // are cleared first, so none is left highlighted when the frame is captured.
                editedBitmap = captureEditedBitmap();
                saveImageToCache(editedBitmap);
                // A null savedPath means the write failed, so the screen stays open with a toast.
                // On success the result intent is empty, and the saved location is available only
                // through CollageEditingActivity.savedPath.
                if (CollageEditingActivity.savedPath == null) {
                    Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    break;
                }
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.ll_Reset:
                resetTab.setBackgroundColor(getResources().getColor(R.color.text_selected));
                effectTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                ImageEffects.applyOriginal(selectedImage);
                // A rotation of 360 degrees draws the same as 0, so this and setRotationY below
                // undo any turn or mirror set on the view.
                selectedImage.setRotation(360);
                scale = 1;
                selectedImage.setRotationY(360);
                flipped = true;
                // setProgress fires each listener only when the value changes. In that case
                // brightness 100 sets the offsets to 0, contrast 255 sets the multipliers to 1.0,
                // and blur 0 shows a radius-1 blur of originalBitmap. The lines after that then
                // override what the listeners showed.
                brightnessSeekBar.setProgress(100);
                colorSeekBar.setProgress(255);
                blurSeekBar.setProgress(0);
                // Setting the bitmap after blurSeekBar.setProgress(0) replaces the blurred image
                // the blur listener may have set. applyOriginal runs again after the slider
                // listeners, so its result is applied last.
                originalBitmap = SplashActivity.selectedBitmap;
                selectedImage.setImageBitmap(originalBitmap);
                ImageEffects.applyOriginal(selectedImage);
                // After a reset every panel is hidden and all four flags are true, so any tab's
                // first tap opens its panel.
                effectListLayout.setVisibility(View.INVISIBLE);
                contrastSeekLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                effectListVisible = true;
                contrastVisible = true;
                blurVisible = true;
                brightnessVisible = true;
                break;
            case R.id.ll_Effect:
                resetTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectTab.setBackgroundColor(getResources().getColor(R.color.text_selected));
                contrastTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                // Tapping an already open tab hides its panel with INVISIBLE, which keeps its
                // space. Switching from another tab hides the other panels with GONE, which frees
                // theirs.
                if (effectListVisible){
                    effectListLayout.setVisibility(View.VISIBLE);
                    effectListVisible = false;
                }else{
                    effectListLayout.setVisibility(View.INVISIBLE);
                    effectListVisible = true;
                }

                // Closing the other panels and setting their flags to true keeps at most one panel
                // open after any tab tap.
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;
                blurLayout.setVisibility(View.GONE);
                blurVisible = true;
                brightnessLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                break;
            case R.id.ll_Contrast:
                resetTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastTab.setBackgroundColor(getResources().getColor(R.color.text_selected));
                blurTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                if (contrastVisible){
                    contrastSeekLayout.setVisibility(View.VISIBLE);
                    contrastVisible = false;
                }else{
                    contrastSeekLayout.setVisibility(View.INVISIBLE);
                    contrastVisible = true;
                }
                // Here the effect list is hidden with GONE, although its own toggle and reset use
                // INVISIBLE, so whether the list keeps its space depends on which tab hid it.
                effectListLayout.setVisibility(View.GONE);
                effectListVisible = true;
                blurLayout.setVisibility(View.GONE);
                blurVisible = true;
                brightnessLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                break;
            case R.id.ll_Blur:
                resetTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurTab.setBackgroundColor(getResources().getColor(R.color.text_selected));
                brightTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                if (blurVisible){
                    blurLayout.setVisibility(View.VISIBLE);
                    blurVisible = false;
                }else {
                    blurLayout.setVisibility(View.INVISIBLE);
                    blurVisible = true;
                }
                effectListLayout.setVisibility(View.GONE);
                effectListVisible = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;
                brightnessLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                break;
            case R.id.ll_Bright:
                resetTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                effectTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                contrastTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                blurTab.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                brightTab.setBackgroundColor(getResources().getColor(R.color.text_selected));
                if (brightnessVisible){
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessVisible = false;
                }else {
                    brightnessLayout.setVisibility(View.INVISIBLE);
                    brightnessVisible = true;
                }
                effectListLayout.setVisibility(View.GONE);
                effectListVisible = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;
                blurLayout.setVisibility(View.GONE);
                blurVisible = true;
                break;
            // Each thumbnail applies to the main image the same ImageEffects method that
            // initEffectViews gave that thumbnail.
            case R.id.ef_original:
                ImageEffects.applyOriginal(selectedImage);
                break;
            case R.id.ef1:
                ImageEffects.applyEffect1(selectedImage);
                break;
            case R.id.ef2:
                ImageEffects.applyEffect2(selectedImage);
                break;
            case R.id.ef3:
                ImageEffects.applyEffect3(selectedImage);
                break;
            case R.id.ef4:
                ImageEffects.applyEffect4(selectedImage);
                break;
            case R.id.ef5:
                ImageEffects.applyEffect5(selectedImage);
                break;
            case R.id.ef6:
                ImageEffects.applyEffect6(selectedImage);
                break;
            case R.id.ef7:
                ImageEffects.applyEffect7(selectedImage);
                break;
            case R.id.ef8:
                ImageEffects.applyEffect8(selectedImage);
                break;
            case R.id.ef9:
                ImageEffects.applyEffect9(selectedImage);
                break;
            case R.id.ef10:
                ImageEffects.applyEffect10(selectedImage);
                break;
            case R.id.ef11:
                ImageEffects.applyEffect11(selectedImage);
                break;
            case R.id.ef12:
                ImageEffects.applyEffect12(selectedImage);
                break;
            case R.id.ef13:
                ImageEffects.applyEffect13(selectedImage);
                break;
            case R.id.ef14:
                ImageEffects.applyEffect14(selectedImage);
                break;
            case R.id.ef15:
                ImageEffects.applyEffect15(selectedImage);
                break;
            case R.id.ef16:
                ImageEffects.applyEffect16(selectedImage);
                break;
            case R.id.ef17:
                ImageEffects.applyEffect17(selectedImage);
                break;
            case R.id.ef18:
                ImageEffects.applyEffect18(selectedImage);
                break;
            case R.id.ef19:
                ImageEffects.applyEffect19(selectedImage);
                break;
            case R.id.ef20:
                ImageEffects.applyEffect20(selectedImage);
                break;
            case R.id.ef21:
                ImageEffects.applyEffect21(selectedImage);
                break;
            case R.id.ef22:
                ImageEffects.applyEffect22(selectedImage);
                break;
        }
    }
}
