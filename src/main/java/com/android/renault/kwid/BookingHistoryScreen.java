/*
 * Shows the signed-in user's bookings in a vertical list, or a message in the empty-state text
 * instead. onCreate reads the stored user profile. Without a profile it shows a sign-in message
 * and sends no request. Otherwise fetchBookings sends a JSON request, shows a loading dialog, and
 * the Retrofit callback dismisses the dialog and shows either a BookingAdapter or the empty-state
 * text.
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
import android.widget.TextView;

import com.android.renault.kwid.adapter.BookingAdapter;
import com.android.renault.kwid.model.BookingApiResponse;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.LoadingDialog;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the signed-in user's bookings (online payments and partner bookings) from the server.
 */
public class BookingHistoryScreen extends AppCompatActivity {

    private RecyclerView bookingList;

    /**
     * Hidden until showEmpty makes it visible; once shown, it is never hidden again on this
     * screen.
     */
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bookingList = (RecyclerView) findViewById(R.id.booking_list);
        bookingList.setLayoutManager(new LinearLayoutManager(this));
        emptyText = (TextView) findViewById(R.id.empty_text);

        UserProfileModel user = AppPreferences.getUserProfile(getApplicationContext());
        if (user == null) {
            showEmpty(getString(R.string.booking_history_sign_in));
            return;
        }
        // fetchBookings declares Exception because JSONObject.put throws the checked
        // JSONException; such a failure is only logged, and the screen then shows neither a list
        // nor a message.
        try {
            fetchBookings(user.getUserId());
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }
    }

    private void fetchBookings(String userId) throws Exception {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The body is {"method":"getBookingHistory","data":{"user_id":...}}.
        JSONObject request = new JSONObject();
        request.put("method", "getBookingHistory");
        JSONObject data = new JSONObject();
        data.put("user_id", userId);
        request.put("data", data);
        ApiClient.requestBookingHistory("kwidindia", "getBookingHistory", request, new Callback<BookingApiResponse>() {
            @Override
            public void success(BookingApiResponse bookingApiResponse, Response response) {
                loadingDialog.dismiss();
                // A list is shown only for status "T" (any case) with at least one booking; an
                // empty or missing list counts as no bookings.
                if ("T".equalsIgnoreCase(bookingApiResponse.getStatus()) && bookingApiResponse.getBookings() != null
                        && !bookingApiResponse.getBookings().isEmpty()) {
                    bookingList.setAdapter(new BookingAdapter(BookingHistoryScreen.this, bookingApiResponse.getBookings()));
                } else {
                    String message = bookingApiResponse.getMessage();
                    // The server's message is preferred, and a null or empty one falls back to the
                    // default empty text.
                    showEmpty(message == null || message.isEmpty() ? getString(R.string.booking_history_empty) : message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingDialog.dismiss();
                // A network or HTTP failure shows both the empty text on screen and an error
                // toast.
                showEmpty(getString(R.string.booking_history_empty));
                AppUtils.showErrorToast(error);
            }
        });
    }

    private void showEmpty(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Reports the class's simple name, "BookingHistoryScreen", before the activity starts.
        AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyTransition(this, "back");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
