/*
 * Copies the eight detail views of an IdentificationDetailsFragment into its fields and wires the
 * report button to onReportClicked. unbind clears only those eight fields, since the button is
 * never stored.
 */
package pl.dalvilor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.dalvilor.app.R;

public class IdentificationDetailsFragment$$ViewBinder<T extends pl.dalvilor.app.fragments.IdentificationDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.ivImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvAuthor = finder.castView((View) finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'"), R.id.tv_author, "field 'tvAuthor'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvDimension = finder.castView((View) finder.findRequiredView(source, R.id.tv_dimension, "field 'tvDimension'"), R.id.tv_dimension, "field 'tvDimension'");
    target.tvBase = finder.castView((View) finder.findRequiredView(source, R.id.tv_base, "field 'tvBase'"), R.id.tv_base, "field 'tvBase'");
    target.tvTechnique = finder.castView((View) finder.findRequiredView(source, R.id.tv_technique, "field 'tvTechnique'"), R.id.tv_technique, "field 'tvTechnique'");
    target.tvSignature = finder.castView((View) finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'"), R.id.tv_signature, "field 'tvSignature'");
    // The button is looked up only to attach the listener. The description names the target method
    // in the failure raised when the id is missing.
    view = finder.findRequiredView(source, R.id.btn_report, "method 'onReportClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReportClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvAuthor = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvDimension = null;
    target.tvBase = null;
    target.tvTechnique = null;
    target.tvSignature = null;
  }
}
