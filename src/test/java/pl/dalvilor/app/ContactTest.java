/*
 * Checks the contact form end to end against the server process. Required-field errors keep the
 * request from leaving, a valid form reaches the server and closes with a success dialog, and a
 * stopped server leaves the form open. Each test gets a fresh MainActivity and a running server.
 */
package pl.dalvilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.dalvilor.app.AppRun.click;
import static pl.dalvilor.app.AppRun.waitFor;

import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.dalvilor.app.fragments.ContactFragment;
import pl.dalvilor.app.fragments.MainActionFragment;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Starts the server again if an earlier test stopped it.
        AppRun.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The fragment in the main content area, read afresh each time because sending can replace it.
     */
    private Fragment form() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private void type(int id, String text) {
        ((EditText) form().getView().findViewById(id)).setText(text);
    }

    private CharSequence error(int id) {
        return ((TextInputLayout) form().getView().findViewById(id)).getError();
    }

    /** Sends the form and gives the server's line for it, or null when nothing reached the server. */
    private String send() throws InterruptedException {
        // Lines logged before the click are skipped, so the first line added after it is taken as
        // this request's; 300 ms of real time lets the background request run, then 500 ms of
        // looper time runs its callback.
        int before = AppRun.serverLog.size();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return AppRun.serverLog.size() > before ? AppRun.serverLog.get(before) : null;
    }

    @Test
    public void drawerMailSendsTheFormOnceRequiredFieldsAreFilled() throws Exception {
        click(activity.findViewById(R.id.iv_mail));
        assertTrue(form() instanceof ContactFragment);
        assertEquals(activity.getString(R.string.title_contact), activity.getSupportActionBar().getTitle());
        // No picture is attached here, so the name stays optional while the malformed email and
        // the empty message both get the required error.
        type(R.id.et_email, "not an address");
        assertNull(send());
        assertEquals(activity.getString(R.string.error_required), error(R.id.til_email));
        assertEquals(activity.getString(R.string.error_required), error(R.id.til_message));
        assertNull(error(R.id.til_name));

        type(R.id.et_message, "Hello");
        type(R.id.et_email, "ala@mail.example");
        String stored = send();
        // The success dialog's positive button closes the form and brings back the main action
        // screen.
        click(IdentificationTest.waitForDialog(activity, R.string.contact_send_success).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Passes only on HTTP 201 for /contact_messages with the fixed recipient and no picture
        // field in the logged body.
        assertTrue(stored, stored.startsWith("[art-server] POST /contact_messages 201")
                && stored.contains("\"send_to\":\"app@company.example\"") && !stored.contains("recognition_image"));
        assertTrue(form() instanceof MainActionFragment);
    }

    @Test
    public void formWithPictureAlsoRequiresNameSurnameCityAndPhone() throws Exception {
        Bundle args = new Bundle();
        // These arguments open the form as used for an identification with a picture, which makes
        // the personal fields required.
        args.putBoolean(ContactFragment.EXTRA_SEND_CONTACT, true);
        args.putInt("extra_identification_id", -789);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, ContactFragment.getInstance(args)).commit();
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.et_email, "ala@mail.example");
        type(R.id.et_message, "Hello");
        assertNull(send());
        for (int id : new int[]{R.id.til_name, R.id.til_surname, R.id.til_city, R.id.til_phone_number}) {
            assertEquals(activity.getString(R.string.error_required), error(id));
        }
        // The email is valid here, so its field shows no error while the four personal fields do.
        assertNull(error(R.id.til_email));
    }

    @Test
    public void unreachableServerLeavesTheFormOpen() throws Exception {
        click(activity.findViewById(R.id.iv_mail));
        type(R.id.et_email, "ala@mail.example");
        type(R.id.et_message, "Hello");
        // Stopped after the typing, so only the send meets the closed port; finally starts the
        // server again even if the wait fails, for the later tests.
        AppRun.stopServer();
        try {
            shadowOf(activity).clickMenuItem(R.id.action_send);
            // The progress bar hides once the failed request returns.
            waitFor(() -> form().getView().findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        } finally {
            AppRun.startServer();
        }
        assertTrue(form() instanceof ContactFragment);
        // Neither the success dialog nor any other dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
