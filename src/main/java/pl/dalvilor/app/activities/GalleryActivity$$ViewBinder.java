/*
 * Binds GalleryActivity's grid and empty-state text. bind finds each required view by id and casts
 * it into the target's field, failing if either view is missing; unbind nulls both fields again.
 */
package pl.dalvilor.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.dalvilor.app.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
