/*
 * Wires MainActivity's views for ButterKnife. bind looks up each required view in the source by id
 * and casts it into the matching field of the target. It also attaches click listeners that
 * forward taps on the website, social, mail and rate views to the activity's handler methods.
 * unbind clears only the six view fields and leaves the click listeners on their views.
 * MainActivity reads these fields in onCreate right after super.onCreate, so binding has to be
 * done by then.
 */
package pl.dalvilor.app;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView casts to the field's declared type, here Toolbar, so an id pointing at another view
    // type fails at bind time rather than later.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.menu_item_list, "field 'menuItemList'");
    target.menuItemList = finder.castView(view, R.id.menu_item_list, "field 'menuItemList'");
    view = finder.findRequiredView(source, R.id.rl_camera, "field 'rlTakePhoto'");
    target.rlTakePhoto = finder.castView(view, R.id.rl_camera, "field 'rlTakePhoto'");
    view = finder.findRequiredView(source, R.id.rl_gallery, "field 'rlGallery'");
    target.rlGallery = finder.castView(view, R.id.rl_gallery, "field 'rlGallery'");
    // Views bound only for a click method get no field, which is why unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.tv_website, "method 'onWebsiteClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWebsiteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fb, "method 'onFbClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFbClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mail, "method 'onEmailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEmailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rate, "method 'onRateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRateClicked();
      }
    });
  }

  /**
   * Only fields are released; the listeners stay set on the views, which are dropped along with
   * the activity.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.menuItemList = null;
    target.rlTakePhoto = null;
    target.rlGallery = null;
  }
}
