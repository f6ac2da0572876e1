/*
 * Runs one capture per instance: onCreate picks the target file and launches the capture, and
 * onActivityResult reports back and always finishes, whatever the outcome.
 */
package pl.dalvilor.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import pl.dalvilor.app.fragments.MainActionFragment;
import pl.dalvilor.app.util.SdCardUtil;

/**
 * Asks the camera app for a JPEG in SdCardUtil.DIRECTORY and returns its path as the RESULT_OK
 * extra "extra_image_uri". A cancelled capture returns no data.
 */
public class CameraActivity extends Activity {

    private static final int TAKE_PHOTO = 1;

    /**
     * Absolute path of the file handed to the camera, set in onCreate and returned as the result;
     * at 1700000000123 ms the file is 1700000000.jpg, so two captures within the same second get
     * the same name.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Named by whole seconds, as MainActionFragment.onTakePhoto names it.
        String imageFileName = System.currentTimeMillis() / 1000 + ".jpg";
        File file = new File(SdCardUtil.DIRECTORY + File.separator + imageFileName);
        filePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK sets a result; otherwise the activity finishes with the default
        // RESULT_CANCELED and the caller receives no path.
        if (resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra(MainActionFragment.EXTRA_IMAGE_URI, filePath);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
