/*
 * EasyAdapter view holder that shows an ImageLocal whose image name points at a file under the
 * app's assets/files folder, loaded by Glide as a 256 by 256 thumbnail. A tap passes the whole
 * item to the registered ImageClickListener.
 */
package pl.dalvilor.app.view;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import pl.dalvilor.app.R;
import pl.dalvilor.app.service.api.model.ImageLocal;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.view_list_preciuos)
public class PreciousViewHolder extends ItemViewHolder<ImageLocal> {

    @ViewId(R.id.iv_image)
    ImageView ivPhoto;

    public PreciousViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetListeners() {

    }

    @Override
    public void onSetValues(final ImageLocal item, final PositionInfo positionInfo) {

        Glide
                .with(getContext())
                .load("file:///android_asset/files/"+item.getImage())
                .override(256, 256)
                .into(ivPhoto);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is registered, the tap is ignored.
                ImageClickListener listener = PreciousViewHolder.this.getListener(ImageClickListener.class);
                if(listener!=null){
                    listener.onImageClick(item);
                }
            }
        });
    }

    public static interface ImageClickListener {
        void onImageClick(ImageLocal item);
    }
}
