/*
 * Attaches debounced click handlers to the author screen's link text and its mail and social
 * icons. Each one calls the matching method on the target fragment. No fields are bound, so unbind
 * has nothing to clear.
 */
package pl.dalvilor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.dalvilor.app.R;

public class AuthorFragment$$ViewBinder<T extends AuthorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the view. This keeps the
    // layout and the handler names in step.
    view = finder.findRequiredView(source, R.id.tv_url, "method 'onUrlClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onUrlClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_mail, "method 'onEmailClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onEmailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fb, "method 'onFbClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFbClicked();
        }
      });
  }

  /**
   * Empty because bind assigns no fields. The listeners go away with the fragment's views.
   */
  @Override public void unbind(T target) {
  }
}
