/*
 * Hosts a single content area, R.id.content, with a navigation drawer. onCreate turns the
 * toolbar's home button into a drawer button and fills the drawer list from the menu string array.
 * On first launch it also places a MainActionFragment in the content area. Drawer rows, the camera
 * and gallery rows and the mail icon each swap what sits in R.id.content through the support
 * FragmentManager. Drawer pages clear the back stack before adding themselves, so back leads to
 * the base content. The website, social and rate entries leave the app through ACTION_VIEW
 * intents.
 */
package pl.dalvilor.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import pl.dalvilor.app.activities.BaseActivity;
import pl.dalvilor.app.fragments.AboutFragment;
import pl.dalvilor.app.fragments.AuthorFragment;
import pl.dalvilor.app.fragments.ContactFragment;
import pl.dalvilor.app.fragments.MainActionFragment;
import pl.dalvilor.app.fragments.MyDalviLorFragment;
import pl.dalvilor.app.fragments.PreciousFragment;
import pl.dalvilor.app.fragments.WartimeLossFragment;
import pl.dalvilor.app.util.SdCardUtil;
import pl.dalvilor.app.view.DrawerItemAdapter;
import pl.dalvilor.app.view.OnDrawerItemClickListener;

public class MainActivity extends BaseActivity implements OnDrawerItemClickListener {
    @Bind(R.id.drawer_layout) DrawerLayout drawerLayout;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.navigation_view) NavigationView navigationView;
    @Bind(R.id.menu_item_list) ListView menuItemList;
    @Bind(R.id.rl_camera) RelativeLayout rlTakePhoto;
    @Bind(R.id.rl_gallery) RelativeLayout rlGallery;
    /**
     * Receives this activity as its OnDrawerItemClickListener, so a tapped row reports back
     * through onClick(int).
     */
    private DrawerItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the getSupportActionBar calls below, which configure the bar that this
        // call installs from the bound toolbar.
        setSupportActionBar(toolbar);
        // The menu icon takes the place of the up arrow; onOptionsItemSelected turns a tap on it
        // into opening the drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        adapter = new DrawerItemAdapter(this, R.layout.view_item_menu, getResources().getStringArray(R.array.menu), this);
        menuItemList.setAdapter(adapter);
        menuItemList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE keeps the list from scrolling, while DOWN and UP still
                // reach it, so rows remain tappable.
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                return false;
            }
        });

        rlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActionFragment fragment = (MainActionFragment)getSupportFragmentManager().findFragmentByTag(MainActionFragment.TAG);
                // If another page covers the content area, a new MainActionFragment is created
                // with EXTRA_MODE 1 (the gallery row uses 2). Otherwise the visible fragment
                // starts the photo action directly.
                if (!fragment.isVisible()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(MainActionFragment.EXTRA_MODE, 1);
                    // Emptying the back stack first keeps old menu pages from coming back on back
                    // press. The new fragment is not added to the stack, so it becomes the base
                    // content.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, MainActionFragment.getInstance(bundle), MainActionFragment.TAG).commit();
                } else {
                    fragment.onTakePhoto();
                }
                // Closes the drawer in both branches, whether or not the fragment was swapped.
                drawerLayout.closeDrawers();
            }
        });
        rlGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActionFragment fragment = (MainActionFragment)getSupportFragmentManager().findFragmentByTag(MainActionFragment.TAG);
                // Same flow as the camera row, but with mode 2, and it calls onGalleryClick on an
                // already visible fragment.
                if (!fragment.isVisible()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(MainActionFragment.EXTRA_MODE, 2);
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, MainActionFragment.getInstance(bundle), MainActionFragment.TAG).commit();
                } else {
                    fragment.onGalleryClick();
                }
                drawerLayout.closeDrawers();
            }
        });

        // Runs on every onCreate, including recreation after rotation, not only on first launch.
        SdCardUtil.createAlbumStorageDir(this);

        // Not added to the back stack, so it is what remains once menu fragments are popped. After a
        // rotation the restored fragments and back stack stay.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new MainActionFragment(), MainActionFragment.TAG).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(int position) {
        // Clearing first leaves at most one drawer page on the back stack. For example, position 2
        // then 4 leaves only the AuthorFragment entry, so back returns to the base content.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Positions follow the order of R.array.menu as passed to the adapter. Any position beyond
        // 4 only clears the stack and closes the drawer.
        switch(position) {
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new AboutFragment(), AboutFragment.TAG).addToBackStack(AboutFragment.TAG).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new PreciousFragment(), PreciousFragment.TAG).addToBackStack(PreciousFragment.TAG).commit();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new WartimeLossFragment(), WartimeLossFragment.TAG).addToBackStack(WartimeLossFragment.TAG).commit();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new MyDalviLorFragment(), MyDalviLorFragment.TAG).addToBackStack(MyDalviLorFragment.TAG).commit();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new AuthorFragment(), AuthorFragment.TAG).addToBackStack(AuthorFragment.TAG).commit();
                break;
        }
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home button shows the menu icon set in onCreate, so here it opens the drawer from
        // the start edge instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.tv_website)
    public void onWebsiteClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_dalvilor)));
        startActivity(intent);
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.iv_fb)
    public void onFbClicked() {
        try {
            // getPackageInfo throws when the named app is not installed. That sends control to the
            // catch, which opens the web address from resources instead.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_dalvilor)));
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_mail)
    public void onEmailClicked() {
        // EXTRA_SEND_CONTACT is false and EXTRA_SEND_TO carries a fixed recipient address for
        // ContactFragment.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContactFragment.EXTRA_SEND_CONTACT, false);
        bundle.putString(ContactFragment.EXTRA_SEND_TO, "app@company.example");
        drawerLayout.closeDrawers();
        // Unlike drawer pages, this leaves the existing back stack in place, so back returns to
        // whatever page was showing before.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, ContactFragment.getInstance(bundle), ContactFragment.TAG).addToBackStack(ContactFragment.TAG).commit();

    }

    @OnClick(R.id.tv_rate)
    public void onRateClicked() {
        // market: URIs open the installed store app on this app's own package id, taken from
        // getPackageName.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store activity once the user leaves it, so it is not kept around in
        // the task.
        googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(googlePlayIntent);
        } catch (ActivityNotFoundException anfe) {
            // With no activity handling market: URIs, the same package id is opened as a web store
            // address instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
