/*
 * Shows the about layout and, each time it starts, sets the action bar title to the about title
 * over a black background and hides the custom action bar.
 */
package pl.dalvilor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import pl.dalvilor.app.R;

public class AboutFragment extends BaseFragment {

    public static final String TAG = AboutFragment.class.getSimpleName();

    @Override
    public void onStart() {
        super.onStart();

        getActionBar().setTitle(R.string.title_about);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        hideCustomActionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }
}
