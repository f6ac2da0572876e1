/*
 * Shows the result of a successful identification. onStart restyles the action bar, reads the
 * image id and identification id from the arguments, and asks the art API for that image. When the
 * callback returns while the view still exists, the image is stored and its photo, title and
 * author are shown; a failure shows a snackbar instead. The details button then passes the stored
 * image and the identification id to IdentificationDetailsFragment, which replaces this screen and
 * is pushed on the back stack.
 */
package pl.dalvilor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import pl.dalvilor.app.R;
import pl.dalvilor.app.service.ServiceGenerator;
import pl.dalvilor.app.service.api.ArtApi;
import pl.dalvilor.app.service.api.model.ImageResponse;
import pl.dalvilor.app.service.api.model.ImageServer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IdentificationSuccessFragment extends BaseFragment {

    public static final String TAG = IdentificationSuccessFragment.class.getSimpleName();
    public static final String EXTRA_IMAGE = "extra_image";

    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_author)
    TextView tvAuthor;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Null until getImage succeeds; showInfo and the details button both rely on it being set.
     */
    private ImageServer image;
    private int imageId;
    private int identificationId;
    private ArtApi artApi;

    public static IdentificationSuccessFragment getInstance(Bundle bundle) {
        IdentificationSuccessFragment fragment = new IdentificationSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d0021b")));
        getActionBar().setTitle(R.string.title_image_success);
        hideCustomActionBar();
        // The API is created on every start, before getImage runs, because getImage uses it at
        // once.
        artApi = ServiceGenerator.createService(ArtApi.class);
        // Without arguments no request is made, and the screen keeps its layout's own content.
        if (getArguments() != null) {
            imageId = getArguments().getInt(MainActionFragment.EXTRA_IMAGE_ID);
            identificationId = getArguments().getInt(MainActionFragment.EXTRA_IDENTIFICATION_ID);
            getImage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_identification_success;
    }

    /**
     * Does nothing until getImage has succeeded, as the details screen reads the image directly.
     */
    @OnClick(R.id.btn_show_details)
    public void onShowDetailsClicked() {
        if (image == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE, image);
        bundle.putInt(MainActionFragment.EXTRA_IDENTIFICATION_ID, identificationId);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, IdentificationDetailsFragment.getInstance(bundle), IdentificationDetailsFragment.TAG)
                .addToBackStack(IdentificationDetailsFragment.TAG)
                .commit();
    }

    public void showInfo() {
        // The photo URL is appended to the server address and loaded at a 512 by 512 target size.
        Glide.with(getContext()).load(ServiceGenerator.SERVER_IP + image.getPhoto().getUrl()).override(512, 512).into(ivImage);
        // The title is wrapped in double quotes and the author gets a trailing " -", so title T
        // and author A show as "T" and A -.
        tvTitle.setText("\"" + image.getTitle() + "\"");
        tvAuthor.setText(image.getAuthor() + " -");
    }

    public void getImage() {
        artApi.getImage(imageId, new Callback<ImageResponse>() {
            @Override
            public void success(ImageResponse imageServer, Response response) {
                // getView is null once the view is gone, so a late response neither touches
                // released views nor stores the image.
                if (getView() != null) {
                    image = imageServer.getImage();
                    showInfo();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getView() != null) {
                    Snackbar.make(getView(), R.string.server_problem_message, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }
}
