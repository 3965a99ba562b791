package creative.tech.picframeposterphotoeditor.zzzzz.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.activities.CollageEditingActivity;
import creative.tech.picframeposterphotoeditor.picframe.activities.ImageEditingActivity;
import creative.tech.picframeposterphotoeditor.picframe.activities.ImageEditingActivity2;

import java.io.IOException;

/**
 * Home screen: one button per editor. Each opens the gallery picker; the picked photo becomes the
 * shared selectedBitmap and that editor opens.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /** The photo every editor works on. */
    public static Bitmap selectedBitmap;

    // The request code of a pick is the index of the editor it opens.
    private static final Class<?>[] EDITORS = {CollageEditingActivity.class, ImageEditingActivity.class,
            ImageEditingActivity2.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onClick(View view) {
        int editor = 0;
        switch (view.getId()) {
            case R.id.btn_effects:
                editor = 1;
                break;
            case R.id.btn_editor2:
                editor = 2;
                break;
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), editor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no photo, opens nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null || requestCode >= EDITORS.length) {
            return;
        }
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            if (photo != null) {
                selectedBitmap = photo;
                startActivity(new Intent(this, EDITORS[requestCode]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
