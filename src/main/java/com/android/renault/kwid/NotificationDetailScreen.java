/*
 * Shows one notification as a picture with text, both taken from the "IMAGETEXT" and "IMAGE"
 * intent extras. Glide loads the picture, shows a placeholder meanwhile and caches it on disk.
 */
package com.android.renault.kwid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

public class NotificationDetailScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail_screen);
        ImageView imageView = (ImageView) findViewById(R.id.imageView6);

        TextView text = (TextView) findViewById(R.id.Text);


        String imageText = getIntent().getStringExtra("IMAGETEXT");
        String image = getIntent().getStringExtra("IMAGE");
        text.setText(imageText);
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk, so reopening
        // the same image can skip the download.
        Glide.with(NotificationDetailScreen.this).load(image).placeholder(R.drawable.ic_placeholder_big).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);


    }
    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();

    }
}
