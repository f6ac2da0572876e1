/*
 * Binds MyDalviLorDetailsFragment's image, date and info views to their layout ids. bind looks
 * each one up as a required view and casts it into its field, and unbind sets the same three
 * fields back to null. No click handlers are set.
 */
package pl.dalvilor.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.dalvilor.app.R;

public class MyDalviLorDetailsFragment$$ViewBinder<T extends MyDalviLorDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvDate = null;
    target.tvInfo = null;
  }
}
