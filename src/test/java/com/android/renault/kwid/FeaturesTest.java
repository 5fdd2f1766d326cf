/*
 * Robolectric tests that walk the app's feature screens (colours, 360 view, specifications,
 * comparison, price, Explore AMT, accessories) the way a user would, mostly starting from the home
 * screen's drawer. Each step taps a view, reads the intent the current screen started, checks its
 * target class in next(), and builds that activity with open(), so every new screen receives the
 * intent that was really sent. settle() idles the main looper between taps and checks, so layouts
 * and posted callbacks finish before views are looked up. Expected counts, titles, prices and
 * image URLs come from the data served by the base class's backend.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renault.kwid.fragment.AmtDetailFragment;
import com.android.renault.kwid.model.City;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.ui.viewpagerindicator.CirclePageIndicator;
import com.renault.kwid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Colours, 360 view, specifications, comparison, price, Explore AMT and accessories. */
public class FeaturesTest extends KwidTestBase {

    /**
     * The Robolectric application, used to read and reset the sync flag in app preferences and to
     * build intents and read resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Lets the main looper run, frames included, for a moment. */
    private static void settle() {
        // Runs every main-looper task due within the next 100 ms of simulated time, so a
        // RecyclerView has laid out its rows and posted click work has run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The home screen, once it has stored the home page in the page cache. */
    private LandingScreen_Revamp home() throws Exception {
        LandingScreen_Revamp home = openHome();
        // Fails right here if the home screen did not mark its data as synced, instead of later on
        // an empty or null view in a screen that reads the cached page.
        assertTrue(AppPreferences.getBoolean(context, "DATA_SYNCED", false));
        settle();
        return home;
    }

    /** Taps a drawer row and returns the screen it opens. */
    private static <T extends android.app.Activity> T drawer(DrawerActivity screen, int row, Class<T> type) {
        // View.NO_ID tells tapRow to click the whole row rather than a child view inside it.
        tapRow((RecyclerView) screen.findViewById(R.id.drawerList), row, View.NO_ID);
        return open(screen, type);
    }

    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        // setup() drives the activity through create, start, resume and first layout, so its views
        // exist and are measured when the test reads them.
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    private static Intent next(android.app.Activity from, Class<?> type) {
        // Takes the oldest started intent that has not been read yet; if nothing was started it
        // returns null and the next line throws, failing the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Matching the class name makes a tap that opened the wrong screen fail at once.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The URL Glide was asked to show in an image view. */
    private static String picture(View image) throws Exception {
        // The image view's tag holds the loader's request object; its private "model" field is
        // read by reflection to get the requested URL.
        Object request = image.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // String.valueOf turns a null model into the text "null", so a missing URL fails the
        // endsWith checks instead of throwing.
        return String.valueOf(model.get(request));
    }

    /** The test-drive action opens the model gallery, not the system settings. */
    private static void testDrive(android.app.Activity screen) {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar_actionbar);
        // The first toolbar menu item uses a custom action view, and the test-drive button is
        // found inside it.
        toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.action_testdrive).performClick();
        next(screen, ModelGalleryScreenRevamp.class);
    }

    private static void tapRow(RecyclerView list, int position, int viewId) {
        settle();
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // first settle is needed and the row must be on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == View.NO_ID ? row : row.findViewById(viewId)).performClick();
        // The second settle lets any work the click posted run before the caller asserts.
        settle();
    }

    @Test
    public void coloursFromTheDrawerSwitchPicturesAndVariants() throws Exception {
        // Drawer rows used by these tests: 1 opens the 360 view, 2 specifications, 3 compare, 4
        // this colour screen, 5 price and 6 accessories.
        ClimberModelColorScreen climber = drawer(home(), 4, ClimberModelColorScreen.class);
        RecyclerView swatches = (RecyclerView) climber.findViewById(R.id.color_list);
        ViewPager pager = (ViewPager) climber.findViewById(R.id.pager);
        assertEquals(2, swatches.getAdapter().getItemCount());
        assertEquals("ELECTRIC BLUE ORANGE", text(climber, R.id.colorText));
        // Tapping the image button of swatch 1 must move the pager to page 1 and switch the colour
        // name, so swatch list, pager and label stay in step.
        tapRow(swatches, 1, R.id.imageButton);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("ICE COOL WHITE ORANGE", text(climber, R.id.colorText));
        testDrive(climber);

        // The variant button leads to the other colour screen, which is built from the intent the
        // click started.
        climber.findViewById(R.id.variantColorButton).performClick();
        ModelColorScreen other = open(climber, ModelColorScreen.class);
        settle();
        View picture = other.findViewById(R.id.imageItem);
        assertTrue(picture(picture).endsWith("/car10_white.png"));
        // The toggle switches the variant picture, so the same image view's URL changes from the
        // car10 picture to the car08 picture.
        other.findViewById(R.id.toggleButton).performClick();
        assertTrue(picture(picture).endsWith("/car08_white.png"));
    }

    @Test
    public void coloursComeFromTheServerWhenNothingIsSynced() throws Exception {
        // Built directly without opening home, so nothing is synced and the screen has to load its
        // colours itself; the swatch adapter is only set once that load finishes, hence the wait.
        ClimberModelColorScreen climber = Robolectric.buildActivity(ClimberModelColorScreen.class).setup().get();
        final RecyclerView climberSwatches = (RecyclerView) climber.findViewById(R.id.color_list);
        waitUntil(() -> climberSwatches.getAdapter() != null);
        assertEquals(2, climberSwatches.getAdapter().getItemCount());
        climber.findViewById(R.id.variantColorButton).performClick();
        ModelColorScreen screen = open(climber, ModelColorScreen.class);
        final RecyclerView swatches = (RecyclerView) screen.findViewById(R.id.color_list);
        waitUntil(() -> swatches.getAdapter() != null);
        assertEquals(4, swatches.getAdapter().getItemCount());
        // The progress holder must be hidden again once the colours have arrived.
        assertEquals(View.GONE, screen.findViewById(R.id.progressbarHolder).getVisibility());
        tapRow(swatches, 3, R.id.imageButton);
        assertEquals("ELECTRIC BLUE", text(screen, R.id.colorText));

        // Makes the backend's getColor call fail, so the new screen has no colours; the test only
        // requires that pressing the toggle then does not throw, and finally turns the failure off
        // again for later steps.
        backend.setFailing("getColor", true);
        try { // the engine toggle with no colours shown
            Robolectric.buildActivity(ModelColorScreen.class).setup().get().findViewById(R.id.toggleButton).performClick();
        } finally {
            backend.setFailing("getColor", false);
        }
    }

    @Test
    public void view360LoadsTheHomePageContentAndItsButtons() throws Exception {
        WebView360Screen unsynced = Robolectric.buildActivity(WebView360Screen.class).setup().get();
        // With nothing synced the web view is never given a URL.
        assertNull(shadowOf((WebView) unsynced.findViewById(R.id.webview)).getLastLoadedUrl());

        WebView360Screen screen = drawer(home(), 1, WebView360Screen.class);
        WebView web = (WebView) screen.findViewById(R.id.webview);
        // The page URL is derived from the backend URL: a base ending in "/api" gives the same
        // base ending in "/page/360".
        assertEquals(backend.url().replace("/api", "/page/360"), shadowOf(web).getLastLoadedUrl());
        // The interior and exterior buttons swap the loaded page for files whose names end in
        // Interior.html and Exterior.html.
        screen.findViewById(R.id.interior_button).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("Interior.html"));
        screen.findViewById(R.id.exterior_button).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("Exterior.html"));
    }

    @Test
    public void specificationsOpenOnClimberOrOnAmt() throws Exception {
        SpecificationScreen cached = drawer(home(), 2, SpecificationScreen.class);
        ViewPager pager = (ViewPager) cached.findViewById(R.id.view_pager_feature);
        // Opened from the drawer, the pager has four pages and starts on the one titled CLIMBER.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("CLIMBER", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        // Clearing the flag sends the next screen down its unsynced path, where the pager adapter
        // is set later, so the test waits for it.
        AppPreferences.putBoolean(context, "DATA_SYNCED", false);
        SpecificationScreen amt = Robolectric.buildActivity(SpecificationScreen.class,
                new Intent(context, SpecificationScreen.class).putExtra("FOR_AMT", true)).setup().get();
        final ViewPager amtPager = (ViewPager) amt.findViewById(R.id.view_pager_feature);
        waitUntil(() -> amtPager.getAdapter() != null);
        assertEquals("RXT 1.0 AMT", amtPager.getAdapter().getPageTitle(amtPager.getCurrentItem()));
    }

    @Test
    public void compareKeepsPagersAndSpinnersInStep() throws Exception {
        CompareActivity screen = drawer(home(), 3, CompareActivity.class);
        ViewPager features = (ViewPager) screen.findViewById(R.id.kwidPager);
        ViewPager cars = (ViewPager) screen.findViewById(R.id.comparePager);
        Spinner featureSpinner = (Spinner) screen.findViewById(R.id.kwidFeature);
        Spinner carSpinner = (Spinner) screen.findViewById(R.id.carName);
        // Three feature pages are compared against two cars, and the car spinner starts on the
        // first car, "Hatch A".
        assertEquals(3, features.getAdapter().getCount());
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals("Hatch A", carSpinner.getSelectedItem());

        // Paging the features to index 2 must move the feature spinner to 2 and show each car's
        // third picture, so the URL ends in _3 for index 2.
        features.setCurrentItem(2);
        settle();
        assertEquals(2, featureSpinner.getSelectedItemPosition());
        assertTrue(picture(cars.getChildAt(0)).endsWith("/cmp_hatch_a_3.png"));
        // Choosing car 1 in the spinner must move the car pager to page 1.
        carSpinner.setSelection(1);
        settle();
        assertEquals(1, cars.getCurrentItem());

        testDrive(screen);
    }

    /**
     * Puts two cities, ids "1" and "2", into the city database so the city field has something to
     * suggest; typing "Mum" matches only Mumbai.
     */
    private void storeCities() {
        ArrayList<City> cities = new ArrayList<>();
        for (String[] c : new String[][] {{"1", "Chennai"}, {"2", "Mumbai"}}) {
            City city = new City();
            city.setCityId(c[0]);
            city.setCityName(c[1]);
            cities.add(city);
        }
        ApplicationController.getCityDatabase().replaceAllCities(cities);
    }

    @Test
    public void priceShowsForTheChosenVariantAndCity() throws Exception {
        storeCities();
        LandingScreen_Revamp home = home();
        // The price screen is built from a kept controller instead of open(), because the test
        // recreates it later.
        tapRow((RecyclerView) home.findViewById(R.id.drawerList), 5, View.NO_ID);
        ActivityController<PriceScreenActivity> controller =
                Robolectric.buildActivity(PriceScreenActivity.class, next(home, PriceScreenActivity.class));
        final PriceScreenActivity screen = controller.setup().get();
        final Spinner variants = (Spinner) screen.findViewById(R.id.variant);
        final AutoCompleteTextView city = (AutoCompleteTextView) screen.findViewById(R.id.city);
        // The disclaimer text appears once the screen has loaded its data, which marks the point
        // where the spinner and city field are usable.
        waitUntil(() -> text(screen, R.id.disclaimer_text).startsWith("Ex-showroom prices."));

        // Typed text that was never picked from the suggestions does not count as a chosen city: a
        // variant change then shows a toast, no progress bar and the placeholder "--" price.
        city.setText("Mum");
        variants.setSelection(1);
        settle();
        assertEquals("Please select a city.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
        assertEquals("Ex-showroom price: ₹ --", text(screen, R.id.price));

        // Waits until the suggestion adapter has filtered "Mum" down to the single entry Mumbai.
        waitUntil(() -> city.getAdapter().getCount() == 1);
        city.showDropDown();
        settle();
        // AutoCompleteTextView keeps its dropdown in the private field mPopup; clicking item 0
        // through it picks Mumbai the way a tap on the list would.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(city)).performItemClick(0);
        // Variant 1 in Mumbai is expected to show a price ending in 3,62,500.
        waitUntil(() -> text(screen, R.id.price).endsWith("3,62,500"));
        assertEquals("Mumbai", city.getText().toString());

        // The chosen city outlives a recreation: a variant change still prices it.
        final PriceScreenActivity again = controller.recreate().get();
        ((Spinner) again.findViewById(R.id.variant)).setSelection(0);
        // After the recreation, variant 0 in the same city must show 2,86,500 without the city
        // being picked again.
        waitUntil(() -> text(again, R.id.price).endsWith("2,86,500"));
    }

    /**
     * The xxhdpi qualifier fixes the screen density, so the test-drive text size is checked
     * against that density's vtd_factor dimension.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void exploreAmtPagesOpenPriceAndSpecsForAmt() throws Exception {
        LandingScreen_Revamp home = home();
        home.findViewById(R.id.amt_entry).performClick();
        ExploreAMTVariantActivity amt = open(home, ExploreAMTVariantActivity.class);
        Toolbar toolbar = (Toolbar) amt.findViewById(R.id.toolbar_actionbar);
        TextView testDrive = (TextView) toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.action_testdrive);
        // The text size must equal the vtd_factor dimension in pixels, within 0.01.
        assertEquals(context.getResources().getDimension(R.dimen.vtd_factor), testDrive.getTextSize(), 0.01f);
        ViewPager pager = (ViewPager) amt.findViewById(R.id.amt_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        settle();

        // The first fragment held by the manager is taken as the first AMT page, whose title is
        // "Rotary dial".
        View page = ((AmtDetailFragment) amt.getSupportFragmentManager().getFragments().get(0)).getView();
        assertEquals("Rotary dial", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.check_price).performClick();
        // Both buttons only start intents here; each is checked for its target screen and a true
        // FOR_AMT extra, and neither screen is built.
        Intent price = shadowOf(amt).getNextStartedActivity();
        assertEquals(PriceScreenActivity.class.getName(), price.getComponent().getClassName());
        assertTrue(price.getBooleanExtra("FOR_AMT", false));
        page.findViewById(R.id.check_specs).performClick();
        Intent specs = shadowOf(amt).getNextStartedActivity();
        assertEquals(SpecificationScreen.class.getName(), specs.getComponent().getClassName());
        assertTrue(specs.getBooleanExtra("FOR_AMT", false));
    }

    @Test
    public void indicatorTapOnItsRightThirdTurnsThePage() throws Exception {
        LandingScreen_Revamp home = home();
        home.findViewById(R.id.amt_entry).performClick();
        ExploreAMTVariantActivity amt = open(home, ExploreAMTVariantActivity.class);
        settle();
        CirclePageIndicator indicator = (CirclePageIndicator) amt.findViewById(R.id.indicator);
        // Two pixels in from the right edge lies inside the indicator's right third, so a tap
        // there must turn from page 0 to page 1.
        float x = indicator.getWidth() - 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make up the tap; the indicator's
        // onTouchEvent is called directly rather than dispatching through the window.
        indicator.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        indicator.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        settle();
        assertEquals(1, ((ViewPager) amt.findViewById(R.id.amt_view_pager)).getCurrentItem());
    }

    @Test
    public void accessoriesShowProductsCategoriesAndDetails() throws Exception {
        LandingScreen_Revamp home = home();
        FeatureCategoryActivity list = drawer(home, 6, FeatureCategoryActivity.class);
        // The scroll view only becomes visible after the accessory data has loaded.
        waitUntil(() -> list.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("LIFESTYLE", text(list, R.id.feature_value));
        assertEquals(2, ((ViewPager) list.findViewById(R.id.pager)).getAdapter().getCount());
        // Child 3 of the scroll view's content is expected to be the EXTERIOR category section;
        // its first product opens the detail screen.
        View exterior = ((android.view.ViewGroup) list.findViewById(R.id.scrollViewChild)).getChildAt(3);
        assertEquals("EXTERIOR", ((TextView) exterior.findViewById(R.id.title)).getText().toString());
        tapRow((RecyclerView) exterior.findViewById(R.id.recyclerView), 0, View.NO_ID);
        FeatureCategoryDetailActivity detail = open(list, FeatureCategoryDetailActivity.class);
        assertEquals("Roof Rails", text(detail, R.id.title));
        ViewPager colours = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(2, colours.getAdapter().getCount());
        settle();
        // The detail pager's first page shows the first colour picture of the roof rails.
        assertTrue(picture(colours.getChildAt(0)).endsWith("/acc_roof_rails_1.png"));

        ViewPager homeAccessories = (ViewPager) home.findViewById(R.id.accessory_pager);
        // The home screen's accessory pager is a second way into an accessory, separate from the
        // drawer's category list.
        homeAccessories.getChildAt(0).findViewById(R.id.image).performClick();
        AccessoriesDetail item = open(home, AccessoriesDetail.class);
        settle();
        assertEquals("Floor Mats", text(item, R.id.title));
        // The price is shown with the rupee sign and comma grouping, here 1,450.
        assertEquals("₹ 1,450", text(item, R.id.price));
        assertEquals(1, ((RecyclerView) item.findViewById(R.id.image_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) item.findViewById(R.id.color_list)).getAdapter().getItemCount());
        assertTrue(picture(item.findViewById(R.id.image)).endsWith("/mat_floor_1.png"));
    }
}
