/*
 * Shows the exterior images as a two-column grid, opens a detail screen when one is tapped, and
 * then applies the like change that screen reports. The list arrives under "TAB_DATA", from saved
 * state after recreation and from the arguments otherwise, and onSaveInstanceState writes it back.
 * A tap reaches onItemSelected through the adapter, which launches GalleryDetailScreen with
 * request code 200 and tab 0. A RESULT_OK reply with STATUS "true" flips the like flag of the
 * image at the returned position, replaces its count and refreshes the grid.
 */
package com.android.renault.kwid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.renault.kwid.GalleryDetailScreen;
import com.android.renault.kwid.adapter.GalleryGridAdapter;
import com.android.renault.kwid.customview.GridSpacingDecoration;
import com.android.renault.kwid.model.ImageModel;
import com.android.renault.kwid.receiver.OnItemSelectedListener;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

import java.util.ArrayList;

public class ExteriorImagesFragment extends Fragment implements OnItemSelectedListener {

    private RecyclerView recyclerView;
    private GalleryGridAdapter adapter;
    private ArrayList<ImageModel> images;
    /**
     * Captured in onCreate and used as the context for the layout manager and adapters; it is null
     * before onCreate.
     */
    private Activity activity;
    private View rootView;

    private Activity getHostActivity() {
        return activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("TAB_DATA", images);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gallery_bootom_revamp, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.photo_list);
        Logger.error("KWID", "exterior images fragment");

        GridLayoutManager mLayoutManager = new GridLayoutManager(getHostActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        GridSpacingDecoration decoration = new GridSpacingDecoration(0, 2);
        recyclerView.addItemDecoration(decoration);
        // Saved state wins over the arguments, so the list kept by onSaveInstanceState, including
        // like changes, comes back after recreation.
        if (savedInstanceState != null)
            images = (ArrayList<ImageModel>) savedInstanceState.getSerializable("TAB_DATA");
        else
            images = (ArrayList<ImageModel>) getArguments().getSerializable("TAB_DATA");

        Logger.error("KWID", "exterior images: " + images.toString());
        adapter = new GalleryGridAdapter(getHostActivity(), images);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemSelected(View view, int selectedPos) {
        // The adapter position indexes the same images list the adapter was built from.
        openDetail(view, images.get(selectedPos), selectedPos, images);
    }

    /**
     * The whole set, the chosen image and its position go to the detail screen; TAB 0 marks this
     * tab, and request code 200 is matched in onActivityResult.
     */
    private void openDetail(View view, ImageModel image, int selectedPos, ArrayList<ImageModel> image_set) {
        Intent intent = new Intent(getHostActivity(), GalleryDetailScreen.class);
        intent.putExtra("IMAGE_SET", image_set);
        intent.putExtra("IMAGE", image);
        intent.putExtra("TAB", 0);
        intent.putExtra("POS", selectedPos);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request 200 with RESULT_OK are handled; a cancelled detail screen
        // changes nothing. Missing TAB or POS extras default to 0.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            int tab = data.getIntExtra("TAB", 0);
            String status = data.getStringExtra("STATUS");
            int selectedPos = data.getIntExtra("POS", 0);
            handleDetailResult(tab, status, selectedPos, data.getStringExtra("COUNT"));
        }
    }

    private void handleDetailResult(int tab, String status, int selectedPos, String count) {
        Logger.error("Data ", tab + " -- " + status + "  " + selectedPos);
        // Any STATUS other than "true", or none, leaves the item unchanged. The flag is a string:
        // "true" becomes "false", and any other value becomes "true". COUNT replaces the count as
        // given, and is null if the extra is absent.
        if (status != null && status.equals("true")) {
            //favourite marked or unmarked
            //update Item
            Logger.error("B4 Status", images.get(selectedPos).getIsLike());
            if (images.get(selectedPos).getIsLike().equals("true")) {
                images.get(selectedPos).setIsLike("false");
            } else {
                images.get(selectedPos).setIsLike("true");
            }
            images.get(selectedPos).setCount(count);

            Logger.error("After Status", images.get(selectedPos).getIsLike());

            refreshAdapter();

        }


    }

    /**
     * Redraws through the existing adapter, or builds and attaches a new one if none exists yet.
     */
    private void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        else {
            adapter = new GalleryGridAdapter(getHostActivity(), images);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }
}
