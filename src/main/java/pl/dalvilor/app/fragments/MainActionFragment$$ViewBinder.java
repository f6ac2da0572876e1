/*
 * Connects MainActionFragment's fields and click handlers to its layout. bind finds six required
 * views by id and casts each into its field. It then sets debounced click listeners so the
 * take-photo image calls onTakePhoto and the gallery image calls onGalleryClick. unbind nulls only
 * the six fields.
 */
package pl.dalvilor.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.dalvilor.app.R;

public class MainActionFragment$$ViewBinder<T extends MainActionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.iv_background_filter, "field 'ivBackgroundFilter'");
    target.ivBackgroundFilter = finder.castView(view, R.id.iv_background_filter, "field 'ivBackgroundFilter'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_guidelines, "field 'tvGuideLines'");
    target.tvGuideLines = finder.castView(view, R.id.tv_guidelines, "field 'tvGuideLines'");
    view = finder.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto'");
    target.tvTakePhoto = finder.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'");
    view = finder.findRequiredView(source, R.id.tv_gallery, "field 'tvGallery'");
    target.tvGallery = finder.castView(view, R.id.tv_gallery, "field 'tvGallery'");
    // The click targets are the image views iv_take_photo and iv_action_gallery, not the text
    // views bound above. The quoted string only labels the method in the error raised if a view is
    // missing.
    view = finder.findRequiredView(source, R.id.iv_take_photo, "method 'onTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTakePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_action_gallery, "method 'onGalleryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onGalleryClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the two click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.ivBackgroundFilter = null;
    target.tvDescription = null;
    target.tvGuideLines = null;
    target.tvTakePhoto = null;
    target.tvGallery = null;
  }
}
