package pl.dalvilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.dalvilor.app.AppRun.waitFor;

import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import pl.dalvilor.app.activities.PreviewActivity;
import pl.dalvilor.app.fragments.IdentificationSuccessFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotoIdentificationTest {

    @Test
    public void photoOfCatalogueArtworkShowsItsTitleAuthorAndPicture() throws Exception {
        AppRun.startServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<PreviewActivity> preview = AppRun.takePhoto(main, AppRun.photoOf("stubs/server/pictures/1.png", 640, 480));
        String photo = preview.getIntent().getStringExtra("extra_image_uri");
        AppRun.upload(main, preview);

        IdentificationSuccessFragment success = (IdentificationSuccessFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(IdentificationSuccessFragment.TAG);
        TextView title = (TextView) success.getView().findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("\"Yellow Sun\"", title.getText().toString());
        assertEquals("Anna Kowalska -", ((TextView) success.getView().findViewById(R.id.tv_author)).getText().toString());
        ImageView picture = (ImageView) success.getView().findViewById(R.id.iv_image);
        waitFor(() -> picture.getDrawable() != null);
        assertNotNull(AppRun.lastServerLine("GET /pictures/1.png 200"));
        assertTrue(Prefs.getBoolean(new File(photo).getName(), false));
    }
}
