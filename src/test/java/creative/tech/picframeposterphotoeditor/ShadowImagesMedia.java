// Stand-in for a device's MediaStore.Images.Media.getBitmap under Robolectric, whose own shadow
// answers a blank 100x100 bitmap whatever the Uri. Like a device, this one decodes the image behind
// the Uri. robolectric.properties registers it for every run.
package creative.tech.picframeposterphotoeditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
