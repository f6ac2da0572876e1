/*
 * EasyAdapter view holder for GalleryActivity.Image items. It loads each item's filePath as a 256
 * by 256 thumbnail, and on tap it tints the thumbnail red and reports the tapped position to the
 * ImageClickListener.
 */
package pl.dalvilor.app.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import pl.dalvilor.app.R;
import pl.dalvilor.app.activities.GalleryActivity;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.view_list_gallery)
public class SystemGalleryViewHolder extends ItemViewHolder<GalleryActivity.Image> {

    @ViewId(R.id.iv_image)
    ImageView ivPhoto;

    public SystemGalleryViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetListeners() {

    }

    @Override
    public void onSetValues(final GalleryActivity.Image item, final PositionInfo positionInfo) {
        // A recycled cell may still carry the tint of the image it showed before.
        ivPhoto.clearColorFilter();

        Glide
                .with(getContext())
                .load(item.filePath)
                .override(256, 256)
                .into(ivPhoto);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tint the selected image red
                ivPhoto.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                ImageClickListener listener = SystemGalleryViewHolder.this.getListener(ImageClickListener.class);
                if(listener != null){
                    // The position comes from the positionInfo of the latest bind, since each bind
                    // installs a new listener, so it matches the item now shown.
                    listener.onImageClick(positionInfo.getPosition());
                }
            }
        });
    }

    public static interface ImageClickListener {
        void onImageClick(int position);
    }
}
