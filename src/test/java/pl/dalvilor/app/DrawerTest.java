/*
 * Exercises MainActivity's navigation drawer and shortcuts under Robolectric. Each menu entry must
 * open its screen with the right title and back stack, and a screen must survive recreation. The
 * Precious and My DalviLor grids must show their images, and the shortcut and link views must
 * start the expected activities or addresses. Only the My DalviLor test writes files and
 * preferences, and the link tests read the intents that the shadow activity recorded instead of
 * starting them.
 */
package pl.dalvilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.dalvilor.app.AppRun.click;
import static pl.dalvilor.app.AppRun.waitFor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import pl.dalvilor.app.activities.CameraActivity;
import pl.dalvilor.app.activities.GalleryActivity;
import pl.dalvilor.app.fragments.AboutFragment;
import pl.dalvilor.app.fragments.AuthorFragment;
import pl.dalvilor.app.fragments.MainActionFragment;
import pl.dalvilor.app.fragments.MyDalviLorDetailsFragment;
import pl.dalvilor.app.fragments.MyDalviLorFragment;
import pl.dalvilor.app.fragments.PreciousFragment;
import pl.dalvilor.app.fragments.WartimeLossFragment;
import pl.dalvilor.app.util.SdCardUtil;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * JUnit builds a new test instance per test, so each test starts with its own created, started
     * and resumed MainActivity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Taps the drawer's entry at the position, as the menu list shows it. */
    private Fragment openMenu(int position) {
        // Builds the row view for the position from the list's adapter and clicks it, so the entry
        // need not be laid out on screen.
        click(activity.menuItemList.getAdapter().getView(position, null, activity.menuItemList));
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void menuEntriesOpenTheirScreensWithTitles() {
        // Index i is the i-th entry of R.array.menu, whose text must equal that screen's title.
        Class<?>[] screens = {AboutFragment.class, PreciousFragment.class, WartimeLossFragment.class, MyDalviLorFragment.class, AuthorFragment.class};
        String[] names = activity.getResources().getStringArray(R.array.menu);
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], openMenu(i).getClass());
            assertEquals(names[i], activity.getSupportActionBar().getTitle().toString());
            // A detached custom view means the logo was taken out of the bar.
            assertNull(activity.getSupportActionBar().getCustomView().getParent());
            // The count stays 1 across all five entries, so each menu screen takes the place of
            // the previous one instead of stacking, and one back press then reaches the main
            // action screen.
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainActionFragment);
    }

    @Test
    public void menuScreenStaysWhenTheScreenTurns() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().menuItemList.getAdapter().getView(0, null, main.get().menuItemList));
        // Recreation rebuilds the activity as a rotation does; the fragment manager must restore
        // About together with its back stack entry.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof AboutFragment);
        main.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainActionFragment);
    }

    @Test
    public void preciousShowsTheBundledPictures() throws Exception {
        RecyclerView grid = (RecyclerView) openMenu(1).getView().findViewById(R.id.rv_gallery);
        // One grid item per file in assets/files.
        assertEquals(activity.getAssets().list("files").length, grid.getAdapter().getItemCount());
        // Three children fill the first row of the three-column grid, and a drawable on the third
        // image means loading finished.
        waitFor(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(2).findViewById(R.id.iv_image)).getDrawable() != null);
    }

    @Test
    public void myDalviLorListsSavedPhotosAndOpensTheirDetails() throws Exception {
        // Named by whole seconds like CameraActivity's photos, in the folder that My DalviLor
        // lists.
        File identified = new File(SdCardUtil.DIRECTORY, "1700000000.jpg");
        File other = new File(SdCardUtil.DIRECTORY, "1700000100.jpg");
        for (File photo : new File[]{identified, other}) {
            Files.write(photo.toPath(), AppRun.photoOf("src/main/assets/files/precious_1.png", 64, 48));
        }
        // A true preference under the file name marks that photo as identified; the other photo
        // has none.
        Prefs.putBoolean(identified.getName(), true);
        RecyclerView grid = (RecyclerView) openMenu(3).getView().findViewById(R.id.rv_gallery);
        waitFor(() -> grid.getChildCount() == 2);
        // The grid's order is not assumed: the cell with the visible background is the identified
        // one.
        View identifiedCell = grid.getChildAt(grid.getChildAt(0).findViewById(R.id.iv_background).getVisibility() == View.VISIBLE ? 0 : 1);
        View otherCell = grid.getChildAt(identifiedCell == grid.getChildAt(0) ? 1 : 0);
        assertEquals(View.GONE, otherCell.findViewById(R.id.iv_background).getVisibility());

        click(identifiedCell.findViewById(R.id.iv_image));
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag(MyDalviLorDetailsFragment.TAG);
        assertEquals(activity.getString(R.string.title_image_success), ((TextView) details.getView().findViewById(R.id.tv_info)).getText().toString());
        // The shown date is the file's modification time, formatted as MyDalviLorFragment formats
        // it.
        assertEquals(new MyDalviLorFragment().getFormattedDate(identified.lastModified()),
                ((TextView) details.getView().findViewById(R.id.tv_date)).getText().toString());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from the details shows the list again with both cells.
        waitFor(() -> grid.getChildCount() == 2);
    }

    @Test
    public void cameraAndGalleryShortcutsStartAtOnceFromAnyScreen() {
        click(activity.findViewById(R.id.rl_camera));
        // The camera shortcut starts CameraActivity directly from the main screen.
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        openMenu(0);
        click(activity.findViewById(R.id.rl_gallery));
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the gallery from a menu screen also cleared the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        openMenu(4);
        click(activity.findViewById(R.id.rl_camera));
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // From the author screen, the camera shortcut both starts the camera and brings the main
        // action screen back.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainActionFragment);
    }

    /** Taps the view and gives the address that the app asked another program to show. */
    private String link(View view) {
        // The click is recorded, not performed, and the intent is read back from the shadow
        // activity.
        click(view);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void linksOpenWebsiteFacebookStoreAndAuthorPages() {
        assertEquals(activity.getString(R.string.website_dalvilor), link(activity.findViewById(R.id.tv_website)));
        assertEquals(activity.getString(R.string.fb_dalvilor), link(activity.findViewById(R.id.iv_fb)));
        // The rate link uses the market scheme with the app's package id.
        assertEquals("market://details?id=pl.dalvilor.app", link(activity.findViewById(R.id.tv_rate)));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fb://page/1000000000000000", link(activity.findViewById(R.id.iv_fb)));

        View author = openMenu(4).getView();
        // The author screen's links follow the same pattern with their own website and page.
        assertEquals(activity.getString(R.string.website_communiti), link(author.findViewById(R.id.tv_url)));
        assertEquals("fb://page/000000000000000", link(author.findViewById(R.id.iv_fb)));
    }

    @Test
    public void rateFallsBackToTheStoreWebPageWithoutStoreApp() {
        // With checkActivities on, starting an intent that no activity resolves throws, so only
        // the registered web address can start and the rate link must fall back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=pl.dalvilor.app"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        assertEquals(web.getDataString(), link(activity.findViewById(R.id.tv_rate)));
    }

    @Test
    public void homeButtonOpensTheDrawer() {
        MenuItem home = new RoboMenuItem(android.R.id.home);
        // True means the activity handled the home item itself.
        assertTrue(activity.onOptionsItemSelected(home));
        View decor = activity.getWindow().getDecorView();
        // A canvas the size of the window, drawn into so that the drawer's opening animation steps
        // forward.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 50 rounds of drawing and 20 ms of looper time, about one second, before the
        // check.
        for (int i = 0; i < 50 && !activity.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // Home opened the drawer instead of leaving the activity.
        assertFalse(activity.isFinishing());
    }
}
