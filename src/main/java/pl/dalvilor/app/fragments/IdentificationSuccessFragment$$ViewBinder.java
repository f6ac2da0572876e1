/*
 * Wires an IdentificationSuccessFragment to its inflated layout. bind looks up each required view
 * by id and casts it into the matching fragment field. It also attaches a debounced click listener
 * to the details button, which calls onShowDetailsClicked. unbind clears the three view fields but
 * leaves that listener on the button.
 */
package pl.dalvilor.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.dalvilor.app.R;

public class IdentificationSuccessFragment$$ViewBinder<T extends IdentificationSuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error. These ids must therefore match both the layout and the fragment's @Bind
    // annotations.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_author, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_show_details, "method 'onShowDetailsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onShowDetailsClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvAuthor = null;
    target.tvTitle = null;
  }
}
