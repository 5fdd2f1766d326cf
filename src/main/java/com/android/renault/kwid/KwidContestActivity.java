/*
 * Lets the user enter a contest by sending a slogan. onCreate loads the contest image URL from the
 * intent extra with Glide and wires the send button to sendSlogan. sendSlogan rejects a blank
 * slogan, builds a JSON request with the user id and the slogan, shows a progress view and posts
 * the request. The callback hides the progress in every outcome. The screen closes only on a "T"
 * status; any other reply shows an error toast, and a transport failure shows an error dialog.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.renault.kwid.model.BaseModel;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.renault.kwid.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Contest screen: shows the contest image (extra "contest_image") and sends the user's slogan.
 */
public class KwidContestActivity extends AppCompatActivity {

    private EditText sloganView;
    /**
     * A plain view toggled between VISIBLE and GONE around the request; nothing else on the screen
     * is disabled while it shows.
     */
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kwid_contest);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.home_contest_title);
        Glide.with(this).load(getIntent().getStringExtra("contest_image")).placeholder(R.drawable.ic_placeholder_big)
                .centerCrop().into((ImageView) findViewById(R.id.contest_image));
        sloganView = (EditText) findViewById(R.id.slogan);
        progress = findViewById(R.id.contest_progress);
        findViewById(R.id.send_slogan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSlogan();
            }
        });
    }

    private void sendSlogan() {
        // Trimming means a slogan of only spaces counts as empty, sets an error on the field and
        // sends nothing.
        String slogan = sloganView.getText().toString().trim();
        if (slogan.isEmpty()) {
            sloganView.setError(getString(R.string.home_slogan_required));
            return;
        }
        JSONObject payload = new JSONObject();
        // JSONObject.put throws the checked JSONException, so the request building is wrapped and
        // the error is only logged.
        try {
            payload.put("method", "uploadSlogan");
            // The body is {"method":"uploadSlogan","data":{"user_id":...,"slogan":...}} with the
            // trimmed slogan.
            payload.put("data", new JSONObject().put("user_id", AppUtils.getUserId(this)).put("slogan", slogan));
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }
        progress.setVisibility(View.VISIBLE);
        ApiClient.uploadSlogan("kwidindia", "uploadSlogan", payload, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel result, Response response) {
                progress.setVisibility(View.GONE);
                // The status must be exactly "T", in upper case; a null result shows the generic
                // server error instead of reading fields.
                if (result != null && "T".equals(result.getStatus())) {
                    Toast.makeText(KwidContestActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(KwidContestActivity.this, result == null ? getString(R.string.server_error)
                            : result.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress.setVisibility(View.GONE);
                AppUtils.showErrorDialog(error, KwidContestActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button finishes the screen directly and then applies the "back" transition.
            finish();
            AppUtils.applyTransition(this, "back");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Reports "KwidContestActivity" as the screen name before the activity starts.
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
}
