/*
 * Wires the preview screen's views and click handlers onto a PreviewActivity for ButterKnife. bind
 * looks up each view by id in the source, casts it into the matching target field and attaches
 * click listeners for the Cancel and Done texts. unbind clears those same five fields.
 */
package pl.dalvilor.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.isseiaoki.simplecropview.CropImageView;

import pl.dalvilor.app.R;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: the description string names the field or method in the error
    // raised when that id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.iv_preview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // The debouncing listener forwards a click only when no other debounced click is in progress,
    // so a double tap on Cancel or Done runs the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onDoneClick'");
    target.tvDone = finder.castView(view, R.id.tv_done, "field 'tvDone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.civ_preview, "field 'civPreview'");
    target.civPreview = finder.castView(view, R.id.civ_preview, "field 'civPreview'");
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views, and the views go away with
   * the layout.
   */
  @Override public void unbind(T target) {
    target.ivPreview = null;
    target.progressBar = null;
    target.tvCancel = null;
    target.tvDone = null;
    target.civPreview = null;
  }
}
