/*
 * EasyAdapter view holder for a grid of image file paths. It loads each file as a 256 by 256
 * thumbnail and shows a background view when a stored preference keyed by the file's name is true.
 * Taps are reported to an ImageClickListener that the adapter provides.
 */
package pl.dalvilor.app.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;

import pl.dalvilor.app.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.view_list_gallery)
public class GalleryViewHolder extends ItemViewHolder<String> {

    @ViewId(R.id.iv_image)
    ImageView ivPhoto;

    @ViewId(R.id.iv_background)
    ImageView ivBackground;

    public GalleryViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetListeners() {

    }

    @Override
    public void onSetValues(String item, final PositionInfo positionInfo) {
        final File file = new File(item);
        Glide
                .with(getContext())
                .load(file)
                .override(256, 256)
                .into(ivPhoto);
        // The flag defaults to false, so files never marked in Prefs show no background; it is
        // read once at bind, and that same value is passed on click.
        final boolean info = Prefs.getBoolean(file.getName(), false);
        if(info){
            ivBackground.setVisibility(View.VISIBLE);
        }else{
            ivBackground.setVisibility(View.GONE);
        }
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when no ImageClickListener is registered.
                ImageClickListener listener = GalleryViewHolder.this.getListener(ImageClickListener.class);
                if(listener!=null){
                    listener.onImageClick(item,info, positionInfo.getPosition());
                }
            }
        });
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Uses the horizontal physical dpi rather than the density bucket; for example, 10 dp at
        // an xdpi of 320 gives round(10 * 320 / 160) = 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public static interface ImageClickListener {
        void onImageClick(String imagePath, boolean info, int position);
    }
}
