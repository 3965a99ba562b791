/*
 * Lets the user pick a scene or poster template from a horizontal thumbnail strip, shows the
 * matching editor fragment in the container frame, and saves the result as a JPEG before opening
 * the share screen. Tab clicks rebuild the thumbnail adapter and flip sceneMode, which openEditor
 * reads to choose between the two fragment types. Saving runs in SaveTask: the frame is drawn into
 * collageBitmap on the main thread, then cropped and written in the background, and whatever is
 * left in savedPath decides whether ShareActivity opens. An OK result from that screen closes this
 * activity with OK too. Full-screen ads load at creation and on each resume.
 */
package creative.tech.picframeposterphotoeditor.picframe.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.adapters.ThumbnailAdapter;
import creative.tech.picframeposterphotoeditor.picframe.fragments.PosterFragment;
import creative.tech.picframeposterphotoeditor.picframe.fragments.SceneFragment;
import creative.tech.picframeposterphotoeditor.picframe.porterImage.HorizontalListView;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Static, so it outlives this instance. It is reset to 0 when a new editor starts and on
     * every tab switch, matching the fresh adapter's default highlight.
     */
    public static int selectedIndex=0;
    /**
     * True while the scene tab is active. onClick sets it and openEditor reads it to pick the
     * fragment type. It starts true to match the scene list and the SceneFragment that onCreate
     * sets up.
     */
    private boolean sceneMode = true;

    /**
     * Read without a null check in openEditor and SaveTask, so it must be assigned before either
     * runs. Both hide it, so it is out of the way before a new editor appears and before the frame
     * is captured.
     */
    public static RelativeLayout overlayLayout;

    private FrameLayout editorFrame;
    /**
     * Holds the full capture from onPreExecute, then the cropped copy, or null, after the
     * background step.
     */
    public static Bitmap collageBitmap;

    /**
     * interstitialAd is shown as soon as it loads; resumeAd is rebuilt on every resume and shown
     * only after a successful save.
     */
    private InterstitialAd interstitialAd, resumeAd;
    /**
     * Absolute path of the last JPEG written, or null after a failed write; SaveTask returns it as
     * its result.
     */
    public static String savedPath;

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap, keeping alpha so
     * cropToContent can trim transparent margins. A view that has not been laid out has zero size,
     * and createBitmap rejects that.
     */
    private Bitmap captureView(View v)
    {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    private HorizontalListView thumbnailList;
    private TextView  sceneTab, posterTab;
    /**
     * Drawable ids for the current tab, replaced by a new list on each tab switch; the adapter
     * holds this same list.
     */
    private ArrayList<Integer> thumbnails;
    private ThumbnailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        initViews();
        loadInterstitialAd();
        selectedIndex = 0;
        showFragment(new SceneFragment(),"Scene1");
    }

    private void initViews()
    {
        ((ImageView)findViewById(R.id.fback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sceneTab = (TextView) findViewById(R.id.tv_scene);
        posterTab= (TextView) findViewById(R.id.tv_poster);

        editorFrame = (FrameLayout) findViewById(R.id.fl_container);
        thumbnailList = (HorizontalListView) findViewById(R.id.hl_scene_temp);
        // The scene list is built first to match sceneMode's starting value.
        setupSceneList();
    }

    /**
     * Replaces the adapter with a fresh one over the poster ids, so position 0 is highlighted
     * again. A tap stores the position, moves the highlight, redraws the strip, then swaps in a
     * new editor fragment.
     */
    private void setupPosterList() {
        loadPosterThumbnails();
        adapter = new ThumbnailAdapter(this, thumbnails);
        thumbnailList.setAdapter(adapter);
        thumbnailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                openEditor(selectedIndex);
            }
        });
    }

    /**
     * The order of the adds is the strip order, so a position in selectedIndex refers to the id
     * added at that index; thirteen posters in all.
     */
    private void loadPosterThumbnails() {
        thumbnails = new ArrayList<>();
        thumbnails.clear();
        thumbnails.add(R.drawable.thumb_poster_1);
        thumbnails.add(R.drawable.thumb_poster_2);
        thumbnails.add(R.drawable.thumb_poster_3);
        thumbnails.add(R.drawable.thumb_poster_4);
        thumbnails.add(R.drawable.thumb_poster_5);
        thumbnails.add(R.drawable.thumb_poster_6);
        thumbnails.add(R.drawable.thumb_poster_7);
        thumbnails.add(R.drawable.thumb_poster_8);
        thumbnails.add(R.drawable.thumb_poster_9);
        thumbnails.add(R.drawable.thumb_poster_11);
        thumbnails.add(R.drawable.thumb_poster_14);
        thumbnails.add(R.drawable.thumb_poster_13);
        thumbnails.add(R.drawable.thumb_poster_12);
    }

    /**
     * Same flow as setupPosterList, over the scene ids.
     */
    private void setupSceneList() {
        loadSceneThumbnails();
        adapter = new ThumbnailAdapter(this, thumbnails);
        thumbnailList.setAdapter(adapter);
        thumbnailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                openEditor(selectedIndex);
            }
        });
    }

    /**
     * Ten scene thumbnails, in strip order.
     */
    private void loadSceneThumbnails() {
        thumbnails = new ArrayList<>();
        thumbnails.clear();
        thumbnails.add(R.drawable.thumb_scene_1);
        thumbnails.add(R.drawable.thumb_scene_2);
        thumbnails.add(R.drawable.thumb_scene_3);
        thumbnails.add(R.drawable.thumb_scene_4);
        thumbnails.add(R.drawable.thumb_scene_5);
        thumbnails.add(R.drawable.thumb_scene_6);
        thumbnails.add(R.drawable.thumb_scene_7);
        thumbnails.add(R.drawable.thumb_scene_8);
        thumbnails.add(R.drawable.thumb_scene_9);
        thumbnails.add(R.drawable.thumb_scene_10);
    }

    /**
     * Replaces whatever sits in the container and tags the new fragment as Scene1 or Poster1.
     * Entries go on the back stack, but onBackPressed finishes the activity instead of popping
     * them.
     */
    private void showFragment(Fragment newFragment, String tagName) {
        System.gc();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, newFragment,tagName);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Hides the overlay first, then always builds a new fragment instead of reusing the current
     * one, so every tap starts a clean editor in the current mode.
     */
    private void openEditor( final int index)
    {
        if(overlayLayout.getVisibility()==View.VISIBLE)
            overlayLayout.setVisibility(View.GONE);
        if (sceneMode) {
            System.gc();
            showFragment(new SceneFragment(),"Scene1");
        } else {
            System.gc();
            showFragment(new PosterFragment(),"Poster1");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_poster:
                // Must be set before openEditor, which reads it to pick PosterFragment.
                sceneMode = false;
                setupPosterList();
                selectedIndex = 0;
                openEditor(selectedIndex);
                posterTab.setTextColor(getResources().getColor(R.color.text_selected));
                sceneTab.setTextColor(getResources().getColor(R.color.text_unselected));
                break;
            case R.id.tv_scene:
                // Set before openEditor so SceneFragment is chosen.
                sceneMode = true;
                setupSceneList();
                selectedIndex = 0;
                openEditor(selectedIndex);
                sceneTab.setTextColor(getResources().getColor(R.color.text_selected));
                posterTab.setTextColor(getResources().getColor(R.color.text_unselected));
                break;
            case R.id.ic_done:
                saveAndShare();
                break;
        }
    }
    /**
     * Raw AsyncTask: the argument is an empty String array and the result is the saved path, or
     * null when saving failed.
     */
    private class SaveTask extends AsyncTask {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            overlayLayout.setVisibility(View.GONE);
            // Views are drawn on the main thread; only the crop and the write run in the background.
            collageBitmap = captureView(editorFrame);
            progressDialog = new ProgressDialog(CollageEditingActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            return saveInBackground((String[])objects);
        }

        /**
         * Runs on the worker thread. savedPath is read only after saveBitmap returns, so the
         * result tells whether the write succeeded.
         */
        protected String saveInBackground(String... params) {
            collageBitmap = cropToContent(collageBitmap);
            saveBitmap(collageBitmap);
            return savedPath;
        }

        @Override
        protected void onPostExecute(Object o) {
            // o is the saved path, or null when saving failed.
            showShareScreen((String) o);
        }
        /**
         * Dismisses the dialog in both outcomes. On success it opens ShareActivity with request
         * code 111, which onActivityResult checks, then shows the resume ad if it has loaded.
         */
        protected void showShareScreen(String s) {
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(CollageEditingActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent in = new Intent(CollageEditingActivity.this, ShareActivity.class);
            startActivityForResult(in, 111);
            showResumeAd();
        }
    }
    private void saveAndShare()
    {
        // The empty array satisfies the String[] cast in doInBackground; no parameter is read.
        new SaveTask().execute(new String[0]);
    }

    // Trims fully transparent borders; returns null when no pixel is visible.
    Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Bounds start inverted so the first visible pixel sets all four. Example: in a 4x3 image
        // whose only visible pixels are (1,1) and (2,1), this gives left 1, right 2, top 1, bottom
        // 1, so the crop is 2x1 starting at (1,1).
        int top = height, bottom = -1, left = width, right = -1;
        final int alphaLimit = 0;
        for(int y=0; y<height; ++y) {
            for(int x=0; x<width; ++x) {
                // The shift and mask extract the alpha byte. With a limit of 0, any pixel that is
                // not fully transparent counts. This makes one getPixel call per pixel.
                if((bitmap.getPixel(x, y) >> 24 & 0xFF) >alphaLimit) {
                    left   = x < left   ? x : left ;
                    right  = x > right  ? x : right;
                    top    = y < top    ? y : top  ;
                    bottom = y > bottom ? y : bottom;
                }
            }
        }

        // When nothing was visible, right stays -1, which is below left, so the first test holds.
        return ((right  < left || bottom < top) ? null : Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1));
    }
    private void saveBitmap(Bitmap finale) {
        Log.v("TAG", "saveImageInCache is called");
        final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The folder is named after the app and sits at the external storage root; mkdirs creates
        // it if needed.
        File myDir = new File(root+"/"+getResources().getString(R.string.app_name));
        myDir.mkdirs();
        // The name is a timestamp to the second, so two saves within one second target the same
        // file, and the later write overwrites the earlier one.
        String fName = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date()) + ".jpeg";
        File newFile = new File(myDir, fName);
        newFile.renameTo(newFile);
        // Used only for the log line below.
        String uri = "file://"+root+"/"+getResources().getString(R.string.app_name)+"/"+fName;
        // Set before the write and cleared again if writing fails.
        savedPath = root+"/"+getResources().getString(R.string.app_name)+"/"+fName;
        Log.d("cache uri=", uri);
        try (OutputStream fOut = new FileOutputStream(newFile)) {
            // Quality 100 is the highest JPEG setting. After the write, the broadcast asks the
            // media scanner to index the file so galleries can list it.
            finale.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
        } catch (Exception e) {
            // A failed write, or a null crop with nothing to compress, clears savedPath, so the
            // share screen stays closed.
            e.printStackTrace();
            savedPath = null;
        }
    }

    /**
     * Shows the ad the moment it finishes loading, over whatever is on screen. The other callbacks
     * are empty, so a failed load has no visible effect.
     */
    private void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Uses the same ad unit but only loads; showResumeAd decides when it appears.
     */
    private void loadResumeAd()
    {
        resumeAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        resumeAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        resumeAd.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadResumeAd();
    }

    /**
     * Does nothing while the ad is missing or still loading, so the share flow never waits on it.
     */
    public void showResumeAd()
    {
        if (resumeAd != null && resumeAd.isAdLoaded()) {
            resumeAd.show();
        }
    }

}
