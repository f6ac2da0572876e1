/*
 * Lets the user pick an image from the device's external image store. onResume queries MediaStore
 * for each image's id and path and builds a list of Image records in reverse _ID order, each with
 * a rotation read from its EXIF data. The list is shown in a four-column grid, or the no-data text
 * appears when it is empty. Tapping a cell returns that image's path to the caller with RESULT_OK
 * and finishes. The images list is shared by the query, the adapter and the click listener, and is
 * rebuilt on each resume.
 */
package pl.dalvilor.app.activities;

import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.dalvilor.app.R;
import pl.dalvilor.app.fragments.MainActionFragment;
import pl.dalvilor.app.view.SystemGalleryViewHolder;

import uk.co.ribot.easyadapter.EasyRecyclerAdapter;

public class GalleryActivity extends BaseActivity {
    @Bind(R.id.rv_gallery) RecyclerView rvGallery;
    @Bind(R.id.tv_no_data) TextView tvNoData;
    private List<Image> images = new ArrayList<>();
    /**
     * position indexes the images list, which is the same list object handed to the adapter in
     * checkForNewImages.
     */
    private SystemGalleryViewHolder.ImageClickListener listener = new SystemGalleryViewHolder.ImageClickListener() {
        @Override
        public void onImageClick(int position) {
            Intent intent = new Intent();
            // The caller receives the file path from the DATA column, not a content URI, under
            // EXTRA_IMAGE_URI.
            intent.putExtra(MainActionFragment.EXTRA_IMAGE_URI, images.get(position).filePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Setting the layout manager and refilling the list on every resume picks up images added
        // while the activity was paused.
        rvGallery.setLayoutManager(new GridLayoutManager(this, 4));
        // A fresh list is needed because checkForNewImages only appends; reusing the old one would
        // show every image twice after a second resume.
        images = new ArrayList<>();

        checkForNewImages();
    }

    public void checkForNewImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.MediaColumns.DATA};
        // Rows come back sorted by _ID ascending. Reading from the last row down therefore gives
        // descending ids, for example ids 3, 7, 9 become 9, 7, 3.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
        int column_index_data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int column_index_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int count = cursor.getCount();
        // Walk the cursor backwards so the newest images come first
        for (int i = count - 1; i >= 0; i--) {
            cursor.moveToPosition(i);
            Image image = new Image();
            image.id = cursor.getInt(column_index_id);
            image.filePath = cursor.getString(column_index_data);
            // Each row opens its file to read EXIF data, so the loop's cost grows with the number
            // of images.
            image.rotation = getRotation(cursor.getString(column_index_data));
            images.add(image);
        }
        cursor.close();
        if (images.isEmpty()) {
            // With no rows the grid gets no new adapter, and only the text is made visible.
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            rvGallery.setAdapter(new EasyRecyclerAdapter<Image>(this, SystemGalleryViewHolder.class, images, listener));
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180, and
     * ROTATE_270 gives 270. Normal, mirrored and transposed values fall through the switch and
     * give 0. A missing tag defaults to NORMAL and also gives 0.
     */
    public int getRotation(String filePath) {
        ExifInterface exif;
        int rotationInDegrees = 0;
        int orientation;

        try {
            exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationInDegrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationInDegrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationInDegrees = 270;
                        break;
                }
            }
        } catch (IOException e) {}
        return rotationInDegrees;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    /**
     * One record per MediaStore row. filePath is what gets returned to the caller, and rotation
     * comes from getRotation for the grid cell to use.
     */
    public class Image {
        public int id;
        public String filePath;
        public int rotation;
    }
}
