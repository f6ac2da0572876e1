/*
 * Lists the photos saved in the SdCardUtil directory as a three-column grid, or shows a no-data
 * text when there are none. onStart clears the list and refills it from the directory on every
 * start, so the grid follows files added or removed while away. Tapping a photo opens
 * MyDalviLorDetailsFragment with its path, identified flag and last-modified date, pushed on the
 * back stack.
 */
package pl.dalvilor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.dalvilor.app.R;
import pl.dalvilor.app.util.SdCardUtil;
import pl.dalvilor.app.view.GalleryViewHolder;

import uk.co.ribot.easyadapter.EasyRecyclerAdapter;

public class MyDalviLorFragment extends BaseFragment {

    public static final String TAG = MyDalviLorFragment.class.getSimpleName();

    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_PATH = "extra_path";
    public static final String EXTRA_DATE = "extra_date";

    @Bind(R.id.rv_gallery)
    RecyclerView rvGallery;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Shared by loadImages, the adapter and the click listener; positions reported by the adapter
     * index into this list.
     */
    private List<String> images = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getActionBar().setTitle(R.string.title_my_dalvilor);
        hideCustomActionBar();
        rvGallery.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Without the clear, each return to this screen would append the directory's files again.
        images.clear();
        loadImages();
        if (images == null || images.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            rvGallery.setAdapter(new EasyRecyclerAdapter<>(getActivity(), GalleryViewHolder.class, images, imageClickListener));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_dalvilor;
    }

    GalleryViewHolder.ImageClickListener imageClickListener = new GalleryViewHolder.ImageClickListener() {
        @Override
        public void onImageClick(String image, boolean info, int position) {
            Bundle bundle = new Bundle();
            // The date comes from the file found at this position in images, while the path uses
            // the image value the holder passes in.
            bundle.putString(EXTRA_DATE, getFormattedDate(new File(images.get(position)).lastModified()));
            bundle.putBoolean(EXTRA_INFO, info);
            bundle.putString(EXTRA_PATH, image);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, MyDalviLorDetailsFragment.getInstance(bundle), MyDalviLorDetailsFragment.TAG)
                    .addToBackStack(MyDalviLorDetailsFragment.TAG)
                    .commit();
        }
    };

    public void loadImages() {
        String path = SdCardUtil.DIRECTORY;
        String[] string_images = new String[0];
        File directory = new File(path);

        if (directory.exists()) {
            // Entries are bare names in no guaranteed order, so each one is joined to the
            // directory below.
            string_images = directory.list();
        }
        // list() gives null when the directory can't be read
        if (string_images == null) {
            string_images = new String[0];
        }
        for (int i = 0; i < string_images.length; i++) {
            images.add(SdCardUtil.DIRECTORY + File.separator + string_images[i]);
        }
    }

    public String getFormattedDate(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        // Formats as two-digit day, two-digit month and four-digit year separated by slashes, in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(cal.getTime());
    }
}
