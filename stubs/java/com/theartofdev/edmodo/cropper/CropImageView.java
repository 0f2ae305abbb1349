// Stand-in for the image cropper library, which no registry here serves: the image view and the
// option types that CropImage's builder takes.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {

    public enum Guidelines { ON }

    public enum ScaleType { FIT_CENTER }

    public enum CropShape { RECTANGLE, OVAL }

    public CropImageView(Context context) {
        super(context);
    }

    /**
     * This decodes on the main thread, unlike the library, which loads the image in a background
     * task.
     */
    public void setImageUriAsync(Uri uri) {
        post(() -> setImageURI(uri));
    }
}
