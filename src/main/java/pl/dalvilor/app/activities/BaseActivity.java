/*
 * Gives each subclass its layout and view binding at creation and drops the binding at
 * destruction, so a subclass only supplies getLayoutId.
 */
package pl.dalvilor.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the content view from getLayoutId() and binds it with ButterKnife.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Must be a layout resource id, and it is read once, in onCreate.
     */
    public abstract int getLayoutId();
}
