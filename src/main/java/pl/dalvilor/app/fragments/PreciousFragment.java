/*
 * Each time the screen starts, it restyles the action bar and rebuilds the grid's adapter from the
 * current asset listing, one ImageLocal per file name, drawn by PreciousViewHolder. Nothing is
 * cached between starts.
 */
package pl.dalvilor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.dalvilor.app.R;
import pl.dalvilor.app.service.api.model.ImageLocal;
import pl.dalvilor.app.view.PreciousViewHolder;

import uk.co.ribot.easyadapter.EasyRecyclerAdapter;

/**
 * Shows the pictures bundled in assets/files/ as a three-column grid.
 */
public class PreciousFragment extends BaseFragment {

    public static final String TAG = PreciousFragment.class.getSimpleName();

    @Bind(R.id.rv_gallery)
    RecyclerView rvGallery;

    @Override
    public void onStart() {
        super.onStart();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getActionBar().setTitle(R.string.title_precious);
        // Called after the title is set, so the logo view goes away and the title just set shows.
        hideCustomActionBar();
        rvGallery.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A new adapter on every start, so returning to the screen lists the assets again.
        rvGallery.setAdapter(new EasyRecyclerAdapter<>(getActivity(), PreciousViewHolder.class, loadImages()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_precious;
    }

    public List<ImageLocal> loadImages() {
        List<ImageLocal> images = new ArrayList<>();
        try {
            // list gives bare file names inside assets/files, not paths.
            for (String file : getActivity().getAssets().list("files")) {
                images.add(new ImageLocal(file));
            }
        } catch (IOException e) {
            // On a listing error the images gathered so far, possibly none, are returned and the
            // grid shows them without notice.
            e.printStackTrace();
        }
        return images;
    }
}
