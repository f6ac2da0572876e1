/*
 * Checks that a freshly set up MainActivity shows an action bar with an ImageView as its custom
 * view, a toolbar navigation icon, the main action fragment and a drawer menu of five items.
 */
package pl.dalvilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dalvilor.app.fragments.MainActionFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsToolbarDrawerAndMainAction() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertNotNull(bar);
        // toolbar and menuItemList are read as MainActivity fields, so they must stay visible to
        // this package.
        assertNotNull(activity.toolbar.getNavigationIcon());
        assertTrue(bar.getCustomView() instanceof ImageView);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainActionFragment.TAG).isVisible());
        assertEquals(5, activity.menuItemList.getAdapter().getCount());
    }
}
