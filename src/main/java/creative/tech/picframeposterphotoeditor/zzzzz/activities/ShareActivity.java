/*
 * Displays the picture stored at the editor's saved path and, through its two buttons, either
 * offers that file to other apps or reports success back to the activity that started it.
 */
package creative.tech.picframeposterphotoeditor.zzzzz.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.activities.CollageEditingActivity;

import java.io.File;

/**
 * Shows the image saved at CollageEditingActivity.savedPath. Share sends it to other apps; Home
 * returns RESULT_OK, which closes the editor too.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile gives null when nothing readable is at savedPath, which leaves the image view
        // empty.
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(BitmapFactory.decodeFile(CollageEditingActivity.savedPath));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // The file goes out as a file Uri in EXTRA_STREAM, typed as JPEG, through a system
                // chooser titled with the share string.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(CollageEditingActivity.savedPath)));
                startActivity(Intent.createChooser(send, getString(R.string.share)));
                break;
            case R.id.btn_home:
                // The caller receives RESULT_OK in its onActivityResult.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
