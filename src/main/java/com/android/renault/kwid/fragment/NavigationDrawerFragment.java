/*
 * Builds the side drawer: a vertical list of ten fixed entries, a header with the stored user's
 * name, and either a logout button or a partner-login link depending on the stored profile's user
 * type. The host activity must implement IndexCallback, which onAttach enforces. It must also call
 * setUp once the fragment's view exists, to bind the DrawerLayout and toolbar toggle. A tap in the
 * list reaches onIndexChanged through the adapter. selectItem then closes the drawer, forwards the
 * index to the activity, highlights the row and stores it in preferences. The chosen position
 * survives recreation through saved state.
 */
package com.android.renault.kwid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.renault.kwid.DealerLoginScreen;
import com.android.renault.kwid.adapter.DrawerAdapter;
import com.android.renault.kwid.config.AppConstants;
import com.android.renault.kwid.model.NamedDrawable;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.IndexCallback;
import com.android.renault.kwid.utills.LogoutHelper;
import com.renault.kwid.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener,IndexCallback {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private IndexCallback callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Stays null until setUp runs; isDrawerOpen and selectItem tolerate that.
     */
    private DrawerLayout drawerLayout;
    private RecyclerView drawerRecyclerView;
    /**
     * The view the drawer opens and closes: the fragment's container, or its
     * ScrimInsetsFrameLayout parent when there is one.
     */
    private View drawerContainer;
    /**
     * Restored in onCreate from saved state, written back in onSaveInstanceState and updated by
     * selectItem.
     */
    private int selectedPosition;
    private boolean hasSavedState;
    private FragmentActivity hostActivity;

    /**
     * Returns the activity captured in onCreate, which logout hands to LogoutHelper.
     */
    private FragmentActivity getHostActivity() {
        return this.hostActivity;
    }

    /**
     * Public and reused: getNavigationItems clears and refills it, and the same object is handed
     * to the adapter.
     */
    public LinkedList<NamedDrawable> navigationItems = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        drawerRecyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drawerRecyclerView.setLayoutManager(layoutManager);
        drawerRecyclerView.setHasFixedSize(true);
        configureUserSection(view);
        List<NamedDrawable> list = getNavigationItems();
        // The adapter reports taps back to this fragment, which acts as its IndexCallback, rather
        // than straight to the activity.
        DrawerAdapter adapter = new DrawerAdapter(list);
        adapter.setListener(this);
        drawerRecyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * With no stored profile, the name and both bottom sections stay as the layout defines them. A
     * user type that is set and not equal to AppConstants.agentRole, ignoring case, hides logout
     * and shows the partner-login link. An agent, or a missing user type, shows the logout button
     * and hides that link.
     */
    private void configureUserSection(View view) {
        UserProfileModel profile = AppPreferences.getUserProfile(getActivity().getApplicationContext());

        TextView name = (TextView) view.findViewById(R.id.hambuger_tv_Username);
        if (profile != null)
            name.setText(profile.getProfileName());

        if(profile!=null){
            RelativeLayout user_logout = (RelativeLayout) view.findViewById(R.id.logout_layout);

            if (profile.getUserType() != null && !profile.getUserType().equalsIgnoreCase(AppConstants.agentRole)) {
                user_logout.setVisibility(View.GONE);
                LinearLayout partner_login_layout = (LinearLayout) view.findViewById(R.id.bottom_partnrlogin);
                partner_login_layout.setVisibility(View.VISIBLE);
                partner_login_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DealerLoginScreen.class);
                        startActivity(intent);
                        AppUtils.applyTransition(getActivity(), "next");
                    }
                });
            } else {
                user_logout.setVisibility(View.VISIBLE);
                ImageButton logout = (ImageButton) view.findViewById(R.id.logout_button);
                logout.setOnClickListener(this);
                LinearLayout partner_login_layout = (LinearLayout) view.findViewById(R.id.bottom_partnrlogin);
                partner_login_layout.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a saved position to restore; a new one keeps 0.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            hasSavedState = true;
        }
        hostActivity = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement IndexCallback fails here with a ClassCastException,
            // before any view is built.
            callbacks = (IndexCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * fragmentId names the drawer container in the activity's layout. The status bar colour and
     * toggle are set here, and the toggle refreshes the options menu whenever the drawer opens or
     * closes while this fragment is attached. syncState is posted to the drawer's queue so it runs
     * after setUp returns, and the toggle is then registered as the drawer listener.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {

        drawerContainer = getActivity().findViewById(fragmentId);
        // When the container sits inside a ScrimInsetsFrameLayout, that parent is the view the
        // drawer slides, so the inset scrims move with it.
        if (drawerContainer.getParent() instanceof ScrimInsetsFrameLayout) {
            drawerContainer = (View) drawerContainer.getParent();
        }
        this.drawerLayout = drawerLayout;
        this.drawerLayout.closeDrawers();
        this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),           //host Activity
                this.drawerLayout,    //DrawerLayout object
                toolbar,                /* nav drawer icon to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
        ) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // After detach getActivity returns null, so the menu is only invalidated while the
                // fragment is added.
                if (NavigationDrawerFragment.this.isAdded()) {
                    getActivity().invalidateOptionsMenu(); //calls onPrepareOptionsMenu()
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (NavigationDrawerFragment.this.isAdded()) {
                    getActivity().invalidateOptionsMenu(); //calls onPrepareOptionsMenu()
                }
            }
        };

        this.drawerLayout.closeDrawer(drawerContainer);
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Needs setUp to have run, since it uses drawerLayout and drawerContainer directly.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerContainer);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectItem stops forwarding to a detached activity; selectItem checks for
        // null.
        callbacks = null;
    }

    public List<NamedDrawable> getNavigationItems() {
        AppPreferences.getUserProfile(getActivity().getApplicationContext());

        // The list outlives a recreated view, so it is filled afresh each time.
        navigationItems.clear();
        // List order fixes the indexes the adapter reports: Gallery is 0, Price is 5 and Contact
        // us is 9.
        navigationItems.add(new NamedDrawable("Gallery", getResources().getDrawable(R.drawable.ic_gallery_white)));
        navigationItems.add(new NamedDrawable("360\u00b0 View", getResources().getDrawable(R.drawable.ic_360_white)));
        navigationItems.add(new NamedDrawable("Specs", getResources().getDrawable(R.drawable.ic_spec_white)));
        navigationItems.add(new NamedDrawable("Features", getResources().getDrawable(R.drawable.ic_compare_white)));
        navigationItems.add(new NamedDrawable("Colours", getResources().getDrawable(R.drawable.ic_color_white)));
        navigationItems.add(new NamedDrawable("Price", getResources().getDrawable(R.drawable.ic_price_navigation_white)));
        navigationItems.add(new NamedDrawable("Accessories", getResources().getDrawable(R.drawable.ic_accessories_white)));
        navigationItems.add(new NamedDrawable("Buzz", getResources().getDrawable(R.drawable.ic_buzzspec_white)));
        navigationItems.add(new NamedDrawable("Booking History", getResources().getDrawable(R.drawable.ic_booking_white)));
        navigationItems.add(new NamedDrawable("Contact us", getResources().getDrawable(R.drawable.ic_contact_us_white)));
        return navigationItems;
    }

    /**
     * For example, a tap on Price gives 5. The drawer closes if set up, the activity gets
     * onIndexChanged(5), row 5 is highlighted and 5 is stored under NAVIGATION_ITEM_SELECTED. The
     * adapter lookup needs onCreateView to have run.
     */
    void selectItem(int position) {
        selectedPosition = position;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerContainer);
        }
        if (callbacks != null) {
            callbacks.onIndexChanged(position);
        }
        DrawerAdapter adapter = (DrawerAdapter) drawerRecyclerView.getAdapter();
        adapter.setSelectedPosition(position);
        AppPreferences.putInt(getActivity().getApplicationContext(), "NAVIGATION_ITEM_SELECTED", position);
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, since drawerLayout is still null then.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change to the toggle so its icon matches the new configuration; setUp must
        // have run.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    //TAG : To handle drawer item clicks
    @Override
    public void onIndexChanged(int position) {
        // Drawer rows call this as the adapter's listener; selectItem then passes the index on to
        // the activity's own callback.
        selectItem(position);
    }

    @Override
    public void onClick(View v) {
        // Only the logout button uses this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.logout_button:
                // LogoutHelper reads the login source from the stored profile to sign out of it,
                // then clears the session, opens LoginScreen and finishes the host.
                new LogoutHelper(getHostActivity()).logout();
                break;
            default:
                break;
        }
    }
}
