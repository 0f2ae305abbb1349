// Stand-in for the image cropper library, which no registry here serves: asks the system for a
// picture, cuts the largest centred area of the asked aspect ratio out of it, scales it to the
// asked size, clears what lies outside an oval when the shape is OVAL, saves it as a PNG in the
// cache and returns its URI (or the error, with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts the centred area at once, whereas the library's activity first shows the picture in a crop
 * window the user moves and resizes.
 */
public class CropImageActivity extends Activity {

    static final String TITLE = "cropper.title";
    static final String SHAPE = "cropper.shape";
    static final String WIDTH = "cropper.width";
    static final String HEIGHT = "cropper.height";
    static final String RATIO_X = "cropper.ratioX";
    static final String RATIO_Y = "cropper.ratioY";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(TITLE)) {
            setTitle(getIntent().getCharSequenceExtra(TITLE));
        }
        if (savedInstanceState == null) {
            // Opens only a content picker; the library offers a chooser that also includes the
            // camera.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                Uri cropped = crop(data.getData());
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, cropped));
            } catch (IOException | RuntimeException e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bitmap picture;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (picture == null) {
            throw new IOException("The picture could not be read: " + source);
        }
        Intent options = getIntent();
        int ratioX = options.getIntExtra(RATIO_X, picture.getWidth());
        int ratioY = options.getIntExtra(RATIO_Y, picture.getHeight());
        int cutWidth = Math.min(picture.getWidth(), picture.getHeight() * ratioX / ratioY);
        int cutHeight = Math.min(picture.getHeight(), cutWidth * ratioY / ratioX);
        Rect cut = new Rect((picture.getWidth() - cutWidth) / 2, (picture.getHeight() - cutHeight) / 2, 0, 0);
        cut.right = cut.left + cutWidth;
        cut.bottom = cut.top + cutHeight;
        int width = options.getIntExtra(WIDTH, cutWidth);
        int height = options.getIntExtra(HEIGHT, cutHeight);

        // Stretches to exactly the requested size, unlike the library, whose setRequestedSize
        // resizes inside those bounds and keeps the crop's proportions.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF target = new RectF(0, 0, width, height);
        if (options.getSerializableExtra(SHAPE) == CropImageView.CropShape.OVAL) {
            canvas.drawOval(target, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(picture, cut, target, paint);

        File file = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
