/*
 * Shows a chosen image full screen and uploads it for identification, then returns the outcome to
 * the caller. The caller passes a file path and a mode flag. A photo is shown as is, while any
 * other image is shown in a crop view whose crop is written to a new JPEG before sending. The
 * upload adds the last known location. Its callback either finishes with a result intent or opens
 * a retry dialog, and a static flag set in onStart and cleared in onStop keeps it from touching a
 * stopped screen.
 */
package pl.dalvilor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.List;

import pl.dalvilor.app.R;
import pl.dalvilor.app.fragments.MainActionFragment;
import pl.dalvilor.app.service.ServiceGenerator;
import pl.dalvilor.app.service.api.ArtApi;
import pl.dalvilor.app.service.api.model.IdentificationResponse;
import pl.dalvilor.app.util.SdCardUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class PreviewActivity extends BaseActivity {

    @Bind(R.id.iv_preview)
    ImageView ivPreview;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_done)
    TextView tvDone;
    @Bind(R.id.civ_preview)
    CropImageView civPreview;

    /**
     * Screen size in pixels, filled by getScreenSize.
     */
    private int width;
    private int height;

    /**
     * Path of the image to upload. It starts as the intent extra and is replaced by the cropped
     * file once a crop is written.
     */
    private String filePath;

    /**
     * Coordinates sent with the upload. They are set only when a location is found and otherwise
     * stay 0.0 or hold the last values found.
     */
    private double lng;
    private double lat;

    /**
     * True for a photo taken by the caller, which is then shown uncropped and deleted on cancel.
     */
    private boolean isPhoto;
    private ArtApi artApi;


    /**
     * Static, so it is shared by every instance of this activity. The upload callbacks read it to
     * decide whether to act at all.
     */
    private static boolean IS_ACTIVE = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate so the untitled, fullscreen window is set
        // up before any content is laid out.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        filePath = getIntent().getExtras().getString(MainActionFragment.EXTRA_IMAGE_URI);
        isPhoto = getIntent().getExtras().getBoolean(MainActionFragment.EXTRA_IMAGE_MODE);
        // Must run before getPreview, which reads width and height.
        getScreenSize();
        getPreview();
        artApi = ServiceGenerator.createService(ArtApi.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IS_ACTIVE = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        IS_ACTIVE = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }


    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        // Only a photo's file is deleted. In crop mode the source image is left alone.
        if (isPhoto) {
            File file = new File(filePath);
            file.delete();
        }
        finish();
    }

    @OnClick(R.id.tv_done)
    public void onDoneClick() {
        // Buttons are hidden for the whole upload. The retry dialogs call sendPhoto again without
        // showing them.
        showProgress();
        hideButtons();
        // In crop mode filePath is replaced by the cropped JPEG. A null or zero-sized crop, or one
        // that cannot be written, leaves the original file to be sent.
        if(!isPhoto)
            createCropedBitmap();
        sendPhoto();
    }

    /**
     * Writes the crop view's current crop as a JPEG at quality 85 into the app directory and
     * points filePath at it. The name is whole seconds since the epoch, so 5500 ms gives "5.jpg",
     * and two crops in the same second share one file.
     */
    public void createCropedBitmap() {
        String imageFileName = System.currentTimeMillis()/1000 + ".jpg";
        File file = new File(SdCardUtil.DIRECTORY + File.separator + imageFileName);
        if(civPreview.getCroppedBitmap() != null && civPreview.getCroppedBitmap().getWidth() > 0 && civPreview.getCroppedBitmap().getHeight() > 0){
            try {
                file.createNewFile();
                OutputStream fOut = new FileOutputStream(file);
                civPreview.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                fOut.flush();
                fOut.close();
                // Set only after the stream is flushed and closed. On an I/O error filePath keeps
                // the uncropped image.
                filePath = file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the location, then uploads the file at filePath. Mode 1 marks a photo and mode 2 a
     * cropped image.
     */
    public void sendPhoto() {
        getGPS();
        int mode = isPhoto ? 1 : 2;
        TypedFile typedFile = new TypedFile("multipart/form-data", new File(filePath));
        artApi.sendImage(typedFile, lat, lng, mode, new Callback<IdentificationResponse>() {
            @Override
            public void success(IdentificationResponse image, Response response) {
                // If the screen has stopped before the reply, nothing is set, so the caller gets
                // no result from this upload.
                if(IS_ACTIVE) {
                    hideProgress();
                    final Intent returnIntent = new Intent();
                    returnIntent.putExtra(MainActionFragment.EXTRA_SEND_SUCCESS, true);
                    // The identification id and image id go back with the file path, so the caller
                    // can find both the server record and the local file.
                    returnIntent.putExtra(MainActionFragment.EXTRA_IDENTIFICATION_ID, image.getIdentification().getId());
                    returnIntent.putExtra(MainActionFragment.EXTRA_IMAGE_ID, image.getIdentification().getImageId());
                    returnIntent.putExtra(MainActionFragment.EXTRA_IMAGE_URI, filePath);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(IS_ACTIVE) {
                    hideProgress();
                    // A 404 is not treated as an error: the screen still finishes with RESULT_OK,
                    // but with the success flag false. A failure with no HTTP response skips this
                    // branch.
                    if(error.getResponse() != null && error.getResponse().getStatus() == 404) {
                        final Intent returnIntent = new Intent();
                        returnIntent.putExtra(MainActionFragment.EXTRA_SEND_SUCCESS, false);
                        returnIntent.putExtra(MainActionFragment.EXTRA_IMAGE_URI, filePath);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                    else if (error.getCause() instanceof UnknownHostException) {
                        showServerProblem();
                    }
                    else if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        showConnectionProblem();
                    }
                    else {
                        showServerProblem();
                    }
                }
            }
        });
    }


    public void getScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
    }

    /**
     * Both modes load at most 1024×1024 pixels through Glide. A photo goes into the plain image
     * view. Other images go into the crop view with its guides always shown and its handles
     * hidden, and the unused view is hidden.
     */
    public void getPreview() {
        int diagonal = (int) Math.ceil(Math.sqrt(width*height));
        if (isPhoto) {
            civPreview.setVisibility(View.GONE);
            Glide.with(this)
                    .load(filePath)
                    .asBitmap()
                    .override(1024, 1024)
                    .into(ivPreview);
        }
        else {
            ivPreview.setVisibility(View.GONE);
            civPreview.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
            civPreview.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
            Glide.with(this)
                    .load(filePath)
                    .asBitmap()
                    .override(1024, 1024)
                    .into(civPreview);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void hideButtons() {
        tvCancel.setVisibility(View.INVISIBLE);
        tvDone.setVisibility(View.INVISIBLE);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Retry resends the current filePath,
     * and Cancel closes the screen without setting a result.
     */
    public void showConnectionProblem(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.network_problem_message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sendPhoto();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Works like showConnectionProblem but adds a title and a server message. Retry resends the
     * same file.
     */
    public void showServerProblem(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.error)
                .setMessage(R.string.server_problem_message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sendPhoto();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Walks the enabled providers from last to first and takes the first one with a last known
     * location. Lat and lng are written only in that case, and the returned pair is {latitude,
     * longitude}, or {0, 0} when none is found.
     */
    private double[] getGPS() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        Location l = null;

        for (int i = providers.size() - 1; i >= 0; i--) {
            l = lm.getLastKnownLocation(providers.get(i));
            if (l != null) break;
        }

        double[] gps = new double[2];
        if (l != null) {
            gps[0] = l.getLatitude();
            gps[1] = l.getLongitude();
            lat = gps[0];
            lng = gps[1];
        }

        return gps;
    }

}
