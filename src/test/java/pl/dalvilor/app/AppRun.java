/*
 * Drives the app under Robolectric against a real HTTP server: startServer launches
 * stubs/server/ArtServer.java as a separate JVM, echoes and records its output in serverLog, and
 * waits until its port accepts connections. The activity helpers then walk the flows in the order
 * a device would: the caller starts an activity for a result, leave() puts the caller in the
 * background, the started activity runs, and returnResult() delivers its result and brings the
 * caller back. Tests read serverLog to check what the app sent.
 */
package pl.dalvilor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import pl.dalvilor.app.activities.CameraActivity;
import pl.dalvilor.app.activities.PreviewActivity;

/**
 * Runs the app's jobs as a user does: the server stand-in of stubs/server in its own process, the
 * main looper idled until answers land, and activity results handed back as Android does for the
 * app's target SDK.
 */
final class AppRun {

    /**
     * Must equal the port of the app's endpoint in ServiceGenerator.SERVER_IP; with both defaults
     * that is 18080.
     */
    static final String PORT = System.getProperty("server.port", "18080");
    /** Every line that the server stand-in printed. */
    static final List<String> serverLog = new CopyOnWriteArrayList<>();
    /**
     * The running server process, shared by all tests in the JVM so that it is started at most
     * once while alive.
     */
    private static Process server;

    private AppRun() {
    }

    static synchronized void startServer() throws Exception {
        if (server != null && server.isAlive()) {
            return;
        }
        // Runs the server as a single source file with the current JDK; stderr is merged so that
        // errors land in serverLog too.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ArtServer.java", PORT)
                .redirectErrorStream(true).start();
        // A final copy for the lambdas, because server may be replaced by a later start.
        final Process started = server;
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    System.out.println(line);
                    serverLog.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Kills the server when the test JVM exits, even if no test called stopServer.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!listening()) {
            if (!started.isAlive() || System.currentTimeMillis() > end) {
                throw new AssertionError("the server stand-in did not start: " + serverLog);
            }
            Thread.sleep(100);
        }
    }

    /**
     * Requires startServer to have run; waitFor blocks until the process is gone, so the next
     * request finds the port closed.
     */
    static synchronized void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /**
     * True once a TCP connection to the port succeeds; the socket is closed at once.
     */
    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", Integer.parseInt(PORT))) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The server's last line that starts with the request, or null. */
    static String lastServerLine(String request) {
        // The whole log is scanned and each match overwrites found, so after two matching POSTs
        // the second line is returned.
        String found = null;
        for (String line : serverLog) {
            if (line.startsWith("[art-server] " + request)) {
                found = line;
            }
        }
        return found;
    }

    /**
     * A camera's JPEG of a picture: the picture of stubs/server/pictures or src/main/assets/files
     * drawn at another size and compressed again.
     */
    static byte[] photoOf(String picture, int width, int height) throws Exception {
        BufferedImage source = ImageIO.read(new File(picture));
        // RGB without alpha, so a PNG with transparency is flattened and the JPEG writer accepts
        // the image.
        BufferedImage photo = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        photo.createGraphics().drawImage(source, 0, 0, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The camera icon, then the camera app's part: it writes the photo where CameraActivity asked,
     * and CameraActivity's result goes back to the main screen, which opens the preview.
     */
    static ActivityController<PreviewActivity> takePhoto(ActivityController<MainActivity> main, byte[] photo) throws Exception {
        // Registers MediaStoreProvider under the media authority, so the app's MediaStore queries
        // and calls reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        click(main.get().findViewById(R.id.iv_take_photo));
        // The intent MainActivity started for CameraActivity, taken while main moves to the
        // background.
        Intent cameraIntent = leave(main);
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
        Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        // Acts as the camera app: writes the bytes to the EXTRA_OUTPUT URI that CameraActivity
        // asked for.
        try (OutputStream out = camera.get().getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // Delivers RESULT_OK to CameraActivity, whose onActivityResult sets its result and
        // finishes.
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        returnResult(main, cameraIntent, camera.get());
        // Handling the camera result made MainActivity start PreviewActivity for a result; this
        // builds the preview from that intent.
        return Robolectric.buildActivity(PreviewActivity.class, leave(main)).setup();
    }

    /** Done on the preview: the upload, then the preview's result back on the main screen. */
    static void upload(ActivityController<MainActivity> main, ActivityController<PreviewActivity> preview) throws Exception {
        click(preview.get().findViewById(R.id.tv_done));
        // Idles until the preview finishes after the upload.
        waitFor(() -> preview.get().isFinishing());
        returnResult(main, preview.getIntent(), preview.get());
    }

    /** A user's tap: the click, then the main looper runs what it posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, so that network answers and image loads land. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20 second budget; the condition is checked after each idle, every 20 ms, so work that
        // background threads post to the main looper gets run.
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity started for a result: the caller leaves the screen. */
    static Intent leave(ActivityController<? extends Activity> caller) {
        // Takes the next recorded start-for-result, which the caller must have made.
        Intent started = shadowOf(caller.get()).getNextStartedActivityForResult().intent;
        // Paused and stopped, as when another activity covers it.
        caller.pause().stop();
        return started;
    }

    /**
     * Back to the caller with the started activity's result: for a target SDK below Q, Android
     * hands the result over before onStart.
     */
    static void returnResult(ActivityController<? extends Activity> caller, Intent started, Activity finished) {
        // The result goes in while the caller is stopped and before restart, so its
        // onActivityResult runs ahead of onStart and onResume, as Android does for this target
        // SDK.
        shadowOf(caller.get()).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        caller.restart().resume();
        // Runs what the result and the resume posted, such as a fragment change or an activity
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The phone's media store: it holds the images of {@link #deviceImages}, oldest first, and
     * gives a scanned file a content URI, through which the camera app writes it.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so a test fills it before the provider is created; every instance shares it, and
         * it keeps its contents across tests until cleared.
         */
        static final List<String> deviceImages = new ArrayList<>();
        /**
         * Paths handed to call, in order; the Nth path is reached through the URI ending in N.
         */
        private final List<String> scanned = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row puts the 1-based id and the path into the first two columns of the caller's
            // projection, so the projection must list them in that order; for deviceImages [a.jpg,
            // b.jpg] the rows are (1, a.jpg) and (2, b.jpg). Selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < deviceImages.size(); i++) {
                cursor.addRow(new Object[]{i + 1, deviceImages.get(i)});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method and argument count as a scan of the file at arg: the first scan returns
            // .../scanned/1, the second .../scanned/2.
            scanned.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/scanned/" + scanned.size()));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps the URI's last segment back to the scanned path, /scanned/1 to scanned.get(0),
            // and opens that file in the requested mode; a non-numeric segment throws
            // NumberFormatException.
            File file = new File(scanned.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations store nothing and report no result.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
