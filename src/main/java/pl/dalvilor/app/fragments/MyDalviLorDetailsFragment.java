/*
 * onStart styles the action bar and copies the info flag, path and date from the arguments into
 * fields. Only then does it call showInfo, which reads those fields to load the photo and fill in
 * the texts.
 */
package pl.dalvilor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;

import pl.dalvilor.app.R;

/**
 * Shows one saved photo with its date and whether it was identified, using the arguments set by
 * MyDalviLorFragment.
 */
public class MyDalviLorDetailsFragment extends BaseFragment {

    public static final String TAG = MyDalviLorDetailsFragment.class.getSimpleName();

    private boolean info;
    private String path;
    private String date;

    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_info)
    TextView tvInfo;

    public static MyDalviLorDetailsFragment getInstance(Bundle bundle) {
        MyDalviLorDetailsFragment fragment = new MyDalviLorDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getActionBar().setTitle(R.string.title_my_dalvilor);
        hideCustomActionBar();
        // With no arguments showInfo is skipped, and the views keep the layout's own content.
        if (getArguments() != null) {
            info = getArguments().getBoolean(MyDalviLorFragment.EXTRA_INFO);
            path = getArguments().getString(MyDalviLorFragment.EXTRA_PATH);
            date = getArguments().getString(MyDalviLorFragment.EXTRA_DATE);
            showInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_dalvilor_details;
    }

    public void showInfo() {
        // path is a file path, and Glide loads it at a 512 by 512 target size.
        Glide.with(getActivity()).load(path).override(512, 512).into(ivImage);
        tvDate.setText(date);
        // true shows the success title in red and false the failure title in gray; a missing
        // EXTRA_INFO reads as false.
        if (info) {
            tvInfo.setText(getString(R.string.title_image_success));
            tvInfo.setTextColor(Color.RED);
        } else {
            tvInfo.setText(getString(R.string.title_image_fail));
            tvInfo.setTextColor(Color.GRAY);
        }
    }
}
