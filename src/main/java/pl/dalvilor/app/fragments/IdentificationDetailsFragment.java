/*
 * Shows the details of an identified picture, passed in as an ImageServer parcel, and lets the
 * user report it through the contact form. onStart styles the action bar, reads the image and
 * identification id from the arguments, then has showInfo fill the views. The report button clears
 * the back stack and opens a ContactFragment in identification mode that carries the same id.
 */
package pl.dalvilor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import pl.dalvilor.app.R;
import pl.dalvilor.app.service.ServiceGenerator;
import pl.dalvilor.app.service.api.model.ImageServer;

public class IdentificationDetailsFragment extends BaseFragment {

    public static final String TAG = IdentificationDetailsFragment.class.getSimpleName();

    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_author)
    TextView tvAuthor;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_dimension)
    TextView tvDimension;
    @Bind(R.id.tv_base)
    TextView tvBase;
    @Bind(R.id.tv_technique)
    TextView tvTechnique;
    @Bind(R.id.tv_signature)
    TextView tvSignature;

    private ImageServer image;
    private int identificationId;

    public static IdentificationDetailsFragment getInstance(Bundle args) {
        IdentificationDetailsFragment fragment = new IdentificationDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_identification_success_details;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d0021b")));
        getActionBar().setTitle(R.string.title_image_success);
        hideCustomActionBar();
        if (getArguments() != null) {
            // Read under the EXTRA_IMAGE key. showInfo uses image without a null check, so the
            // arguments must carry the parcel.
            image = getArguments().getParcelable(IdentificationSuccessFragment.EXTRA_IMAGE);
            identificationId = getArguments().getInt(MainActionFragment.EXTRA_IDENTIFICATION_ID);
            showInfo();
        }
    }

    /**
     * Each text falls back to a string resource when its value is empty or a single dot. For
     * example, a title of "." shows R.string.unknown_author.
     */
    public void showInfo() {
        if (image.getPhoto() != null) {
            // The URL is SERVER_IP followed by the photo's url, loaded at 576 by 576. With no
            // photo, ivImage is left as it is.
            Glide.with(getActivity())
                    .load(ServiceGenerator.SERVER_IP + image.getPhoto().getUrl())
                    .override(576, 576)
                    .into(ivImage);
        }
        String title = image.getTitle();
        if (TextUtils.isEmpty(title) || title.equals("."))
            title = getString(R.string.unknown_author);
        tvTitle.setText(title);

        String author = image.getAuthor();
        if (TextUtils.isEmpty(author) || author.equals("."))
            author = getString(R.string.unknown_author);
        tvAuthor.setText(author);

        String date = image.getPaintedAt();
        if (TextUtils.isEmpty(date) || date.equals("."))
            date = getString(R.string.unknown_date);
        tvDate.setText(date);

        String dimension = image.getDimension();
        if (TextUtils.isEmpty(dimension) || dimension.equals("."))
            dimension = getString(R.string.unknown_base);
        tvDimension.setText(dimension);

        String base = image.getBase();
        if (TextUtils.isEmpty(base) || base.equals("."))
            base = getString(R.string.unknown_base);
        tvBase.setText(base);

        String technique = image.getTechnique();
        if (TextUtils.isEmpty(technique) || technique.equals("."))
            technique = getString(R.string.unknown_date);
        tvTechnique.setText(technique);

        // String.valueOf turns whatever getSignature returns into text before the same
        // empty-or-dot check.
        String signature = String.valueOf(image.getSignature());
        if (TextUtils.isEmpty(signature) || signature.equals("."))
            signature = getString(R.string.unknown_author);
        tvSignature.setText(signature);
    }

    @OnClick(R.id.btn_report)
    public void onReportClicked() {
        Bundle args = new Bundle();
        args.putBoolean(ContactFragment.EXTRA_SEND_CONTACT, true);
        // A positive id gives ContactFragment the identification title and the JSON send path.
        args.putInt(MainActionFragment.EXTRA_IDENTIFICATION_ID, identificationId);
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the contact
        // screen added next becomes the only entry.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Replaces whatever is in the content container. The tag lets the fragment be found later
        // by ContactFragment.TAG.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, ContactFragment.getInstance(args), ContactFragment.TAG)
                .addToBackStack(ContactFragment.TAG)
                .commit();
    }
}
