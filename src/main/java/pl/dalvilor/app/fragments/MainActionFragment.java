/*
 * Runs the main photo flow. The user takes a photo with CameraActivity or picks one with
 * GalleryActivity, and the chosen path goes to PreviewActivity, whose result decides what onStart
 * shows next. onActivityResult only records that result in fields, and onStart acts on them when
 * the fragment comes back. A success replaces this screen with IdentificationSuccessFragment, and
 * a second failure replaces it with IdentificationFailFragment. A first failure redraws this
 * screen with the photo as its background. A mode argument of 1 or 2 opens the camera or the
 * gallery straight away.
 */
package pl.dalvilor.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;

import pl.dalvilor.app.R;
import pl.dalvilor.app.activities.CameraActivity;
import pl.dalvilor.app.activities.GalleryActivity;
import pl.dalvilor.app.activities.PreviewActivity;

public class MainActionFragment extends BaseFragment {

    public static final String TAG = MainActionFragment.class.getSimpleName();
    public static final String EXTRA_IMAGE_MODE = "extra_image_mode";
    public static final String EXTRA_IMAGE_URI = "extra_image_uri";
    public static final String EXTRA_SEND_SUCCESS = "extra_send_success";
    public static final String EXTRA_IDENTIFICATION_ID = "extra_identification_id";
    public static final String EXTRA_IMAGE_ID = "extra_image_id";
    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_IMAGE = "extra_image";
    private String imageFileName;

    private String filePath;

    private File file;

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and preview results
     * apart.
     */
    private final int SELECT_PHOTO = 1337;
    private final int SELECT_IMAGE = 1338;
    private final int SEND_IMAGE = 1234;
    /**
     * Set from the preview result and consumed in onStart, which resets it along with the other
     * flow fields before navigating.
     */
    private boolean sendSuccess = false;
    /**
     * Failed identifications since the last reset; onStart acts when it equals exactly 2, and both
     * navigations reset it to 0.
     */
    private int countIdentificationFail = 0;
    /**
     * Set after a failed preview so that the next onStart redraws the screen with the failed
     * photo.
     */
    private boolean refreshView = false;

    @Bind(R.id.iv_background)
    ImageView ivBackground;
    @Bind(R.id.iv_background_filter)
    ImageView ivBackgroundFilter;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.tv_guidelines)
    TextView tvGuideLines;
    @Bind(R.id.tv_take_photo)
    TextView tvTakePhoto;
    @Bind(R.id.tv_gallery)
    TextView tvGallery;
    private int imageId;
    private int identificationId;
    /**
     * 0 shows the action screen, 1 opens the camera on start and 2 opens the gallery. Both
     * handlers reset it to 0, so coming back from the activity does not reopen it.
     */
    private int mode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Reset before reading the arguments, so a missing EXTRA_MODE means mode 0.
        mode = 0;
        if (getArguments() != null) {
            mode = getArguments().getInt(EXTRA_MODE);
        }
    }

    public static MainActionFragment getInstance(Bundle bundle) {
        MainActionFragment fragment = new MainActionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        View customActionBar = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_toolbar_logo, null);
        getActionBar().setCustomView(customActionBar, params);
        // Mode 1 or 2 skips all result handling below, so a pending result is only acted on once
        // mode is back to 0.
        if (mode == 1) {
            onTakePhoto();
        } else if (mode == 2) {
            onGalleryClick();
        } else {
            // Example: two failed previews in a row bring the count to 2. The flow state is then
            // reset and the fail screen opens with the last photo path. After a single failure the
            // count is 1, so the screen only redraws.
            if (countIdentificationFail == 2) {
                refreshView = false;
                sendSuccess = false;
                countIdentificationFail = 0;
                mode = 0;
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_IMAGE_URI, filePath);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, IdentificationFailFragment.getInstance(bundle), IdentificationFailFragment.TAG).addToBackStack(IdentificationFailFragment.TAG)
                        .commit();
            } else {
                if (refreshView) {
                    refreshView();
                }
            }

            // This runs after the failure branch; on success onActivityResult has already stored
            // identificationId and imageId for the bundle.
            if (sendSuccess) {
                refreshView = false;
                sendSuccess = false;
                countIdentificationFail = 0;
                mode = 0;
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_IMAGE_ID, imageId);
                bundle.putInt(EXTRA_IDENTIFICATION_ID, identificationId);
                // Stores a true boolean preference keyed by the sent file's bare name, so a path
                // like /dir/photo.jpg gives the key photo.jpg.
                Prefs.putBoolean(new File(filePath).getName(), true);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, IdentificationSuccessFragment.getInstance(bundle), IdentificationSuccessFragment.TAG).addToBackStack(IdentificationSuccessFragment.TAG)
                        .commit();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_action;
    }

    @OnClick(R.id.iv_take_photo)
    public void onTakePhoto() {
        mode = 0;
        // Milliseconds divided by 1000 give the current time in whole seconds, followed by .jpg.
        imageFileName = System.currentTimeMillis() / 1000 + ".jpg";
        Intent imageIntent = new Intent(getActivity(), CameraActivity.class);
        startActivityForResult(imageIntent, SELECT_PHOTO);
    }

    @OnClick(R.id.iv_action_gallery)
    public void onGalleryClick() {
        mode = 0;
        Intent imageIntent = new Intent(getActivity(), GalleryActivity.class);
        startActivityForResult(imageIntent, SELECT_IMAGE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows the failure message in white over the last photo, loaded from filePath at a 1024 by
     * 1024 target size. It also makes the filter image visible.
     */
    public void refreshView() {
        tvDescription.setText(getString(R.string.main_action_identification_fail));
        tvDescription.setTextColor(getResources().getColor(R.color.white));
        tvGallery.setTextColor(getResources().getColor(R.color.white));
        tvTakePhoto.setTextColor(getResources().getColor(R.color.white));
        tvGuideLines.setTextColor(getResources().getColor(R.color.white));
        Glide.with(getActivity()).load(new File(filePath)).override(1024, 1024).into(ivBackground);
        ivBackgroundFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so no field changes and onStart shows the screen as it
        // was.
        if ((requestCode == SELECT_IMAGE) && data != null) {
            filePath = data.getStringExtra(EXTRA_IMAGE_URI);
            Intent imageIntent = new Intent(getActivity(), PreviewActivity.class);
            imageIntent.putExtra(EXTRA_IMAGE_URI, filePath);
            // EXTRA_IMAGE_MODE tells the preview whether the image came from the camera (true) or
            // the gallery (false).
            imageIntent.putExtra(EXTRA_IMAGE_MODE, false);
            startActivityForResult(imageIntent, SEND_IMAGE);
        } else if ((requestCode == SELECT_PHOTO) && data != null) {
            filePath = data.getStringExtra(EXTRA_IMAGE_URI);
            Intent imageIntent = new Intent(getActivity(), PreviewActivity.class);
            imageIntent.putExtra(EXTRA_IMAGE_URI, filePath);
            imageIntent.putExtra(EXTRA_IMAGE_MODE, true);
            startActivityForResult(imageIntent, SEND_IMAGE);
        } else if ((requestCode == SEND_IMAGE) && data != null) {
            // The preview reports the outcome; a missing extra reads as false and so counts as a
            // failure.
            sendSuccess = data.getBooleanExtra(EXTRA_SEND_SUCCESS, false);
            filePath = data.getStringExtra(EXTRA_IMAGE_URI);
            if (!sendSuccess) {
                countIdentificationFail++;
                refreshView = true;
            } else {
                // -1 is the value used when the preview sends no id.
                identificationId = data.getIntExtra(EXTRA_IDENTIFICATION_ID, -1);
                imageId = data.getIntExtra(EXTRA_IMAGE_ID, -1);
            }
        }
    }
}
