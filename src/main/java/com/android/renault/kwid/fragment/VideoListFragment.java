/*
 * Shows a two-column grid of videos, taken from the "TAB_DATA" argument or, after recreation, from
 * the saved state. Tapping a video opens YoutubeScreen with that video's URL. Results for request
 * 200 with RESULT_OK and a STATUS of "true" flip the like flag at the returned position and redraw
 * the grid. Unlike the image gallery, no count is updated.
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

import com.android.renault.kwid.YoutubeScreen;
import com.android.renault.kwid.adapter.VideoGridAdapter;
import com.android.renault.kwid.customview.GridSpacingDecoration;
import com.android.renault.kwid.model.Video;
import com.android.renault.kwid.receiver.OnItemSelectedListener;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

import java.util.ArrayList;

/**
 * Fragment to show video content.
 */
public class VideoListFragment extends Fragment implements OnItemSelectedListener {

    private Activity activity;
    private View rootView;
    /**
     * Null until onCreateView; tap positions and returned positions index into this list.
     */
    private ArrayList<Video> videos;
    private RecyclerView recyclerView;
    private VideoGridAdapter adapter;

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
        // Saves the list, including toggled like flags, under the key onCreateView reads first.
        outState.putSerializable("TAB_DATA", videos);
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
        // Saved state takes precedence over the arguments; on first creation an arguments bundle
        // with "TAB_DATA" is required.
        if (savedInstanceState != null) {
            videos = (ArrayList<Video>) savedInstanceState.getSerializable("TAB_DATA");
        } else {
            videos = (ArrayList<Video>) getArguments().getSerializable("TAB_DATA");
        }
        adapter = new VideoGridAdapter(hostActivity(), videos);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Only the URL string is passed on, and startActivity asks for no result.
        Intent intent = new Intent(hostActivity(), YoutubeScreen.class);
        intent.putExtra("VIDEO", videos.get(position).getVideoUrl());
        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with RESULT_OK is handled; if POS is missing it defaults to 0.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            handleStatusResult(data.getIntExtra("TAB", 1), data.getStringExtra("STATUS"), data.getIntExtra("POS", 0));
        }
    }

    private void handleStatusResult(int tab, String status, int position) {
        Logger.error("Data ", tab + " -- " + status + "  " + position);
        // A null STATUS or any value other than "true" leaves the list unchanged.
        if (status != null && status.equals("true")) {
            Logger.error("B4 Status", videos.get(position).getIsLike());
            // The current flag must not be null. "true" turns into "false", and anything else
            // turns into "true".
            if (videos.get(position).getIsLike().equals("true")) {
                videos.get(position).setIsLike("false");
            } else {
                videos.get(position).setIsLike("true");
            }
            Logger.error("After Status", videos.get(position).getIsLike());
            refreshAdapter();
        }

    }

    /**
     * Redraws the existing adapter, or builds and attaches a new one if none exists yet.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new VideoGridAdapter(hostActivity(), videos);
            adapter.setClickListener(VideoListFragment.this);
            recyclerView.setAdapter(adapter);
        }
    }
}
