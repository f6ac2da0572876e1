/*
 * Runs a contact form that checks its input and posts it through ArtApi, either as a nested JSON
 * identification request or as a multipart contact message that may carry a picture file. onStart
 * turns the arguments into the mode fields and the action bar look, and it creates artApi. The
 * send action in the options menu then calls sendMessage, which depends on that state. Each
 * request shows the progress bar, and its callback touches the UI only while the fragment's view
 * still exists. On success it opens a closing dialog; on failure it shows a Snackbar.
 */
package pl.dalvilor.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;

import java.io.File;

import pl.dalvilor.app.R;
import pl.dalvilor.app.service.ServiceGenerator;
import pl.dalvilor.app.service.api.ArtApi;
import pl.dalvilor.app.service.api.model.ContactMessage;
import pl.dalvilor.app.service.api.model.IdentificationContact;
import pl.dalvilor.app.service.api.model.IdentificationContactMessage;
import pl.dalvilor.app.service.api.model.IdentificationContactRequest;
import pl.dalvilor.app.service.api.model.IdentificationResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ContactFragment extends BaseFragment {

    public static final String TAG = ContactFragment.class.getSimpleName();
    /**
     * Argument key for a boolean. True makes name, surname, city and phone required and selects
     * the identification request unless the id is -789.
     */
    public static final String EXTRA_SEND_CONTACT = "extra_send_contact";
    /**
     * Argument key for the recipient address, which sendMessage passes to the multipart call;
     * getString gives null when the key is absent.
     */
    public static final String EXTRA_SEND_TO = "extra_send_to";
    /**
     * Argument key for a local picture path, uploaded only on the -789 path.
     */
    public static final String EXTRA_FILE_PATH = "extra_file_path";

    /**
     * Bound by ContactFragment$$ViewBinder. The TextInputLayouts show the validation errors, and
     * the EditTexts below hold the text that is read and sent.
     */
    @Bind(R.id.til_email)
    TextInputLayout tilEmail;
    @Bind(R.id.til_name)
    TextInputLayout tilName;
    @Bind(R.id.til_surname)
    TextInputLayout tilSurname;
    @Bind(R.id.til_city)
    TextInputLayout tilCity;
    @Bind(R.id.til_phone_number)
    TextInputLayout tilPhoneNumber;
    @Bind(R.id.til_message)
    TextInputLayout tilMessage;

    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_surname)
    EditText etSurname;
    @Bind(R.id.et_city)
    EditText etCity;
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.et_message)
    EditText etMessage;

    /**
     * Made visible just before a request starts and hidden again in both callbacks.
     */
    @Bind(R.id.progress_bar)
    View progressBar;

    /**
     * Set from EXTRA_SEND_CONTACT in onStart, and keeps its default of false when the fragment has
     * no arguments.
     */
    private boolean SEND_IMAGE = false;
    /**
     * Holds -1 only until onStart reads arguments. getInt returns 0 for a missing key, and with
     * SEND_IMAGE set, any id other than -789, including 0 or -1, takes the identification request.
     */
    private int identificationId = -1;
    private String sendTo;
    private String filePath; //USE ONLY WHEN IDENTIFICATION_ID == -789

    /**
     * Created in onStart, so sendMessage needs onStart to have run first.
     */
    private ArtApi artApi;

    /**
     * The caller supplies EXTRA_SEND_CONTACT, MainActionFragment.EXTRA_IDENTIFICATION_ID,
     * EXTRA_SEND_TO and EXTRA_FILE_PATH. A missing key reads back as false, 0 or null.
     */
    public static ContactFragment getInstance(Bundle args) {
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needed so that onCreateOptionsMenu is called and the send action appears.
        setHasOptionsMenu(true);
        // Arguments are reread on every start. Without arguments, all four fields keep their
        // current values.
        if(getArguments() != null) {
            SEND_IMAGE = getArguments().getBoolean(EXTRA_SEND_CONTACT);
            identificationId = getArguments().getInt(MainActionFragment.EXTRA_IDENTIFICATION_ID);
            sendTo = getArguments().getString(EXTRA_SEND_TO);
            filePath = getArguments().getString(EXTRA_FILE_PATH);
        }
        // The red identification look needs both the flag and a positive id. For example, -789
        // from the failure screen sets the flag but gets the black contact title, while still
        // making all fields required.
        if (SEND_IMAGE && identificationId > 0) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d0021b")));
            getActionBar().setTitle(R.string.title_image_success);
        } else {
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getActionBar().setTitle(R.string.title_contact);
        }
        hideCustomActionBar();
        artApi = ServiceGenerator.createService(ArtApi.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // Only the send action is handled here. Any other item is passed to the superclass,
            // and its result is returned.
            case R.id.action_send:
                sendMessage();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Validates the whole form before sending. Every rule is checked and all errors are shown at
     * once, and nothing is sent while any field has an error.
     */
    public void sendMessage() {
        hideKeyboard();
        boolean hasError = false;
        // Error display is turned off on every layout first, so a field fixed since the last
        // attempt loses its old message.
        tilEmail.setErrorEnabled(false);
        tilName.setErrorEnabled(false);
        tilSurname.setErrorEnabled(false);
        tilCity.setErrorEnabled(false);
        tilMessage.setErrorEnabled(false);
        tilPhoneNumber.setErrorEnabled(false);
        if (TextUtils.isEmpty(etEmail.getText().toString()) || !validateEmail(etEmail.getText().toString())) {
            tilEmail.setError(getString(R.string.error_required));
            hasError = true;
        }
        if (TextUtils.isEmpty(etMessage.getText().toString())) {
            tilMessage.setError(getString(R.string.error_required));
            hasError = true;
        }
        // Name, surname, city and phone are required only in SEND_IMAGE mode. In plain contact
        // mode they may stay empty.
        if (SEND_IMAGE) {
            if (TextUtils.isEmpty(etName.getText().toString())) {
                tilName.setError(getString(R.string.error_required));
                hasError = true;
            }
            if (TextUtils.isEmpty(etSurname.getText().toString())) {
                tilSurname.setError(getString(R.string.error_required));
                hasError = true;
            }
            if (TextUtils.isEmpty(etCity.getText().toString())) {
                tilCity.setError(getString(R.string.error_required));
                hasError = true;
            }
            if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                tilPhoneNumber.setError(getString(R.string.error_required));
                hasError = true;
            }
        }

        if (!hasError) {
            // -789 marks a failed identification: the picture goes as a file with the plain contact form
            if (SEND_IMAGE && identificationId != -789) {
                IdentificationContactMessage message = new IdentificationContactMessage();
                message.setFirstName(etName.getText().toString());
                message.setLastName(etSurname.getText().toString());
                message.setInfo(etMessage.getText().toString());
                message.setCity(etCity.getText().toString());
                if (!TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    message.setPhoneNumber(etPhoneNumber.getText().toString());
                }
                // The request nests as request, then identification with the email, then message
                // with name, surname, info, city and phone.
                IdentificationContact identificationContact = new IdentificationContact();
                identificationContact.setEmail(etEmail.getText().toString());
                identificationContact.setMessage(message);
                IdentificationContactRequest request = new IdentificationContactRequest();
                request.setIdentification(identificationContact);

                // The progress bar stays visible until one of the callbacks below hides it.
                showProgress();
                artApi.sendContactWithImage(identificationId, request, new Callback<IdentificationResponse>() {
                    @Override
                    public void success(IdentificationResponse message, Response response) {
                        // Callbacks arrive after the request ends, possibly after the view is
                        // gone. The getView check skips all UI work in that case.
                        if (getView() != null) {
                            hideProgress();
                            showSendInfo();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getView() != null) {
                            hideProgress();
                            // The Snackbar is anchored to the fl_root view of this fragment's
                            // layout.
                            Snackbar.make(getView().findViewById(R.id.fl_root),
                                    R.string.contact_send_fail, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                ContactMessage message = new ContactMessage();
                message.setEmail(etEmail.getText().toString());
                message.setFirstName(etName.getText().toString());
                message.setLastName(etSurname.getText().toString());
                message.setBody(etMessage.getText().toString());
                message.setSendTo(sendTo);
                message.setCity(etCity.getText().toString());
                if (!TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    message.setPhoneNumber(etPhoneNumber.getText().toString());
                }

                // Stays null unless the id is -789. In that case the file at filePath becomes the
                // file part, typed as multipart/form-data.
                TypedFile typedFile = null;
                if (identificationId == -789) {
                    typedFile = new TypedFile("multipart/form-data", new File(filePath));
                }
                showProgress();
                // The values are passed as separate arguments in the order of ArtApi.sendContact's
                // parameters: file, email, message, recipient, name, surname, city, phone. The
                // phone text goes as is, even when empty.
                artApi.sendContact(typedFile,
                        etEmail.getText().toString(),
                        etMessage.getText().toString(),
                        sendTo,
                        etName.getText().toString(),
                        etSurname.getText().toString(),
                        etCity.getText().toString(),
                        etPhoneNumber.getText().toString(),
                        new Callback<ContactMessage>() {
                            @Override
                            public void success(ContactMessage message, Response response) {
                                if (getView() != null) {
                                    hideProgress();
                                    showSendInfo();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getView() != null) {
                                    hideProgress();
                                    Snackbar.make(getView().findViewById(R.id.fl_root),
                                            R.string.contact_send_fail, Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the Close button is the only way out. Close also pops the
     * top back-stack entry.
     */
    public void showSendInfo() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(R.string.contact_send_success)
                .setCancelable(false)
                .setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Uses the window token of the fragment's view; when there is no view, nothing happens.
     */
    public void hideKeyboard() {
        View view = this.getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        progressBar.setVisibility(View.GONE);
    }

    public boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
