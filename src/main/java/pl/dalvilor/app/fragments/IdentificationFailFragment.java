/*
 * Shows the failed-identification screen with a centered logo in the action bar and offers to send
 * the picture through the contact form. onStart sets up the bar and reads the picture path from
 * the arguments. The contact button clears the back stack and opens a ContactFragment with id
 * -789, that path and a fixed recipient, which makes it upload the file with the plain multipart
 * contact request.
 */
package pl.dalvilor.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import pl.dalvilor.app.R;

public class IdentificationFailFragment extends BaseFragment {

    public static final String TAG = IdentificationFailFragment.class.getSimpleName();
    private String filePath;

    public static IdentificationFailFragment getInstance(Bundle args) {
        IdentificationFailFragment fragment = new IdentificationFailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_identification_fail;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // These params center the logo, which replaces the title: the custom view is shown and the
        // title is hidden.
        final ActionBar.LayoutParams params = new ActionBar.LayoutParams
                (ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the params passed to setCustomView decide the logo's size
        // and position.
        View customActionBar = inflator.inflate(R.layout.view_toolbar_logo, null);
        getActionBar().setCustomView(customActionBar, params);
        if(getArguments() != null) {
            // Without arguments, filePath stays null and is passed on to the contact screen as
            // null.
            filePath = getArguments().getString(MainActionFragment.EXTRA_IMAGE_URI);
        }
    }

    @OnClick(R.id.btn_contact)
    public void onContactClicked() {
        Bundle args = new Bundle();
        args.putBoolean(ContactFragment.EXTRA_SEND_CONTACT, true);
        // -789 together with the true flag gives the black contact title, requires every field,
        // and sends the picture file in the multipart request.
        args.putInt(MainActionFragment.EXTRA_IDENTIFICATION_ID, -789);
        args.putString(ContactFragment.EXTRA_FILE_PATH, filePath);
        args.putString(ContactFragment.EXTRA_SEND_TO, "contact@gallery.example");
        // Empties the whole back stack, so the contact screen becomes its only entry.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, ContactFragment.getInstance(args), ContactFragment.TAG)
                .addToBackStack(ContactFragment.TAG)
                .commit();
    }
}
