/*
 * Binds MyDalviLorFragment's gallery list and its no-data text to their layout ids as required
 * views; unbind clears both fields.
 */
package pl.dalvilor.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.dalvilor.app.R;

public class MyDalviLorFragment$$ViewBinder<T extends MyDalviLorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_gallery, "field 'rvGallery'");
    target.rvGallery = finder.castView(view, R.id.rv_gallery, "field 'rvGallery'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
  }

  @Override public void unbind(T target) {
    target.rvGallery = null;
    target.tvNoData = null;
  }
}
