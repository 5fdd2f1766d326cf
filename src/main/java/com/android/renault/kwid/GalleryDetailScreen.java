/*
 * Shows a swipeable pager of gallery images passed in by the launching intent, and lets the user
 * like or unlike, download or share the image on screen. Each page change copies the like state of
 * the visible ImageModel into the fields and footer views. A like toggle posts to the server and,
 * on success, flips the model's flag and count. Download and image share both ask for storage
 * permission, then start DownloadIntentService, whose result receiver opens the file or offers the
 * share chooser depending on shareMode. On back, the activity returns the tab, whether the like
 * state changed, and the position and count of the last toggled image.
 */
package com.android.renault.kwid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.ShareAdapter;
import com.android.renault.kwid.adapter.TouchImagePagerAdapter;
import com.android.renault.kwid.model.CountModel;
import com.android.renault.kwid.model.ImageModel;
import com.android.renault.kwid.model.Video;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.service.DownloadIntentService;
import com.android.renault.kwid.ui.LoadingDialog;
import com.android.renault.kwid.ui.touchimageview.ExtendedViewPager;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.plus.PlusShare;
import com.renault.kwid.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnPageChangeListener so that swiping keeps currentImage and the like fields in step
 * with the visible page; requestPermission and onPermissionGranted are inherited.
 */
public class GalleryDetailScreen extends DrawerActivity implements ViewPager.OnPageChangeListener {
	ExtendedViewPager viewPager;
	private TouchImagePagerAdapter pagerAdapter;
	/**
	 * The same object that imageList holds at the visible index, so setting its like flag and
	 * count also changes the list entry that returnResult later reads.
	 */
	ImageModel currentImage;

	ImageView likeImage;

	private ArrayList<ImageModel> imageList;
	Video videoItem;
	private ShareAdapter shareAdapter;
	String likeCount;
	LoadingDialog progressDialog;
	/**
	 * Decides what the download receiver does with the finished file: false opens it in a viewer,
	 * true passes its path to shareImage. It is set before each permission request, because both
	 * flows reach the same onPermissionGranted.
	 */
	private boolean shareMode = false;
	private Toolbar detailToolbar;
	/**
	 * Built in onCreate with a Handler on the main thread, so onReceiveResult runs where it may
	 * touch the dialog and start activities.
	 */
	private SampleResultReceiver resultReceiver;

	int tab;
	/**
	 * Starts as the POS extra and is moved only after a successful like toggle; page swipes do not
	 * change it, because onPageSelected's parameter hides this field.
	 */
	int position;

	String imageUrl = "";
	/**
	 * Compared case-insensitively with "true"; the initial value matches nothing, so the unliked
	 * icon shows until refreshLikeState copies the model's value.
	 */
	String likeFlag = "LIKE";
	String imageId = "";
	/**
	 * Sent back as the string "true" or "false" under STATUS.
	 */
	boolean statusChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail_screen);
		detailToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(detailToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.renault_logo);

		FacebookSdk.sdkInitialize(this);
		Logger.error("KWID", "gallery detail screen");

		resultReceiver = new SampleResultReceiver(new android.os.Handler());
		viewPager = (ExtendedViewPager) findViewById(R.id.pager);
		likeImage = (ImageView) findViewById(R.id.like);

		tab = getIntent().getIntExtra("TAB", 0);
		position = getIntent().getIntExtra("POS", 0);

		imageList = (ArrayList<ImageModel>) getIntent().getSerializableExtra(
				"IMAGE_SET");

		pagerAdapter = new TouchImagePagerAdapter(this, imageList);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so nearby images are not
		// rebuilt while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(position);
		// The listener is attached after the initial page is set, so no onPageSelected call comes
		// for it; the next two lines load that page by hand instead.
		viewPager.setOnPageChangeListener(this);
		currentImage = imageList.get(position);
		refreshLikeState();

	}

	/**
	 * Copies url, id, count and like flag from currentImage into the fields and updates the count
	 * text, then picks the icon: red when the flag is "true", white otherwise. With a null
	 * currentImage, only the icon is redrawn from the previous flag.
	 */
	private void refreshLikeState() {
		if (currentImage != null) {
			imageUrl = currentImage.getImageUrl();
			imageId = currentImage.getImageId();
			likeCount = currentImage.getCount();
			likeFlag = currentImage.getIsLike();
			((TextView) findViewById(R.id.likecount))
					.setText(currentImage.getCount());
		}
		if (likeFlag.equalsIgnoreCase("true")) {
			likeImage.setImageResource(R.drawable.unlike_red);
		} else {
			likeImage.setImageResource(R.drawable.ic_gallery_like_white);
		}
	}

	/**
	 * Posts a toggle request shaped as {"method":"processImage","data":{user_id, flag, type,
	 * image_id}}; the flag is the opposite of the current state, so a liked image (likeFlag
	 * "true") sends DISLIKE. JSONExceptions from the inner puts leave through the throws clause,
	 * while only the "method" put is caught.
	 */
	public void makeRequestToImageProcessing(View view) throws Exception {
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		JSONObject postData = new JSONObject();

		JSONObject postSubData = new JSONObject();
		postSubData
				.put("user_id", AppUtils.getUserId(getApplicationContext()));

		if (likeFlag.equalsIgnoreCase("true")) {
			postSubData.put("flag", "DISLIKE");
		} else {
			postSubData.put("flag", "LIKE");
		}

		// For a video, the image_id key carries the video URL rather than an id.
		if (videoItem == null) {
			postSubData.put("type", "image");
			postSubData.put("image_id", currentImage.getImageId());
		} else {
			postSubData.put("type", "video");
			postSubData.put("image_id", videoItem.getVideoUrl());
		}

		postData.put("data", postSubData);
		try {
			postData.put("method", "processImage");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiClient.processImage("kwidindia", "processImage", postData,
				new Callback<CountModel>() {

					@Override
					public void success(CountModel countModel, Response response) {
						handleLikeResponse(countModel, response);
					}

					@Override
					public void failure(RetrofitError error) {
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						AppUtils.showErrorDialog(error, GalleryDetailScreen.this);
					}

					// Only a status of "T" changes any state; any other status just closes the
					// dialog and leaves the flag, icon and count as they were.
					public void handleLikeResponse(CountModel countModel, Response response) {
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						if (countModel.getStatus().equalsIgnoreCase(
								"T")) {
							// The flag flips on every successful toggle of one picture, so it
							// records whether its like state ended up different. A like followed
							// by an unlike returns "false"; a toggle on another page reports that page.
							if (statusChanged && position == viewPager.getCurrentItem()) {
								statusChanged = false;
							} else {
								statusChanged = true;
							}
							// Records the page just toggled, so returnResult reports this image
							// rather than the one the screen opened at.
							position = viewPager.getCurrentItem();
							// Flips the string flag and the model together; for example, "true"
							// becomes "false" with the white icon, and the next tap will send
							// LIKE.
							if (likeFlag.equalsIgnoreCase("true")) {
								likeFlag = "false";

								likeImage
										.setImageResource(R.drawable.ic_gallery_like_white);
								currentImage.setIsLike("false");
							} else {

								likeFlag = "true";
								likeImage
										.setImageResource(R.drawable.unlike_red);
								currentImage.setIsLike("true");

							}
							// Tells the pager that the model changed so its pages can redraw with
							// the new like flag.
							pagerAdapter.notifyDataSetChanged();
							// The count from the server replaces the local one, so the footer and
							// the COUNT result show the server's total rather than a local guess.
							currentImage.setCount(countModel.getCount());
							((TextView) findViewById(R.id.likecount))
									.setText(countModel.getCount());

						}

					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape gives the image the whole screen by setting the fullscreen window flag and
		// hiding the footer and toolbar; portrait restores all three. Any other orientation value
		// leaves the layout as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.footer).setVisibility(View.GONE);
			detailToolbar.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.footer).setVisibility(View.VISIBLE);
			detailToolbar.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Reloads the like fields for the new page; the parameter hides the position field, which
		// therefore stays unchanged.
		currentImage = imageList.get(position);
		refreshLikeState();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onStart() {
		// The screen is reported by class name each time the activity becomes visible.
		AnalyticsTracker.trackScreen(getClass().getSimpleName());
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onBackPressed() {
		// The result must be set before super finishes the activity, or the caller would not
		// receive it.
		returnResult();
		super.onBackPressed();
		AppUtils.applyTransition(GalleryDetailScreen.this, "back");
	}

	public void downloadImages(View view) {
		// Clearing shareMode makes the download receiver open the file instead of sharing it.
		shareMode = false;
		requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	public void onPermissionGranted(String permissionName) {
		// Used by both download and image share; which one runs is decided later by shareMode, not
		// by the permission name.
		startDownload();
	}

	/**
	 * Shows a loading dialog that only the result receiver dismisses, then asks the service to
	 * fetch the visible page's URL and report back through resultReceiver.
	 */
	public void startDownload() {
		progressDialog = new LoadingDialog(this);
		progressDialog.show();

		Intent downloadIntent = new Intent(this, DownloadIntentService.class);
		// Read from the pager rather than the position field, so the download always matches the
		// image on screen.
		int position = viewPager.getCurrentItem();
		downloadIntent.putExtra("receiver", resultReceiver);
		downloadIntent.putExtra("url", imageList.get(position).getImageUrl());
		startService(downloadIntent);

	}

	private class SampleResultReceiver extends ResultReceiver {
		public SampleResultReceiver(android.os.Handler handler) {
			super(handler);
		}

		// Result codes sent back by DownloadIntentService
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			// Code 11 opens or shares the file, then shows a toast that depends on whether it
			// decoded. Code 12 opens or shares it with no toast. Code 10 shows a download error.
			// Any other code is ignored.
			switch (resultCode) {
			case 11:
				String filePath = resultData.getString("filePath");

				// Decode the downloaded file to check that it is a valid image
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				if (shareMode) {

					shareImage(filePath);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + filePath),
							"image/*");
					startActivity(intent);
				}

				if (bitmap != null) {
					Toast.makeText(getApplicationContext(),
							"Image has been downloaded successfuly.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"error in decoding downloaded file",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 12:
				if (shareMode) {
					filePath = resultData.getString("filePath");
					shareImage(filePath);
				} else {
					filePath = resultData.getString("filePath");
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + filePath),
							"image/*");
					startActivity(intent);
				}
				break;
			case 10:
				Toast.makeText(getApplicationContext(), "error in download",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.onReceiveResult(resultCode, resultData);
		}
	}

	/**
	 * A video is shared at once with no file (shareImage(null)); an image goes through permission,
	 * download and the receiver before shareImage gets its local path.
	 */
	public void onShareClick(View view) {
		shareMode = true;
		if (videoItem != null) {
			share();
		} else {
			requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	private void share() {
		shareImage(null);
	}

	/**
	 * Lists the activities that accept a plain-text ACTION_SEND and keeps only those from four
	 * packages, then shows them in a chooser dialog. The path is null when there is no downloaded
	 * file, and each branch then sends text or a link only.
	 */
	private void shareImage(final String imagePath) {
		final int position = viewPager.getCurrentItem();
		// Refreshed from the visible page, because it serves both as the shared link and as the
		// analytics content id.
		imageUrl = imageList.get(position).getImageUrl();
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				shareIntent, 0);
		List<ResolveInfo> shareTargets = new ArrayList<>();
		String packageName;
		for (ResolveInfo info : resInfo) {
			packageName = info.activityInfo.packageName;
			// A fresh ResolveInfo is built for each match, carrying only the activity info and
			// package name that the adapter and click handler read.
			ResolveInfo newInfo = new ResolveInfo();
			if (packageName.equals("com.facebook.katana")) {
				newInfo.activityInfo = info.activityInfo;
				newInfo.resolvePackageName = packageName;
				shareTargets.add(newInfo);
			}
			// Matched with contains, unlike the other three packages, so any package name
			// containing this string is kept.
			if (packageName.contains("com.google.android.apps.plus")) {
				newInfo.activityInfo = info.activityInfo;
				newInfo.resolvePackageName = packageName;
				shareTargets.add(newInfo);
			}
			if (packageName.equals("com.whatsapp")) {
				newInfo.activityInfo = info.activityInfo;
				newInfo.resolvePackageName = packageName;
				shareTargets.add(newInfo);
			}
			if (packageName.equals("com.twitter.android")) {
				newInfo.activityInfo = info.activityInfo;
				newInfo.resolvePackageName = packageName;
				shareTargets.add(newInfo);
			}
		}
		Logger.error("KWID", "sharing intents: " + shareTargets.toString());
		for (ResolveInfo target : shareTargets) {
			Logger.error("KWID", target.activityInfo.toString());
		}

		shareAdapter = new ShareAdapter(GalleryDetailScreen.this,
				shareTargets.toArray());

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				GalleryDetailScreen.this);
		builder.setTitle("Share via");
		builder.setAdapter(shareAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ResolveInfo info = (ResolveInfo) shareAdapter
								.getItem(which);

						Intent targetIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						targetIntent.setClassName(
								info.activityInfo.packageName,
								info.activityInfo.name);
						if (info.activityInfo.packageName
								.equals("com.facebook.katana")) {
							targetIntent.setType("text/plain");
							com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(
									GalleryDetailScreen.this);
							// The Facebook share runs only when the SDK's share dialog can show
							// link content; otherwise the tap does nothing.
							if (com.facebook.share.widget.ShareDialog
									.canShow(ShareLinkContent.class)) {
								Answers.getInstance()
										.logShare(
												new ShareEvent()
														.putMethod("Facebook")
														.putContentName(
																"Facebook share")
														.putContentType(
																"fb-post")
														.putContentId(
																imageUrl));
								ShareLinkContent linkContent;
								// With a downloaded file, the post links to the remote image URL,
								// not the local file; without one, it carries only the title and
								// description from preferences.
								if (imagePath != null) {
									linkContent = new com.facebook.share.model.ShareLinkContent.Builder()
											.setContentUrl(Uri.parse(imageUrl))
											.setContentTitle(
													AppPreferences
															.getString(GalleryDetailScreen.this,
																	"SHARE_TEXT_SUBJECT"))
											.setContentDescription(
													AppPreferences
															.getString(GalleryDetailScreen.this,
																	"SHARE_TEXT_CONTENT"))
											.build();
								} else {
									linkContent = new com.facebook.share.model.ShareLinkContent.Builder()
											.setContentTitle(AppPreferences
													.getString(GalleryDetailScreen.this,
															"SHARE_TEXT_SUBJECT"))
											.setContentDescription(AppPreferences
													.getString(GalleryDetailScreen.this,
															"SHARE_TEXT_CONTENT"))
											.build();
								}
								shareDialog
										.show(linkContent,
												com.facebook.share.widget.ShareDialog.Mode.AUTOMATIC);
								Logger.error("KWID",
										linkContent.toString());
							}

						} else {
							if (info.activityInfo.packageName
									.equals("com.google.android.apps.plus")) {

								Answers.getInstance()
										.logShare(
												new ShareEvent()
														.putMethod("Google+")
														.putContentName(
																"Google+ Post")
														.putContentType(
																"g+-post")
														.putContentId(
																imageUrl));

								Intent shareIntent;
								// Both Google+ variants share the text "subject - content"; only
								// the downloaded-file case adds the image URL as content.
								if (imagePath != null) {
									shareIntent = new PlusShare.Builder(
											GalleryDetailScreen.this)
											.setType("text/plain")
											.setText(AppPreferences
													.getString(GalleryDetailScreen.this,
															"SHARE_TEXT_SUBJECT")
													+ " - "
													+ AppPreferences
															.getString(GalleryDetailScreen.this,
																	"SHARE_TEXT_CONTENT"))
											.setContentUrl(Uri.parse(imageUrl)).getIntent();
								} else {
									shareIntent = new PlusShare.Builder(
											GalleryDetailScreen.this)
											.setType("text/plain")
											.setText(AppPreferences
													.getString(GalleryDetailScreen.this,
															"SHARE_TEXT_SUBJECT")
													+ " - "
													+ AppPreferences
															.getString(GalleryDetailScreen.this,
																	"SHARE_TEXT_CONTENT"))
											.getIntent();
								}
								startActivityForResult(shareIntent, 0);
							} else if (info.activityInfo.packageName
									.equals("com.whatsapp")) {
								Answers.getInstance()
										.logShare(
												new ShareEvent()
														.putMethod(
																"WhatsApp")
														.putContentName(
																"WhatsApp share")
														.putContentType(
																"whatsapp-share")
														.putContentId(
																imageUrl));

								Intent sendIntent;
								if (imagePath != null) {
									sendIntent = new Intent(
											Intent.ACTION_SEND);
									sendIntent.setPackage("com.whatsapp");
									sendIntent.setType("image/*");

								} else {
									sendIntent = new Intent(
											Intent.ACTION_SEND);
									sendIntent.setPackage("com.whatsapp");
									sendIntent.setType("text/plain");

								}
								sendIntent
										.putExtra(
												Intent.EXTRA_TEXT,
												AppPreferences
														.getString(GalleryDetailScreen.this,
																"SHARE_TEXT_SUBJECT")
														+ " - "
														+ AppPreferences
																.getString(GalleryDetailScreen.this,
																		"SHARE_TEXT_CONTENT"));
								if (imagePath != null) {
									sendIntent.putExtra(
											Intent.EXTRA_STREAM,
											Uri.fromFile(new File(imagePath)));

								}
								startActivity(sendIntent);
							} else if (info.activityInfo.packageName
									.equals("com.twitter.android")) {
								Answers.getInstance()
										.logShare(
												new ShareEvent()
														.putMethod(
																"Twitter")
														.putContentName(
																"Twitter share")
														.putContentType(
																"tweet")
														.putContentId(
																imageUrl));

								TweetComposer.Builder tweetBuilder;
								// The tweet attaches the local downloaded file as its image, while
								// the video case sends text only.
								if (imagePath != null) {
									tweetBuilder = new TweetComposer.Builder(
											GalleryDetailScreen.this)
											.text(AppPreferences
													.getString(GalleryDetailScreen.this,
															"SHARE_TEXT_SUBJECT")
													+ " - "
													+ AppPreferences
															.getString(GalleryDetailScreen.this,
																	"SHARE_TEXT_CONTENT"))
											.image(Uri.fromFile(new File(
													imagePath)));
								} else {
									tweetBuilder = new TweetComposer.Builder(
											GalleryDetailScreen.this)
											.text(AppPreferences
													.getString(GalleryDetailScreen.this,
															"SHARE_TEXT_SUBJECT")
													+ " - "
													+ AppPreferences
															.getString(GalleryDetailScreen.this,
																	"SHARE_TEXT_CONTENT"));
								}
								tweetBuilder.show();
							}
						}
					}

				});

		AlertDialog alert = builder.create();
		// Showing a dialog on an activity that is finishing can fail for lack of a valid window,
		// so the chooser is skipped then.
		if (!isFinishing()) {
			if (!alert.isShowing()) {
				alert.show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		View v = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
		TextView testOption = (TextView) v.findViewById(R.id.action_testdrive);
		testOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openModelGallery(GalleryDetailScreen.this);
			}
		});
		// The test-drive option is hidden only when the preference equals "false" in any case; a
		// missing preference leaves it visible.
		String flagValue = AppPreferences.getString(getApplicationContext(),
				"TEST_DRIVE_FLAG");
		if (flagValue != null && flagValue.equalsIgnoreCase("false")) {
			testOption.setVisibility(View.GONE);
		} else {
			testOption.setVisibility(View.VISIBLE);
		}
		TextView preBookOption = (TextView) v.findViewById(R.id.action_prebook);
		preBookOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPreBook();
			}
		});
		// A single item that is always in the action bar hosts the custom view; its two options
		// react through their own click listeners, not through onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.NONE, 1, "Issue").setActionView(v)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	public void openPreBook() {
		// Pre-booking opens only when the lead database holds page data; otherwise a not-synced
		// toast shows. An analytics failure is logged and does not block the navigation.
		if (ApplicationController.getLeadDatabase().countPageData() > 0) {
			try {
				AnalyticsTracker
						.trackEvent(getClass().getSimpleName(), "BOOK_NOW",
								"ACTION_TAP", null);
			} catch (Exception ex) {
				Logger.error("KWID", "exception: " + ex.getMessage());
			}
			Intent i = new Intent(this, PreBookScreen.class);
			startActivity(i);
			AppUtils.applyTransition(GalleryDetailScreen.this, "next");
		} else {
			Toast.makeText(GalleryDetailScreen.this,
					getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
		// The home button goes through onBackPressed so that the result is set before the activity
		// closes.
		case android.R.id.home:
			onBackPressed();
			AppUtils.applyTransition(GalleryDetailScreen.this, "back");
			value = true;
			break;
		default:
			value = super.onOptionsItemSelected(item);
		}
		return value;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the Calligraphy library apply its fonts to every view
		// this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * For example, opened at POS 2 with the image at index 4 liked once, it returns POS 4, STATUS
	 * "true" and the server's count for index 4. With no toggle, it returns the opening position
	 * with STATUS "false".
	 */
	private void returnResult() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("TAB", tab);
		resultIntent.putExtra("STATUS", "" + statusChanged);
		// The picture last liked or unliked (else the one opened at), with its count from the server.
		resultIntent.putExtra("POS", position);
		resultIntent.putExtra("COUNT", imageList.get(position).getCount());
		setResult(Activity.RESULT_OK, resultIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs; request code 0 comes from the Google+ share started with
		// startActivityForResult.
		Logger.error("KWID", "requestCode: " + requestCode + " , data: " + data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
