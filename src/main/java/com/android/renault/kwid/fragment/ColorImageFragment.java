/*
 * Shows one colour image from a list of colour entries, picking the entry at a position and,
 * through a flag, either its thousandcc URL or its eightHundredcc URL. The list, position and flag
 * arrive in the arguments. onCreateView reads them there, finds the image view and loads the
 * image. loadImage is public so the host can switch colour or variant on the same view later,
 * which needs onCreateView to have run first.
 */
package com.android.renault.kwid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.renault.kwid.model.ColorModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.ArrayList;

public class ColorImageFragment extends Fragment {
    private ArrayList<ColorModel> items;
    private int selectedPos = 0;
    private boolean thousandccSelected;
    private ImageView imageView;

    public static ColorImageFragment newInstance(ArrayList<ColorModel> items, int selectedPos, boolean isThousandccSelected) {
        ColorImageFragment fragment = new ColorImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", items);
        bundle.putInt("selected_pos", selectedPos);
        bundle.putBoolean("isThousandccSelected", isThousandccSelected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("selected_pos", selectedPos);
        outState.putSerializable("data", items);
        outState.putBoolean("isThousandccSelected", thousandccSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_image__item_layout, container, false);
        // Values always come from the arguments, even when a saved bundle is passed in.
        Bundle bundle = getArguments();
        selectedPos = bundle.getInt("selected_pos");
        items = (ArrayList<ColorModel>) bundle.getSerializable("data");
        thousandccSelected = bundle.getBoolean("isThousandccSelected", false);
        imageView = (ImageView) view.findViewById(R.id.imageItem);
        loadImage(selectedPos, thousandccSelected);

        return view;
    }

    /**
     * The parameters shadow the fields, so a call changes only the shown image, not selectedPos or
     * thousandccSelected. A null or empty list, or a position outside 0..size-1, returns without
     * loading; with 5 items, position 5 is ignored.
     */
    public void loadImage(int selectedPos, boolean isThousandccSelected) {
        if (items == null || items.size() <= 0) return;
        if (selectedPos < 0 || selectedPos >= items.size()) return;
        String imageUrl = isThousandccSelected ? items.get(selectedPos).getThousandccImageUrl()
                : items.get(selectedPos).getEightHundredccImageUrl();

        // dontAnimate shows the new image without a fade, and the placeholder covers the load
        // time.
        Glide.with(getActivity()).load(imageUrl)
                .placeholder(R.drawable.ic_placeholder_climber)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }
}
