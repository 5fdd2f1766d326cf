/*
 * Shows the wallpapers layout. It adds an always-visible action-bar view whose button opens the
 * pre-booking screen, and the toolbar's home button works as back.
 */
package com.android.renault.kwid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renault.kwid.R;

public class WallPapersScreen extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_papers_screen);


    }

    /**
     * android.R.id.home, the up arrow, goes back as the system back key would. All other items
     * fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;

        }

        return consumed;

    }


    /**
     * The menu entry carries a custom action view. Taps on its inflated button reach the click
     * listener set here, not onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        View view = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView preBookButton = (TextView) view.findViewById(R.id.action_prebook);
        preBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openPreBook();

            }
        });


        MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, "Issue").setActionView(view);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }

    public void openPreBook() {
        Intent intent = new Intent(this, PreBookScreen.class);
        startActivity(intent);
    }

}
