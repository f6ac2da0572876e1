/*
 * Exercises the identification flow end to end under Robolectric: each test starts with
 * AppRun.startServer() and a freshly set up MainActivity, then moves photos through
 * PreviewActivity or GalleryActivity, the result screens and the contact form. Outcomes are
 * checked both on screen and through AppRun.lastServerLine, whose expected texts follow
 * ArtServer's log lines, which begin with the method, path and status of each request. Tests that
 * stop or replace the server start it again in a finally block, so a failed assertion still leaves
 * it listening. The helpers below read the fragment in R.id.content and fill the contact form and
 * dialogs the same way for every test.
 */
package pl.dalvilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.dalvilor.app.AppRun.click;
import static pl.dalvilor.app.AppRun.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.pixplicity.easyprefs.library.Prefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import pl.dalvilor.app.activities.GalleryActivity;
import pl.dalvilor.app.activities.PreviewActivity;
import pl.dalvilor.app.fragments.ContactFragment;
import pl.dalvilor.app.fragments.IdentificationDetailsFragment;
import pl.dalvilor.app.fragments.IdentificationFailFragment;
import pl.dalvilor.app.fragments.IdentificationSuccessFragment;
import pl.dalvilor.app.fragments.MainActionFragment;
import pl.dalvilor.app.util.SdCardUtil;

@RunWith(RobolectricTestRunner.class)
public class IdentificationTest {

    /**
     * Rebuilt and set up before every test in start(), so no fragment or back stack carries over
     * from one test to the next.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        AppRun.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The fragment now in the R.id.content container; callers read it again after each navigation
     * because a click replaces it.
     */
    private Fragment shown() {
        return main.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private String text(Fragment fragment, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // fragment has no view yet or the id is not in it.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The details screen's fields: title, author, date, dimension, base, technique, signature. */
    private void assertDetails(Fragment details, String... values) {
        // values must give the expected texts in this order and hold at least seven; extra values
        // are ignored, fewer throw ArrayIndexOutOfBoundsException.
        int[] fields = {R.id.tv_title, R.id.tv_author, R.id.tv_date, R.id.tv_dimension, R.id.tv_base, R.id.tv_technique, R.id.tv_signature};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], text(details, fields[i]));
        }
    }

    /** Fills the contact form and sends it from the action bar. */
    static void sendForm(Activity activity, Fragment form) {
        int[] fields = {R.id.et_email, R.id.et_name, R.id.et_surname, R.id.et_city, R.id.et_phone_number, R.id.et_message};
        // Fixed inputs; photoIsIdentifiedShownInDetailsAndReported looks for the email and the
        // message again in the server's PUT line.
        String[] values = {"ala@mail.example", "Ala", "Kot", "Warsaw", "500600700", "Is it the lost one?"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.getView().findViewById(fields[i])).setText(values[i]);
        }
        // Sending goes through the action bar's action_send item, so the fields must be filled
        // before this call.
        shadowOf(activity).clickMenuItem(R.id.action_send);
    }

    /** Waits for the dialog that shows, and checks its message. */
    static AlertDialog waitForDialog(Activity activity, int message) throws InterruptedException {
        // getLatestDialog is the most recently created dialog, so the wait ends on the first one
        // showing after the action, whatever its message; the assertion below then fails if it is
        // the wrong one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The cast expects a support AlertDialog; callers use the returned dialog to press its
        // buttons.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void photoIsIdentifiedShownInDetailsAndReported() throws Exception {
        // A 640 x 480 photo from catalogue picture 1; the server compares 8 x 8 grids of mean
        // colour, so a resized copy can still match that artwork.
        ActivityController<PreviewActivity> preview = AppRun.takePhoto(main, AppRun.photoOf("stubs/server/pictures/1.png", 640, 480));
        // Read before the upload, because the Prefs check below is keyed by this file's name.
        String photo = preview.getIntent().getStringExtra(MainActionFragment.EXTRA_IMAGE_URI);
        AppRun.upload(main, preview);

        Fragment success = main.get().getSupportFragmentManager().findFragmentByTag(IdentificationSuccessFragment.TAG);
        // The artwork's texts arrive only after a later request answers, so the test waits instead
        // of reading them at once.
        waitFor(() -> text(success, R.id.tv_title).length() > 0);
        // The success screen quotes the title and appends a dash to the author, while the details
        // screen below shows both plain.
        assertEquals("\"Yellow Sun\"", text(success, R.id.tv_title));
        assertEquals("Anna Kowalska -", text(success, R.id.tv_author));
        ImageView picture = (ImageView) success.getView().findViewById(R.id.iv_image);
        waitFor(() -> picture.getDrawable() != null);
        // The picture is fetched from the server's /pictures path, which ArtServer logs with a 200
        // status and the byte count sent.
        assertNotNull(AppRun.lastServerLine("GET /pictures/1.png 200"));
        // False is the default, so this passes only if the app stored true under the photo's file
        // name after the identification.
        assertTrue(Prefs.getBoolean(new File(photo).getName(), false));

        click(success.getView().findViewById(R.id.btn_show_details));
        Fragment details = shown();
        assertDetails(details, "Yellow Sun", "Anna Kowalska", "1923", "60 x 45 cm", "canvas", "oil", "A.K. lower right");

        // Reporting opens the contact form with the success title in the action bar.
        click(details.getView().findViewById(R.id.btn_report));
        assertEquals(main.get().getString(R.string.title_image_success), main.get().getSupportActionBar().getTitle());
        sendForm(main.get(), shown());
        waitForDialog(main.get(), R.string.contact_send_success);
        // Reporting from the details updates the stored identification with a PUT instead of
        // posting a contact message; ArtServer keeps the sent email as user_email and the profile
        // attributes, which carry the message as info, under identification_profile.
        String stored = AppRun.lastServerLine("PUT /identifications/");
        assertTrue(stored, stored.contains("\"user_email\":\"ala@mail.example\"") && stored.contains("\"info\":\"Is it the lost one?\""));
    }

    @Test
    public void detailsShowPlaceholdersForEmptyOrDotFields() throws Exception {
        // Between them, artworks 2 and 3 show the placeholder in every details field except the
        // title.
        for (int imageId : new int[]{2, 3}) {
            Bundle args = new Bundle();
            // The success screen is opened directly with only an image id, skipping the photo and
            // identification steps.
            args.putInt(MainActionFragment.EXTRA_IMAGE_ID, imageId);
            main.get().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, IdentificationSuccessFragment.getInstance(args)).commit();
            // commit() is asynchronous; idling the main looper runs the transaction so that
            // shown() returns the new fragment.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment success = shown();
            waitFor(() -> text(success, R.id.tv_title).length() > 0);
            click(success.getView().findViewById(R.id.btn_show_details));
            // The same unknown_author text stands for every missing field, not only the author.
            String unknown = main.get().getString(R.string.unknown_author);
            if (imageId == 2) {
                assertDetails(shown(), "Red Tower", "Jan Nowak", unknown, unknown, "board", "tempera", unknown);
            } else {
                assertDetails(shown(), "Night Horizon", unknown, "1938", "40 x 30 cm", unknown, unknown, "unsigned");
            }
        }
    }

    @Test
    public void galleryPictureIsPickedNewestFirstCroppedAndUploaded() throws Exception {
        // Both files sit in the app's external cache dir, outside SdCardUtil.DIRECTORY, where the
        // cropped result is later expected.
        File older = new File(main.get().getExternalCacheDir(), "older.jpg");
        File newest = new File(main.get().getExternalCacheDir(), "newest.jpg");
        Files.write(older.toPath(), AppRun.photoOf("stubs/server/pictures/3.png", 400, 300));
        Files.write(newest.toPath(), AppRun.photoOf("stubs/server/pictures/2.png", 400, 300));
        // deviceImages is static and so outlives a test; clearing it first makes these two the
        // only pictures the provider reports.
        AppRun.MediaStoreProvider.deviceImages.clear();
        AppRun.MediaStoreProvider.deviceImages.add(older.getPath());
        AppRun.MediaStoreProvider.deviceImages.add(newest.getPath());
        // Registered under MediaStore's authority, so the gallery's media queries reach
        // deviceImages.
        Robolectric.setupContentProvider(AppRun.MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);

        click(main.get().findViewById(R.id.iv_action_gallery));
        // The intent MainActivity left with is used both to build GalleryActivity and to route its
        // result back below.
        Intent galleryIntent = AppRun.leave(main);
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup();
        RecyclerView grid = (RecyclerView) gallery.get().findViewById(R.id.rv_gallery);
        // The grid fills asynchronously; two children mean both device images were listed.
        waitFor(() -> grid.getChildCount() == 2);
        click(grid.getChildAt(0).findViewById(R.id.iv_image));
        // The first cell must be newest.jpg, the second path added, matching the newest-first
        // order the test is named for.
        assertEquals(newest.getPath(), shadowOf(gallery.get()).getResultIntent().getStringExtra(MainActionFragment.EXTRA_IMAGE_URI));
        RecyclerView.ViewHolder tapped = grid.getChildViewHolder(grid.getChildAt(0));
        // Re-binding the tapped cell's holder to position 1, as on recycling, must leave no colour
        // filter on its image.
        grid.getAdapter().onBindViewHolder(tapped, 1);
        assertNull(((ImageView) tapped.itemView.findViewById(R.id.iv_image)).getColorFilter());
        // Hands the gallery's result to MainActivity, which then leaves for PreviewActivity with
        // the picked path.
        AppRun.returnResult(main, galleryIntent, gallery.get());

        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, AppRun.leave(main)).setup();
        CropImageView crop = (CropImageView) preview.get().findViewById(R.id.civ_preview);
        waitFor(() -> crop.getDrawable() != null);
        // Width of the crop with the frame untouched, the reference for the drag below.
        int fullWidth = crop.getCroppedBitmap().getWidth();
        long now = SystemClock.uptimeMillis();
        // Pressing the bottom-right corner and moving to 90% of the view's size drags the frame's
        // corner inward, so the cropped bitmap must come out narrower.
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, crop.getWidth() - 1, crop.getHeight() - 1, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, crop.getWidth() * 0.9f, crop.getHeight() * 0.9f, 0));
        assertTrue(crop.getCroppedBitmap().getWidth() < fullWidth);

        // The crop is saved as a new file in SdCardUtil.DIRECTORY, and that file's path, not the
        // picked one, is returned.
        click(preview.get().findViewById(R.id.tv_done));
        waitFor(() -> preview.get().isFinishing());
        String sent = shadowOf(preview.get()).getResultIntent().getStringExtra(MainActionFragment.EXTRA_IMAGE_URI);
        assertEquals(SdCardUtil.DIRECTORY, new File(sent).getParent());
        assertTrue(new File(sent).length() > 0);
        // No status is part of the expected text, so this only checks that the upload reached the
        // server.
        assertNotNull(AppRun.lastServerLine("POST /identifications"));
    }

    @Test
    public void cropThatCannotBeSavedSendsThePickedPicture() throws Exception {
        File picked = new File(main.get().getExternalCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), AppRun.photoOf("stubs/server/pictures/1.png", 400, 300));
        Intent pick = new Intent(main.get(), PreviewActivity.class).putExtra(MainActionFragment.EXTRA_IMAGE_URI, picked.getPath());
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, pick).setup();
        CropImageView crop = (CropImageView) preview.get().findViewById(R.id.civ_preview);
        waitFor(() -> crop.getDrawable() != null);
        // File.delete removes a directory only when it is empty, so this also asserts the
        // directory existed and held nothing; with it gone the crop has nowhere to be saved.
        assertTrue(new File(SdCardUtil.DIRECTORY).delete());
        click(preview.get().findViewById(R.id.tv_done));
        waitFor(() -> preview.get().isFinishing());
        // The fallback returns the picked picture's own path and still reports the send as
        // successful through extra_send_success.
        assertEquals(picked.getPath(), shadowOf(preview.get()).getResultIntent().getStringExtra(MainActionFragment.EXTRA_IMAGE_URI));
        assertTrue(shadowOf(preview.get()).getResultIntent().getBooleanExtra("extra_send_success", false));
    }

    @Test
    public void serverErrorOffersRetryAndCancel() throws Exception {
        ActivityController<PreviewActivity> preview = AppRun.takePhoto(main, AppRun.photoOf("stubs/server/pictures/1.png", 64, 48));
        // The replacement binds AppRun.PORT, so the app reaches it where it would reach the server
        // AppRun starts, and gets 500 for every request.
        AppRun.stopServer();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(AppRun.PORT)), 0);
        failing.createContext("/", exchange -> {
            // The request body is read to its end before answering, as ArtServer.handle also does;
            // a length of -1 then sends the 500 with no body.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            click(preview.get().findViewById(R.id.tv_done));
            // A 500 brings up the server_problem_message dialog; its negative button cancels and
            // closes the preview.
            click(waitForDialog(main.get(), R.string.server_problem_message).getButton(DialogInterface.BUTTON_NEGATIVE));
            assertTrue(preview.get().isFinishing());
        } finally {
            // stop(0) closes at once, with no delay for open exchanges, so the port is free for
            // AppRun.startServer.
            failing.stop(0);
            AppRun.startServer();
        }
    }

    @Test
    public void failedArtworkRequestIsShownAndDetailsWaitForIt() throws Exception {
        ActivityController<PreviewActivity> preview = AppRun.takePhoto(main, AppRun.photoOf("stubs/server/pictures/1.png", 640, 480));
        // The photo is identified while the server is up; stopping it only afterwards makes the
        // artwork request that follows the returned result fail.
        click(preview.get().findViewById(R.id.tv_done));
        waitFor(() -> preview.get().isFinishing());
        AppRun.stopServer();
        try {
            AppRun.returnResult(main, preview.getIntent(), preview.get());
            // This failure is shown as a snackbar over MainActivity, not as a dialog.
            waitFor(() -> main.get().findViewById(android.support.design.R.id.snackbar_text) != null);
            assertEquals(main.get().getString(R.string.server_problem_message),
                    ((TextView) main.get().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
            // Without the artwork, the details button leaves the success screen in place.
            click(shown().getView().findViewById(R.id.btn_show_details));
            assertTrue(shown() instanceof IdentificationSuccessFragment);
        } finally {
            AppRun.startServer();
        }
    }

    @Test
    public void secondFailedIdentificationOpensFailScreenWhoseContactSendsThePicture() throws Exception {
        // A picture from the app's own assets rather than the catalogue, which the server is
        // expected to turn down with 404 as matching no artwork.
        byte[] unlike = AppRun.photoOf("src/main/assets/files/precious_2.png", 300, 200);
        AppRun.upload(main, AppRun.takePhoto(main, unlike));
        Fragment action = shown();
        // The first miss keeps the main action screen, showing the failure text over a visible
        // background filter.
        assertEquals(main.get().getString(R.string.main_action_identification_fail), text(action, R.id.tv_description));
        assertEquals(View.VISIBLE, action.getView().findViewById(R.id.iv_background_filter).getVisibility());
        assertNotNull(AppRun.lastServerLine("POST /identifications 404"));

        // A second miss in a row opens IdentificationFailFragment instead.
        AppRun.upload(main, AppRun.takePhoto(main, unlike));
        assertTrue(shown() instanceof IdentificationFailFragment);
        click(shown().getView().findViewById(R.id.btn_contact));
        assertTrue(shown() instanceof ContactFragment);
        sendForm(main.get(), shown());
        waitForDialog(main.get(), R.string.contact_send_success);
        String stored = AppRun.lastServerLine("POST /contact_messages 201");
        // ArtServer logs the stored message as JSON in which a file part is written as its byte
        // count, so this checks the sent picture has exactly the photo's length.
        assertTrue(stored, stored.contains("\"recognition_image\":\"" + unlike.length + " bytes\""));
    }

    @Test
    public void cancelDeletesTheCameraPhoto() throws Exception {
        // The camera photo exists before cancel and is gone after it, so cancel removes the file
        // as well as closing the preview.
        ActivityController<PreviewActivity> preview = AppRun.takePhoto(main, AppRun.photoOf("stubs/server/pictures/1.png", 64, 48));
        File photo = new File(preview.getIntent().getStringExtra(MainActionFragment.EXTRA_IMAGE_URI));
        assertTrue(photo.exists());
        click(preview.get().findViewById(R.id.tv_cancel));
        assertFalse(photo.exists());
        assertTrue(preview.get().isFinishing());
    }

    @Test
    public void unreachableServerOffersRetryThatSendsOnceItIsUpAndCancel() throws Exception {
        byte[] photo = AppRun.photoOf("stubs/server/pictures/1.png", 320, 240);
        AppRun.stopServer();
        try {
            // Cancel runs first and retry second, so the success screen checked after the loop can
            // only come from the retry.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                ActivityController<PreviewActivity> preview = AppRun.takePhoto(main, photo);
                click(preview.get().findViewById(R.id.tv_done));
                AlertDialog dialog = waitForDialog(main.get(), R.string.network_problem_message);
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    // Started before retry is pressed, so the resent upload finds the server
                    // listening.
                    AppRun.startServer();
                }
                click(dialog.getButton(button));
                waitFor(() -> preview.get().isFinishing());
                // A retry that gets through finishes the preview with RESULT_OK; cancel finishes
                // it with RESULT_CANCELED.
                assertEquals(button == DialogInterface.BUTTON_POSITIVE ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        shadowOf(preview.get()).getResultCode());
                AppRun.returnResult(main, preview.getIntent(), preview.get());
                // Takes MainActivity through pause, stop, restart and resume, as when the preview
                // covers it and closes, before the next round.
                main.pause().stop().restart().resume();
            }
        } finally {
            AppRun.startServer();
        }
        // The retried upload's identification must end on the visible success screen once its
        // result is returned.
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag(IdentificationSuccessFragment.TAG).isVisible());
    }
}
