/*
 * Builds the app's pictures subfolder on external storage and caches its absolute path in the
 * static DIRECTORY, which stays empty until createAlbumStorageDir has run once.
 */
package pl.dalvilor.app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SdCardUtil {

    public static String DIRECTORY_NAME = "MyDalvilor";
    public static String DIRECTORY = "";

    public static String createAlbumStorageDir(Context context) {
        // Get the directory for the app's private pictures directory.
        File file = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), DIRECTORY_NAME);
        // mkdirs also returns false when the folder already exists, so this log appears on every
        // call after the first; the path is stored either way.
        if (!file.mkdirs()) {
            Log.e("art", "Directory not created");
        }
        Log.e("art", file.getAbsolutePath());
        DIRECTORY = file.getAbsolutePath();
        return DIRECTORY;
    }


}
