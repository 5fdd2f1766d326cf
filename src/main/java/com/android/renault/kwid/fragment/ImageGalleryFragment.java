/*
 * Shows a two-column grid of images taken from the fragment arguments or, after recreation, from
 * the saved state, and opens a detail screen when an image is tapped. The list is saved and
 * restored under the same "TAB_DATA" key, so like changes made in memory survive recreation. When
 * the detail screen comes back for request 200 with RESULT_OK and a STATUS of "true", the like
 * flag of the image at the returned position is flipped, its count is replaced, and the grid is
 * redrawn.
 */
package com.android.renault.kwid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * Fragment for image gallery data.
 */
public class ImageGalleryFragment extends Fragment implements OnItemSelectedListener {

    /**
     * Cached in onCreate and used as the context for the layout manager, the adapter and the
     * detail intent.
     */
    private Activity activity;
    private View rootView;
    /**
     * Null until onCreateView runs; positions from grid taps and from returned results both index
     * into this list.
     */
    private ArrayList<ImageModel> images;
    private RecyclerView recyclerView;
    private GalleryGridAdapter adapter;

    private Activity hostActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current list, including any toggled like flags, so onCreateView can restore it
        // instead of the original arguments.
        outState.putSerializable("TAB_DATA", images);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gallery_bootom_revamp, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.photo_list);
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        GridSpacingDecoration grid = new GridSpacingDecoration(0, 2);
        recyclerView.addItemDecoration(grid);
        // Saved state wins over the arguments so in-memory edits are not lost; on first creation
        // the fragment needs an arguments bundle, or getArguments() returns null and this throws.
        if (savedInstanceState != null) {
            images = (ArrayList<ImageModel>) savedInstanceState.getSerializable("TAB_DATA");
        } else {
            images = (ArrayList<ImageModel>) getArguments().getSerializable("TAB_DATA");
        }
        adapter = new GalleryGridAdapter(hostActivity(), images);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemSelected(View view, int position) {
        // The position comes straight from the adapter, so it must be a valid index into images.
        openDetail(view, images.get(position), position, images);
    }

    /**
     * Sends the whole list, the chosen image, a fixed TAB of 1 and the position; request code 200
     * is the value onActivityResult checks for.
     */
    private void openDetail(View view, ImageModel image, int position, ArrayList<ImageModel> imageSet) {
        Intent intent = new Intent(hostActivity(), GalleryDetailScreen.class);
        intent.putExtra("IMAGE_SET", imageSet);
        intent.putExtra("IMAGE", image);
        intent.putExtra("TAB", 1);
        intent.putExtra("POS", position);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // If TAB or POS is missing, the defaults are 1 and 0, so position 0 is updated; tab is
            // only logged.
            handleStatusResult(data.getIntExtra("TAB", 1), data.getStringExtra("STATUS"), data.getIntExtra("POS", 0), data.getStringExtra("COUNT"));
        }
    }

    private void handleStatusResult(int tab, String status, int position, String count) {
        Logger.error("Data ", tab + " -- " + status + "  " + position);
        // Only a STATUS of exactly "true" changes the list. The current flag must not be null. For
        // example, "true" becomes "false", and "false" or any other value becomes "true".
        if (status != null && status.equals("true")) {
            Logger.error("B4 Status", images.get(position).getIsLike());
            if (images.get(position).getIsLike().equals("true")) {
                images.get(position).setIsLike("false");
            } else {
                images.get(position).setIsLike("true");
            }
            // The count is stored as given, and it is null if the COUNT extra was missing.
            images.get(position).setCount(count);
            Logger.error("After Status", images.get(position).getIsLike());
            refreshAdapter();
        }

    }

    /**
     * Normally the adapter already exists from onCreateView and only needs a redraw; the else
     * branch builds and attaches a new one with this fragment as its click listener.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new GalleryGridAdapter(hostActivity(), images);
            adapter.setClickListener(ImageGalleryFragment.this);
            recyclerView.setAdapter(adapter);
        }
    }
}
