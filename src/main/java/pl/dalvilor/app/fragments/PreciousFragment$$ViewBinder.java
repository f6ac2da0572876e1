/*
 * Fills and clears PreciousFragment's grid field; BaseFragment calls bind after inflation and
 * unbind in onDestroyView.
 */
package pl.dalvilor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pl.dalvilor.app.R;

/**
 * Binds the grid of bundled pictures. The id is required in the layout.
 */
public class PreciousFragment$$ViewBinder<T extends PreciousFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the error message names if the view is missing.
    view = finder.findRequiredView(source, R.id.rv_gallery, "field 'rvGallery'");
    target.rvGallery = finder.castView(view, R.id.rv_gallery, "field 'rvGallery'");
  }

  @Override public void unbind(T target) {
    // Clearing the field keeps the fragment from holding the destroyed view.
    target.rvGallery = null;
  }
}
