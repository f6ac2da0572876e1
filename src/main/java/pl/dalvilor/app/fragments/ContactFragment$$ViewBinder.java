/*
 * Copies the contact form's views from a layout into a ContactFragment's fields and clears them
 * again. bind runs before the fragment reads any field, and unbind nulls the same thirteen fields
 * that bind set.
 */
package pl.dalvilor.app.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import pl.dalvilor.app.R;

public class ContactFragment$$ViewBinder<T extends pl.dalvilor.app.fragments.ContactFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description when the id
   * is missing from source. castView then converts the view to the field's declared type, so a
   * layout whose id points at a different widget class fails here rather than later in the
   * fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tilEmail = finder.castView((View) finder.findRequiredView(source, R.id.til_email, "field 'tilEmail'"), R.id.til_email, "field 'tilEmail'");
    target.tilName = finder.castView((View) finder.findRequiredView(source, R.id.til_name, "field 'tilName'"), R.id.til_name, "field 'tilName'");
    target.tilSurname = finder.castView((View) finder.findRequiredView(source, R.id.til_surname, "field 'tilSurname'"), R.id.til_surname, "field 'tilSurname'");
    target.tilCity = finder.castView((View) finder.findRequiredView(source, R.id.til_city, "field 'tilCity'"), R.id.til_city, "field 'tilCity'");
    target.tilPhoneNumber = finder.castView((View) finder.findRequiredView(source, R.id.til_phone_number, "field 'tilPhoneNumber'"), R.id.til_phone_number, "field 'tilPhoneNumber'");
    target.tilMessage = finder.castView((View) finder.findRequiredView(source, R.id.til_message, "field 'tilMessage'"), R.id.til_message, "field 'tilMessage'");
    target.etEmail = finder.castView((View) finder.findRequiredView(source, R.id.et_email, "field 'etEmail'"), R.id.et_email, "field 'etEmail'");
    target.etName = finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    target.etSurname = finder.castView((View) finder.findRequiredView(source, R.id.et_surname, "field 'etSurname'"), R.id.et_surname, "field 'etSurname'");
    target.etCity = finder.castView((View) finder.findRequiredView(source, R.id.et_city, "field 'etCity'"), R.id.et_city, "field 'etCity'");
    target.etPhoneNumber = finder.castView((View) finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'"), R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etMessage = finder.castView((View) finder.findRequiredView(source, R.id.et_message, "field 'etMessage'"), R.id.et_message, "field 'etMessage'");
    // The progress bar field is a plain View, so the found view is assigned directly with no
    // castView step.
    target.progressBar = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  /**
   * Drops every view reference the fragment holds, so the views can be released once the layout is
   * gone. Any field used after this point is null.
   */
  @Override public void unbind(T target) {
    target.tilEmail = null;
    target.tilName = null;
    target.tilSurname = null;
    target.tilCity = null;
    target.tilPhoneNumber = null;
    target.tilMessage = null;
    target.etEmail = null;
    target.etName = null;
    target.etSurname = null;
    target.etCity = null;
    target.etPhoneNumber = null;
    target.etMessage = null;
    target.progressBar = null;
  }
}
