/*
 * Base of the app's screens inside the main activity: onCreateView inflates and binds the
 * subclass's layout, onDestroyView releases the binding, and the action bar helpers reach the
 * hosting activity's support action bar.
 */
package pl.dalvilor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds it with ButterKnife and gives access to the activity's action bar.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public ActionBar getActionBar() {
        // The host must be an AppCompatActivity, or the cast throws; the returned bar is null if
        // the activity's theme has none.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Removes the logo view that MainActionFragment and IdentificationFailFragment put in the bar
     * and brings the title back.
     */
    public void hideCustomActionBar() {
        getActionBar().setDisplayShowCustomEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(true);
    }

    public abstract int getLayoutId();
}
