/*
 * Shows one accessory passed in as a serialized Mattress. It shows the title, a formatted price, a
 * horizontal strip of the accessory's pictures and a second horizontal strip with the colours of
 * whichever picture is enlarged. onCreate builds both strips and enlarges the first picture
 * through showImage. A thumbnail tap comes back through onItemLongClick with an adapter position
 * that indexes the accessory's picture list, and that also goes through showImage. Both strips and
 * the large view are fields, so showImage can swap the picture and the colour adapter together.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.renault.kwid.adapter.ColorAdapter;
import com.android.renault.kwid.adapter.ImageAdapter;
import com.android.renault.kwid.model.ColorCodeModel;
import com.android.renault.kwid.model.Mattress;
import com.android.renault.kwid.receiver.OnItemClickListener;
import com.android.renault.kwid.receiver.OnItemLongClickListener;
import com.android.renault.kwid.utills.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One accessory (the Mattress in extra "DATA"): title, price, its pictures as thumbnails under a
 * large image, and the colours of the picture shown. Without the extra it closes at once.
 */
public class AccessoriesDetail extends AppCompatActivity implements OnItemLongClickListener, OnItemClickListener {

    /**
     * Kept so that onItemLongClick can look up a tapped picture by position in the same list the
     * thumbnails were built from.
     */
    private Mattress item;
    private ImageView mainImage;
    private RecyclerView colorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means no layout is inflated, so nothing below may run
        // when the extra is missing.
        item = (Mattress) getIntent().getSerializableExtra("DATA");
        if (item == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_accessories_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);

        ((TextView) findViewById(R.id.title)).setText(item.getProductTitle());
        ((TextView) findViewById(R.id.price)).setText(getString(R.string.accessory_price, item.getPrice()));
        mainImage = (ImageView) findViewById(R.id.image);

        // Both lists scroll sideways; they get separate layout managers because a
        // LinearLayoutManager can serve only one RecyclerView.
        RecyclerView imageList = (RecyclerView) findViewById(R.id.image_list);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList = (RecyclerView) findViewById(R.id.color_list);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A null picture list becomes an empty one so the adapter and the isEmpty check below do
        // not fail; with no pictures the large view is left as the layout defines it.
        ArrayList<Mattress.MattressItem> images = item.getMattresses() == null
                ? new ArrayList<Mattress.MattressItem>() : item.getMattresses();
        imageList.setAdapter(new ImageAdapter(this, images));
        if (!images.isEmpty()) {
            showImage(images.get(0));
        }
    }

    /** Shows a picture large, with its colours below it. */
    private void showImage(Mattress.MattressItem image) {
        // The placeholder shows until the download ends, and fitCenter keeps the whole picture
        // visible inside the view.
        Glide.with(this).load(image.getMattressImageUrl()).placeholder(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(mainImage);
        // A new ColorAdapter replaces the old one on every call, so the swatches always belong to
        // the enlarged picture; a null colour list gives an empty strip.
        colorList.setAdapter(new ColorAdapter(this, image.getColors() == null
                ? new ArrayList<ColorCodeModel>() : image.getColors()));
    }

    /** ImageAdapter reports a thumbnail tap here. */
    @Override
    public void onItemLongClick(View view, int position) {
        // The position indexes item.getMattresses(), which is the same list given to ImageAdapter
        // whenever that list was not null.
        showImage(item.getMattresses().get(position));
    }

    /** ColorAdapter reports a swatch tap here; the adapter itself marks the chosen colour. */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The "back" transition is applied after the activity starts finishing, so it covers the
        // screen closing.
        AppUtils.applyTransition(this, "back");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
