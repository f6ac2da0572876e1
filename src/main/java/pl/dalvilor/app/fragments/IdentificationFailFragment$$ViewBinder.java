/*
 * Wires the contact button of an IdentificationFailFragment to onContactClicked through a
 * debouncing listener. No fields are bound, so unbind has nothing to clear.
 */
package pl.dalvilor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.dalvilor.app.R;

public class IdentificationFailFragment$$ViewBinder<T extends pl.dalvilor.app.fragments.IdentificationFailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_contact, "method 'onContactClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onContactClicked();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
