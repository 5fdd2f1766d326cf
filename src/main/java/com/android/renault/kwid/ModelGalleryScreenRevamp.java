/*
 * Shows a four-tab gallery in a ViewPager filled by TabPagerAdapter, with a RadioGroup kept in
 * step with the pager in both directions. The gallery response is read from the stored
 * "gallery_page" JSON when DATA_SYNCED is set and the entry parses, and is fetched with a
 * "getGallery" request otherwise. tabIndex is shared by the tab buttons, the pager and the like
 * handling: makeRequestToImageProcessing uses it to choose between image and video, and updateLike
 * uses it to pick the list to change before it writes the whole gallery back to the store. The
 * options menu and pre-booking path work the same way as on the colour screen.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.TabPagerAdapter;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.model.CountModel;
import com.android.renault.kwid.model.GalleryApiResponse;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.LoadingDialog;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.renault.kwid.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModelGalleryScreenRevamp extends AppCompatActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener {
    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;
    private RelativeLayout progressHolder;
    /**
     * Current tab, 0 to 3; starts from the "TAB" extra and follows both radio checks and page
     * swipes.
     */
    private int tabIndex = 0;
    private int pendingTab = 0;
    /**
     * Parsed gallery response; written by loadGallery, the fetch callback and state restore, and
     * changed in place by updateLike.
     */
    private GalleryApiResponse gallery;
    private RadioGroup tabGroup;
    private RadioButton tab1Button;
    private RadioButton tab2Button;
    private RadioButton tab3Button;
    private RadioButton tab4Button;
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Stores the current response in the bundle as Serializable, so its whole object graph must be
     * serializable when the state is written.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("GALLERY_LIST", gallery);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it replaces whatever onCreate loaded into the field with the
        // saved copy.
        gallery = (GalleryApiResponse) savedInstanceState.getSerializable("GALLERY_LIST");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_gallery_screen_modify_revamp);
        progressHolder = (RelativeLayout) findViewById(R.id.progressbarHolder);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        tabGroup = (RadioGroup) findViewById(R.id.np_pd_photogallery_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        // The "TAB" extra picks the starting tab; a value outside 0 to 3 checks no button below.
        tabIndex = getIntent().getIntExtra("TAB", 0);


        pager = (ViewPager) findViewById(R.id.galleryPager);
        tab1Button = (RadioButton) findViewById(R.id.tab1);
        tab2Button = (RadioButton) findViewById(R.id.tab2);
        tab3Button = (RadioButton) findViewById(R.id.tab3);
        tab4Button = (RadioButton) findViewById(R.id.tab4);
        if (savedInstanceState != null) {
            gallery = (GalleryApiResponse) savedInstanceState.getSerializable("GALLERY_LIST");
        }
        // Checking a button can fire onCheckedChanged, registered above, which sets the same
        // tabIndex and moves the pager; the pager has no adapter yet, so showGallery repeats
        // setCurrentItem once data is there.
        switch (tabIndex){
            case 0:
                tab1Button.setChecked(true);
                break;
            case 1:
                tab2Button.setChecked(true);
                break;
            case 2:
                tab3Button.setChecked(true);
                break;
            case 3:
                tab4Button.setChecked(true);
                break;
            default:
                break;
        }
        // Same rule as the colour screen: a stored copy is used only once DATA_SYNCED is set,
        // otherwise the overlay stays up until the fetch answers.
        boolean dataSynced = AppPreferences.getBoolean(
                ApplicationController.getAppContext(), "DATA_SYNCED", false);
        if (dataSynced) {
            progressHolder.setVisibility(View.GONE);
            loadGallery();
        } else {
            fetchGallery();
        }
    }

    /**
     * Toggles the like on one gallery item. It shows a loading dialog, then posts a "processImage"
     * request with the user id, a flag opposite to the current state, the item type and its id. On
     * a "T" status it swaps the icon and records the new state through updateLike. pos must be the
     * item's index in the current tab's list. JSON errors from the data object are thrown to the
     * caller.
     */
    public void makeRequestToImageProcessing(final ImageView likeIcon, final int pos, final String isLike, final String imageId) throws Exception {
        final LoadingDialog dialog = new LoadingDialog(ModelGalleryScreenRevamp.this);
        dialog.show();

        JSONObject requestObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("user_id", AppUtils.getUserId(getApplicationContext()));
        // isLike must be non-null; only "true" in any case counts as liked, and any other value,
        // including "false", leads to a LIKE request.
        Logger.error("KWID", isLike+"   IS LKE");
        // A liked item is toggled to disliked and vice versa
        if(isLike.equalsIgnoreCase("true")) {
            data.put("flag", "DISLIKE");
        }else{
            data.put("flag", "LIKE");
        }
        // The third tab holds videos, the others images
        if(tabIndex!=2){
            data.put("type", "image");
            data.put("image_id", imageId);
        }else{
            data.put("type", "video");
            data.put("image_id", imageId);
        }
        requestObject.put("data", data);
        try {
            // Only this put is guarded; the earlier puts pass their JSONException to the caller
            // through the throws clause.
            requestObject.put("method", "processImage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.processImage("kwidindia", "processImage", requestObject, new retrofit.Callback<CountModel>() {
            @Override
            public void success(CountModel countModel, Response response) {
                handleLikeResponse(countModel, response);
            }

            public void handleLikeResponse(final CountModel countModel, Response response){
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                // The icon and stored state change only when the status equals "T" ignoring case;
                // otherwise the dialog just closes. A liked item goes back to the white icon and
                // "false", and an unliked one turns red with "true".
                if(countModel.getStatus().equalsIgnoreCase("T")) {
                    if(isLike.equalsIgnoreCase("true")) {
                        likeIcon.setImageResource(R.drawable.ic_gallery_like_white);
                        updateLike(pos, "false");
                    }else{
                        likeIcon.setImageResource(R.drawable.unlike_red);
                        updateLike(pos, "true");
                    }
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                // The dialog is closed before the error dialog opens, so the two do not stack.
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                AppUtils.showErrorDialog(error,ModelGalleryScreenRevamp.this);
            }
        });
    }

    /**
     * Parses the stored "gallery_page" JSON. A null result falls back to a fetch, and an exception
     * from showGallery is logged to Crashlytics instead of ending the activity.
     */
    private void loadGallery() {
        gallery = new Gson().fromJson(
                ApplicationController.getLeadDatabase().getPageData("gallery_page"),
                GalleryApiResponse.class);
        if (gallery != null) {
            try {
                showGallery();
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "Gallery Screen", e.getMessage());
            }
        } else {
            fetchGallery();
        }
    }

    /**
     * Posts a "getGallery" request with the user id. On success the response replaces gallery and
     * showGallery builds the pager. On failure the overlay is hidden, an error dialog shown and
     * the error's message and kind logged.
     */
    private void fetchGallery() {
         Logger.error("KWID", "loading data from server");
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("method", "getGallery");
            JSONObject data = new JSONObject();
            data.put("user_id", AppUtils.getUserId(getApplicationContext()));
            requestObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.requestGallery("kwidindia", "getGallery", requestObject, new retrofit.Callback<GalleryApiResponse>() {
            @Override
            public void success(GalleryApiResponse galleryApiResponse, Response response) {
                handleGalleryResponse(galleryApiResponse, response);
            }

            public void handleGalleryResponse(final GalleryApiResponse galleryApiResponse, Response response){
                progressHolder.setVisibility(View.GONE);

                // Assigned before showGallery, which reads the field; a null response leaves the
                // pager without an adapter.
                gallery = galleryApiResponse;
                try{
                    ModelGalleryScreenRevamp.this.showGallery();
                }catch(Exception e){
                    Crashlytics.log(Log.DEBUG, "Gallery Screen", e.getMessage());
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                progressHolder.setVisibility(View.GONE);
                AppUtils.showErrorDialog(error,ModelGalleryScreenRevamp.this);
                Crashlytics.log(Log.ERROR, "Gallery Screen", error.getMessage() + " | " + error.getKind());
            }
        });
    }

    /**
     * Builds a new TabPagerAdapter over the whole response and opens it at tabIndex; nothing
     * happens while gallery is null.
     */
    private void showGallery() throws Exception {
        if (gallery != null) {
            pagerAdapter = new TabPagerAdapter(
                    ModelGalleryScreenRevamp.this.getSupportFragmentManager(),
                    gallery);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(tabIndex);
            // Keeps up to three pages alive on each side of the current one, which for four pages
            // keeps all of them once created, so switching tabs does not rebuild them.
            pager.setOffscreenPageLimit(3);
            // Registered after setCurrentItem, so the initial move does not call onPageSelected.
            pager.setOnPageChangeListener(ModelGalleryScreenRevamp.this);
        }
    }


    /**
     * Builds the same custom action view as the colour screen. The test-drive text opens the model
     * gallery and is hidden only when TEST_DRIVE_FLAG equals "false" ignoring case; the pre-book
     * text calls bookNow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        View actionView = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView testdriveMenu = (TextView) actionView.findViewById(R.id.action_testdrive);
        testdriveMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openModelGallery(ModelGalleryScreenRevamp.this);
            }
        });
        String testdriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");
        if(testdriveFlag!=null&&testdriveFlag.equalsIgnoreCase("false")){
            testdriveMenu.setVisibility(View.GONE);
        }else{
            testdriveMenu.setVisibility(View.VISIBLE);
        }

        TextView prebookMenu = (TextView) actionView.findViewById(R.id.action_prebook);
        prebookMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookNow();
            }
        });
        menu.add(Menu.NONE, Menu.NONE, 1, "Issue")
                .setActionView(actionView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Opens pre-booking only when the local store holds page data, otherwise shows the not-synced
     * message; an analytics failure is logged and does not block the navigation.
     */
    public void bookNow() {
        if (ApplicationController.getLeadDatabase().countPageData() > 0) {
            try {
                AnalyticsTracker.trackEvent(getClass().getSimpleName(),
                        "BOOK_NOW", "ACTION_TAP", null);
            } catch (Exception e) {
                Logger.error("KWID", "exception: " + e.getMessage());
            }
            Intent prebookIntent = new Intent(this, PreBookScreen.class);
            startActivity(prebookIntent);
            AppUtils.applyTransition(this,"next");
        } else {
            Toast.makeText(ModelGalleryScreenRevamp.this,
                    getString(R.string.data_not_synced_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                 // Up goes through onBackPressed, and the "back" transition is then applied.
                 onBackPressed();
                AppUtils.applyTransition(this,"back");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called only for configuration changes the activity is declared to handle itself. Portrait
     * shows the toolbar and any other orientation hides it, leaving the gallery the full height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Maps the checked button to tabIndex and moves the pager there; an id outside the four tab
     * buttons leaves tabIndex unchanged but still moves the pager to it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        RadioButton rb = (RadioButton) findViewById(id);
        rb.setChecked(true);
        switch (id) {
            case R.id.tab1:
                tabIndex = 0;
                break;
            case R.id.tab2:
                tabIndex = 1;
                break;
            case R.id.tab3:
                tabIndex = 2;
                break;
            case R.id.tab4:
                tabIndex = 3;
                break;
            default:
                break;
        }
        // This fires onPageSelected when the page changes, and that checks the same button again;
        // a button that is already checked fires no new event, so the two listeners do not loop.
        pager.setCurrentItem(tabIndex);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Keeps the tab buttons in step with swipes. Checking a button calls onCheckedChanged, which
     * sets the same tabIndex and asks for the page already shown, so the exchange settles without
     * another page change.
     */
    @Override
    public void onPageSelected(int position) {
        this.tabIndex = position;
        switch(position){
            case 0:
                tab1Button.setChecked(true);
                break;
            case 1:
                tab2Button.setChecked(true);
                break;
            case 2:
                tab3Button.setChecked(true);
                break;
            case 3:
                tab4Button.setChecked(true);
                break;
            default:
                break;
        }
        pager.setCurrentItem(tabIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onStart() {
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyTransition(this,"back");
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();

    }

    // Stores the new like state for the item of the current tab and persists the gallery
    private void updateLike(int position,String isLike){
        // Nothing is changed or saved while gallery is null.
        if(gallery!=null){
            // Index 2 maps to the video list and index 3 to the moodimage list. position must be valid
            // for the list of the tab being read.
            switch(tabIndex){
                case 2:
                    gallery.getGallery().getVideos().get(position).setIsLike(isLike);
                    break;
                // Tabs 0 and 1 read the exterior and interior image lists.
                case 0:
                    gallery.getGallery().getExteriorImages().get(position).setIsLike(isLike);
                    break;
                case 1:
                    gallery.getGallery().getInteriorImages().get(position).setIsLike(isLike);
                    break;
                case 3:
                    gallery.getGallery().getMoodImages().get(position).setIsLike(isLike);
                    break;
                default:
                    break;
            }
            // The whole gallery is serialised back so the stored copy carries the like on the next
            // load from cache. An empty stored entry is inserted, and an existing one is updated.
            LeadDatabase db = ApplicationController.getLeadDatabase();
            String galleryJson = new Gson().toJson(gallery);
            if (db.getPageData("gallery_page").isEmpty()) {
                db.insertPageData("gallery_page", galleryJson);
            } else {
                db.updatePageData("gallery_page", galleryJson);
            }

        }
    }
}
