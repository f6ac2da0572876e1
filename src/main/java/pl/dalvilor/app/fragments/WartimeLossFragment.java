/*
 * Shows a fixed layout and, on each start, sets its own title and black bar background and removes
 * the logo view that other screens put in the action bar.
 */
package pl.dalvilor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import pl.dalvilor.app.R;

public class WartimeLossFragment extends BaseFragment {

    public static final String TAG = WartimeLossFragment.class.getSimpleName();

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setTitle(R.string.title_wartime_loss);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        hideCustomActionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wartime_loss;
    }
}
