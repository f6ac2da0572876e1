/*
 * Author screen with three outward links. The action bar is restyled on each start. The link text
 * opens a website from resources. The mail icon replaces the whole back stack with a contact form
 * addressed to a fixed recipient. The social icon opens a page in an installed app, or the page's
 * web address if that fails.
 */
package pl.dalvilor.app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.OnClick;

import pl.dalvilor.app.R;

public class AuthorFragment extends BaseFragment {

    public static final String TAG = AuthorFragment.class.getSimpleName();


    @Override
    public void onStart() {
        super.onStart();

        getActionBar().setTitle(R.string.title_author);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        hideCustomActionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_author;
    }

    @OnClick(R.id.tv_url)
    public void onUrlClicked() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_communiti)));
        startActivity(intent);
    }

    @OnClick(R.id.iv_mail)
    public void onEmailClicked() {
        final Bundle args = new Bundle();
        // The false flag and the fixed recipient are handed to ContactFragment through its
        // arguments.
        args.putBoolean(ContactFragment.EXTRA_SEND_CONTACT, false);
        args.putString(ContactFragment.EXTRA_SEND_TO, "contact@mail.example");
        // Popping with a null name and the inclusive flag clears every back stack entry. Back from
        // the contact form then returns to the state under that stack instead of to this screen.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, ContactFragment.getInstance(args), ContactFragment.TAG).addToBackStack(ContactFragment.TAG).commit();
    }

    @OnClick(R.id.iv_fb)
    public void onFbClicked() {
        Intent intent;
        try {
            // getPackageInfo throws when the package is not installed, which sends control to the
            // web fallback.
            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
            startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_communiti)));
            startActivity(intent);
        }
    }
}
