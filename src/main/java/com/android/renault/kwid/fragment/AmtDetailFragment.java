/*
 * Shows one slider item as an image sized to 40% of the screen height, a bold title and an HTML
 * description, with buttons that open the price or specification screen. The item travels under
 * the key "data_key". newInstance puts it in the arguments, and onCreateView reads it from saved
 * state when there is any and from the arguments otherwise. onSaveInstanceState writes it again so
 * a recreated fragment finds it. bindViews reads the item, so it must run after that lookup.
 */
package com.android.renault.kwid.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.renault.kwid.PriceScreenActivity;
import com.android.renault.kwid.SpecificationScreen;
import com.android.renault.kwid.model.SliderResponse;
import com.android.renault.kwid.utills.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

public class AmtDetailFragment extends Fragment implements View.OnClickListener {

    private SliderResponse.SliderItem item;

    /**
     * The item goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static AmtDetailFragment newInstance(SliderResponse.SliderItem item) {

        Bundle args = new Bundle();
        args.putSerializable("data_key", item);
        AmtDetailFragment fragment = new AmtDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.amt_detail_fragment, container, false);

        // After recreation the saved bundle holds the item written by onSaveInstanceState; on
        // first creation it is null and the arguments are used instead.
        Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;

        item = (SliderResponse.SliderItem) bundle.getSerializable("data_key");
        bindViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data_key", item);
    }

    private void bindViews(View root) {
        ImageView iv = (ImageView) root.findViewById(R.id.iv);
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView desc = (TextView) root.findViewById(R.id.desc);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // The cast needs the image's parent to be a RelativeLayout. Height is 40% of the display
        // height, so a 1920-pixel-tall display gives an image 768 pixels tall.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = (int) (size.y * 0.4f);
        iv.setLayoutParams(params);

        // The placeholder shows until Glide finishes loading; RESULT caches the cropped result on
        // disk.
        Glide.with(this).load(item.getGalleryImage()).placeholder(R.drawable.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .into(iv);
        Typeface boldTypeface =
                Typeface.createFromAsset(getActivity().getAssets(), "fonts/RenaultLife-Bold.ttf");

        title.setTypeface(boldTypeface);
        title.setText(item.getTitle());
        // The description holds HTML markup, which is rendered here as styled text.
        desc.setText(Html.fromHtml(item.getDescription()));

        root.findViewById(R.id.check_price).setOnClickListener(this);
        root.findViewById(R.id.check_specs).setOnClickListener(this);
    }

    /**
     * Both screens get FOR_AMT set to true, and the "next" transition is applied right after the
     * launch.
     */
    private void openPriceScreen() {
        Intent intent = new Intent(getActivity(), PriceScreenActivity.class);
        intent.putExtra("FOR_AMT",true);
        startActivity(intent);
        AppUtils.applyTransition(getActivity(), "next");
    }

    private void openSpecsScreen() {
        Intent intent = new Intent(getActivity(), SpecificationScreen.class);
        intent.putExtra("FOR_AMT",true);
        startActivity(intent);
        AppUtils.applyTransition(getActivity(), "next");
    }

    @Override
    public void onClick(View v) {
        // Clicks on views other than the two buttons do nothing.
        switch (v.getId()){
            case R.id.check_price:
                openPriceScreen();
                break;
            case R.id.check_specs:
                openSpecsScreen();
                break;
        }
    }
}
