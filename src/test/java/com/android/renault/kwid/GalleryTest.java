/*
 * Robolectric tests of the gallery: its four tabs, liking pictures in the grid and in the detail
 * screen, downloading and sharing a picture, playing a video and the wallpapers screen. gallery()
 * builds the gallery and waits until its pager and all four tab fragments exist; grid() and cell()
 * find a tab's list and a laid-out cell in it. detail() taps a grid picture, keeps the for-result
 * intent it started in the field sent, and passes a parcelled copy to the detail screen; that kept
 * intent is later used to hand the detail screen's result back to the gallery. download() clicks a
 * button and runs the started download service on the main thread, so its answer has been handled
 * when it returns.
 */
package com.android.renault.kwid;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.renault.kwid.fragment.ExteriorImagesFragment;
import com.android.renault.kwid.fragment.ImageGalleryFragment;
import com.android.renault.kwid.fragment.InteriorImagesFragment;
import com.android.renault.kwid.fragment.VideoListFragment;
import com.android.renault.kwid.model.GalleryApiResponse;
import com.android.renault.kwid.model.ImageModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.service.DownloadIntentService;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.renault.kwid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends KwidTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by detail(); receiveResult needs this same intent to route the detail screen's result
     * back to the gallery.
     */
    private ShadowActivity.IntentForResult sent;

    private ModelGalleryScreenRevamp gallery(Intent intent) throws Exception {
        final ModelGalleryScreenRevamp screen = Robolectric.buildActivity(ModelGalleryScreenRevamp.class, intent).setup().get();
        // All four tab fragments must be attached, because grid() looks them up by type and would
        // otherwise throw.
        waitUntil(() -> ((ViewPager) screen.findViewById(R.id.galleryPager)).getAdapter() != null
                && screen.getSupportFragmentManager().getFragments().size() == 4);
        return screen;
    }

    private static RecyclerView grid(ModelGalleryScreenRevamp screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the wanted type is used, and its view must already exist for
            // the list to be found.
            if (tab.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.photo_list);
        }
        // The error message is the tab's simple class name, naming the tab that was not found.
        throw new AssertionError(tab.getSimpleName());
    }

    private static View cell(RecyclerView grid, int pos, int id) {
        // Idles 20 ms of simulated time before looking up the view holder, which is null for a
        // position that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lets a changed grid lay out
        View item = grid.findViewHolderForAdapterPosition(pos).itemView;
        // An id of 0 returns the whole cell, which is what a tap on the picture clicks.
        return id == 0 ? item : item.findViewById(id);
    }

    private static int icon(View likeIcon) {
        // Like state is checked by the resource id the icon's drawable was created from, for
        // example ic_gallery_like_white before a like and unlike_red after.
        return shadowOf(((ImageView) likeIcon).getDrawable()).getCreatedFromResId();
    }

    /** Taps a grid picture and opens the detail screen with the intent the tap made. */
    private GalleryDetailScreen detail(ModelGalleryScreenRevamp screen, int pos) {
        cell(grid(screen, ExteriorImagesFragment.class), pos, 0).performClick();
        sent = shadowOf(screen).getNextStartedActivityForResult();
        Parcel parcel = Parcel.obtain(); // extras reach the screen as copies, as between processes
        sent.intent.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(GalleryDetailScreen.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    /** Runs the download service the screen started, until its answer has been handled. */
    private Intent download(GalleryDetailScreen screen, int button) throws Exception {
        // Both permissions are granted before the click, so any permission check in the screen
        // sees them granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        screen.findViewById(button).performClick();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService(); // skips services the Facebook SDK starts
        } while (service.getComponent() == null);
        assertEquals(DownloadIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric hands ResultReceiver results to the sending thread, so the service's work runs
        // here on the main thread, where the real receiver's Handler would deliver them
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(DownloadIntentService.class, service).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, service));
        // Once the service's answer has been handled, the detail screen's progress dialog must be
        // closed.
        assertFalse(screen.progressDialog.isShowing());
        return service;
    }

    private static File saved(Intent service) {
        // The saved file is named after the download URL's String.hashCode, which can be negative:
        // a hash of -123 gives Wallpapers/-123.jpg under external storage.
        return new File(android.os.Environment.getExternalStorageDirectory(), "Wallpapers/" + service.getStringExtra("url").hashCode() + ".jpg");
    }

    @Test
    public void galleryFromDrawerShowsFourTabsAndLikesFromGrid() throws Exception {
        final LandingScreen_Revamp home = Robolectric.buildActivity(LandingScreen_Revamp.class).setup().get();
        // The gallery data is only cached once the home screen has synced, so the test waits for
        // the flag first.
        waitUntil(() -> AppPreferences.getBoolean(app, "DATA_SYNCED", false));
        // Index 0 on the home screen leads to the gallery; the 300 ms idle lets that start happen.
        home.onIndexChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ModelGalleryScreenRevamp.class.getName(), next.getComponent().getClassName());
        ModelGalleryScreenRevamp screen = gallery(next);

        assertEquals(3, grid(screen, ExteriorImagesFragment.class).getAdapter().getItemCount());
        assertEquals(2, grid(screen, InteriorImagesFragment.class).getAdapter().getItemCount());
        assertEquals(2, grid(screen, VideoListFragment.class).getAdapter().getItemCount());
        assertEquals(2, grid(screen, ImageGalleryFragment.class).getAdapter().getItemCount());
        RecyclerView exterior = grid(screen, ExteriorImagesFragment.class);
        // The third exterior picture shows a like count of 5.
        assertEquals("5", ((TextView) cell(exterior, 2, R.id.textView6)).getText().toString());

        final View heart = cell(exterior, 2, R.id.likeimage);
        assertEquals(R.drawable.ic_gallery_like_white, icon(heart));
        heart.performClick();
        waitUntil(() -> icon(heart) == R.drawable.unlike_red);
        // The like is also written into the page data cached under "gallery_page", read back here
        // with Gson as a GalleryApiResponse.
        GalleryApiResponse stored = new Gson().fromJson(ApplicationController.getLeadDatabase().getPageData("gallery_page"), GalleryApiResponse.class);
        assertEquals("true", stored.getGallery().getExteriorImages().get(2).getIsLike());

        // A TAB extra of 3 opens the fourth tab, wallpapers, with its radio button checked.
        ModelGalleryScreenRevamp wallpapers = gallery(new Intent(app, ModelGalleryScreenRevamp.class).putExtra("TAB", 3));
        assertEquals(3, ((ViewPager) wallpapers.findViewById(R.id.galleryPager)).getCurrentItem());
        assertTrue(((RadioButton) wallpapers.findViewById(R.id.tab4)).isChecked());
    }

    @Test
    public void likingAnotherPictureInDetailUpdatesItInGrid() throws Exception {
        ModelGalleryScreenRevamp screen = gallery(new Intent(app, ModelGalleryScreenRevamp.class));
        final GalleryDetailScreen detail = detail(screen, 0);
        // The tap on grid cell 0 sends its position as the POS extra.
        assertEquals(0, sent.intent.getIntExtra("POS", -1));

        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        // After paging to picture 1, a like raises its count from 9 to 10 and turns the icon red.
        final TextView count = (TextView) detail.findViewById(R.id.likecount);
        assertEquals("9", count.getText().toString());
        detail.findViewById(R.id.like).performClick();
        waitUntil(() -> "10".equals(count.getText().toString()));
        assertEquals(R.drawable.unlike_red, icon(detail.findViewById(R.id.like)));
        detail.onBackPressed();

        // On back, the result carries the position of the page now shown, 1, not the tapped
        // position 0.
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("POS", -1));
        // Delivers the detail screen's result to the gallery, which must then update grid cell 1
        // while cell 0 stays unliked.
        shadowOf(screen).receiveResult(sent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        final RecyclerView exterior = grid(screen, ExteriorImagesFragment.class);
        waitUntil(() -> "10".equals(((TextView) cell(exterior, 1, R.id.textView6)).getText().toString()));
        assertEquals(R.drawable.unlike_red, icon(cell(exterior, 1, R.id.likeimage)));
        assertEquals(R.drawable.ic_gallery_like_white, icon(cell(exterior, 0, R.id.likeimage)));
    }

    @Test
    public void downloadSavesOpensAndReportsAlreadyDownloaded() throws Exception {
        GalleryDetailScreen detail = detail(gallery(new Intent(app, ModelGalleryScreenRevamp.class)), 0);
        // A first download writes a non-empty file, shows the success toast and starts a VIEW
        // intent for the file's Uri.
        File file = saved(download(detail, R.id.gallery_download));
        assertTrue(file.length() > 0);
        assertEquals("Image has been downloaded successfuly.", ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());

        download(detail, R.id.gallery_download);
        assertEquals(Uri.fromFile(file), shadowOf(detail).getNextStartedActivity().getData());
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Already downloaded", shadowOf(note).getContentText());
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals("image/*", open.getType());
        assertEquals(Uri.fromFile(file), open.getData());
    }

    @Test
    public void failedDownloadReportsErrorAndLeavesNoFile() throws Exception {
        ArrayList<ImageModel> images = new ArrayList<>();
        // A single image whose URL points at a picture the backend does not have, so the download
        // fails; it is passed as the IMAGE_SET extra, without going through the gallery.
        images.add(new Gson().fromJson("{\"count\":\"0\",\"is_like\":\"false\",\"image_id\":\"0\",\"url\":\""
                + backend.imageUrl("missing_wallpaper") + "\"}", ImageModel.class));
        GalleryDetailScreen detail = Robolectric.buildActivity(GalleryDetailScreen.class,
                new Intent(app, GalleryDetailScreen.class).putExtra("IMAGE_SET", images)).setup().get();
        Intent service = download(detail, R.id.gallery_download);
        // A failed download shows the error toast, leaves no file behind and starts no viewer.
        assertEquals("error in download", ShadowToast.getTextOfLatestToast());
        assertFalse(saved(service).exists());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Taps share, lets the picture download and picks the app from the dialog. */
    private Intent share(GalleryDetailScreen detail, String pkg, int expectedApps) throws Exception {
        download(detail, R.id.gallery_share);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's adapter count is checked first; the loop then clicks the entry whose
        // package matches and fails with the package name if none does.
        assertEquals(expectedApps, dialog.getListView().getAdapter().getCount());
        for (int i = 0; i < expectedApps; i++) {
            if (((ResolveInfo) dialog.getListView().getAdapter().getItem(i)).activityInfo.packageName.equals(pkg)) {
                shadowOf(dialog).clickOnItem(i);
                return shadowOf(detail).getNextStartedActivity();
            }
        }
        throw new AssertionError(pkg);
    }

    @Test
    public void shareListsInstalledAppsAndSendsPictureWithText() throws Exception {
        for (String pkg : new String[] {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.google.android.apps.plus", "org.example.notes"}) {
            install(pkg);
        }
        GalleryDetailScreen detail = detail(gallery(new Intent(app, ModelGalleryScreenRevamp.class)), 0);
        // The saved subject and content are joined with " - " into the shared text, as the
        // EXTRA_TEXT check below shows.
        AppPreferences.saveValue(app, "SHARE_TEXT_SUBJECT", "Renault KWID");
        AppPreferences.saveValue(app, "SHARE_TEXT_CONTENT", "Live for more");

        // Five packages are installed, and the share dialog is expected to list four entries each
        // time.
        Intent whatsapp = share(detail, "com.whatsapp", 4);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The EXTRA_STREAM Uri points at the downloaded picture, which must be non-empty.
        File file = new File(((Uri) whatsapp.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.length() > 0);
        assertEquals("Renault KWID - Live for more", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        Intent twitter = share(detail, "com.twitter.android", 4);
        // This share targets an explicit component, while the previous one only set the package;
        // both carry the same file Uri.
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertEquals(Uri.fromFile(file), twitter.getParcelableExtra(Intent.EXTRA_STREAM));

        // Picking this package starts an SDK activity instead of the app's own Share activity, and
        // the picture is passed as a link to its backend URL in the params bundle inside
        // METHOD_ARGS.
        Intent facebook = share(detail, "com.facebook.katana", 4);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertEquals(backend.imageUrl("ext_front"), facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link"));
    }

    @Test
    public void videoTileOpensPlayerWithItsVideoId() throws Exception {
        // A TAB extra of 2 opens the video tab; tapping the first tile starts the player screen.
        ModelGalleryScreenRevamp screen = gallery(new Intent(app, ModelGalleryScreenRevamp.class).putExtra("TAB", 2));
        cell(grid(screen, VideoListFragment.class), 0, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeScreen.class.getName(), next.getComponent().getClassName());
        final YoutubeScreen player = Robolectric.buildActivity(YoutubeScreen.class, next).setup().get();
        final YouTubePlayerView view = (YouTubePlayerView) player.findViewById(R.id.player);
        // Waits until the player view reports a video id, which must be the tile's id, and the
        // progress holder must then be hidden.
        waitUntil(() -> view.standInVideoId() != null);
        assertEquals("kwid-walkaround", view.standInVideoId());
        assertEquals(View.GONE, player.findViewById(R.id.progressbarHolder).getVisibility());
    }

    @Test
    public void wallpapersScreenBookNowOpensPreBook() throws Exception {
        final WallPapersScreen screen = Robolectric.buildActivity(WallPapersScreen.class).setup().get();
        // The book-now action is looked up in the window's decor view, which holds the action bar,
        // and polled until it exists; clicking it must start the pre-book screen.
        waitUntil(() -> screen.getWindow().getDecorView().findViewById(R.id.action_prebook) != null);
        assertTrue(screen.getSupportActionBar().isShowing());
        screen.getWindow().getDecorView().findViewById(R.id.action_prebook).performClick();
        assertEquals(PreBookScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
