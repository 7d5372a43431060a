/*
 * Home screen that lets the user pick an image, crop it to a square and open it in
 * FireText_PhotoActivity, open the saved-image album, rate the app, or tap one of a grid of
 * promoted apps. FetchAppsTask fetches the app list from a server into three static lists, which
 * are also saved as JSON in the default SharedPreferences; loadAppList reads them back from there
 * when the device is offline. A Handler reshuffles the grid every 5 seconds. A MoPub interstitial,
 * created only once the SDK finishes initializing, may be shown before the editor or album opens,
 * and pendingAction records which screen onInterstitialDismissed must open afterwards. A Facebook
 * native ad is loaded and bound into its container when it arrives.
 */
package com.garrebex.firetextphotoframe.FirstPackage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garrebex.firetextphotoframe.FireText_PhotoActivity;
import com.garrebex.firetextphotoframe.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import constants.CropFileNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener {

    /**
     * Static, so the lists outlive this activity instance for the life of the process, and
     * onResume skips a new fetch while appList is non-empty. FetchAppsTask fills them in order:
     * appList holds at most 6 items and footerAppList at most 9.
     */
    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static ArrayList<AppItem> footerAppList = new ArrayList<>();
    public static ArrayList<AppItem> backAppList = new ArrayList<>();
    /**
     * Display width in pixels, set in loadNativeAd and used by bindNativeAd to size the
     * call-to-action button.
     */
    static int screenWidth;
    /**
     * SharedPreferences keys under which each list is stored as a JSON array.
     */
    public static String mainListKey = "applistmain";
    public static String footerListKey = "applistfooter";
    public static String backListKey = "applistback";
    /**
     * List shown while offline, rebuilt from the cached main list by refreshList.
     */
    ArrayList<AppItem> currentAppList = new ArrayList<>();
    /**
     * Screen to open once the interstitial is dismissed: 1 opens the editor with cropResultUri, 4
     * opens the album, and any other value opens nothing.
     */
    int pendingAction = 0;
    Handler handler = new Handler();
    private AppAdapter appAdapter;
    private GridView appGrid;
    private NativeAd nativeAd;
    NativeAdLayout nativeAdContainer;
    LinearLayout adChoicesContainer;
    private LinearLayout nativeAdUnit;
    ScrollView scrollView;
    LinearLayout fbNativeLayout;
    private LinearLayout smallBannerLayout;
    /**
     * Null until the MoPub SDK reports that initialization has finished, so every use checks for
     * null first.
     */
    private MoPubInterstitial interstitial;

    /**
     * Kept between handleCropResult and onInterstitialDismissed so the editor can still be opened
     * after the ad closes.
     */
    private Uri cropResultUri;


    /**
     * Reads the JSON string stored under key and parses it back into a list. When nothing is
     * stored the string is null and Gson returns null, so callers must check for null before using
     * the result.
     */
    public static ArrayList<AppItem> loadAppList(Context context, String key) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        Gson gson = new Gson();

        String json = sharedPrefs.getString(key, null);

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds AppItem
        // objects rather than plain maps.
        java.lang.reflect.Type type = new TypeToken<ArrayList<AppItem>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Sends the picked image to uCrop, which writes the cropped result to a fixed file name in the
     * cache directory, so each crop overwrites the previous one.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = CropFileNames.cropFileName;

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));


        // Square crop, scaled down if needed so neither side exceeds 1440 pixels.
        uCrop.withAspectRatio(1f, 1f);
        uCrop.withMaxResultSize(1440, 1440);


        // The result comes back in onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(MainActivity.this);
    }

    /**
     * True when there is an active network that is connected or still connecting; it does not
     * check that the server can be reached.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Fetches the promoted-app list: onPreExecute empties the three static lists on the main
     * thread, doInBackground issues the request, and onPostExecute reattaches the grid adapter and
     * scrolls to the top.
     */
    private class FetchAppsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {


            // Each entry of the response's details array becomes one AppItem. A JSON error stops
            // parsing at that entry and keeps the items added so far; a failure response is
            // ignored.
            ServerRequest.request("", "ethink_store.php", false, new ServerRequest.ResponseListener() {
                @Override
                public void onResponse(int code, String response) {
                    System.out.println("Response-" + response);
                    System.out.println("Code-" + code);
                    try {
                        JSONObject responseObject = new JSONObject(response);


                        JSONArray details = responseObject.getJSONArray("details");

                        for (int i = 0; i < details.length(); i++) {

                            AppItem appItem = new AppItem();
                            JSONObject detail = details.getJSONObject(i);

                            String appName = detail.getString("apps_name");
                            String appLink = detail.getString("app_links");
                            String appIcon = detail.getString("app_icon");
                            String accountLink = detail.getString("acc_link");


                            System.out.println("photo_name -" + appName);
                            System.out.println("photo_link -" + appLink);
                            System.out.println("photo_icon -" + appIcon);

                            appItem.setIcon(appIcon);
                            appItem.setLink(appLink);
                            appItem.setName(appName);
                            appItem.setAccountLink(accountLink);

                            // Items are split by arrival order: the first 6 go to the main grid
                            // list, the next 9 to the footer list and the rest to the back list,
                            // so 20 entries give 6, 9 and 5. Each list is saved again after every
                            // addition, so the stored copy holds the same items as the list so
                            // far.
                            if (appList.size() < 6) {
                                appList.add(appItem);
                                saveAppList(MainActivity.this, mainListKey, appList);
                            } else if (appList.size() >= 6 && footerAppList.size() < 9) {
                                footerAppList.add(appItem);
                                saveAppList(MainActivity.this, footerListKey, footerAppList);

                                // Shuffling after the save means the stored order is the arrival
                                // order while the in-memory order is random.
                                Collections.shuffle(footerAppList);
                            } else {
                                backAppList.add(appItem);
                                saveAppList(MainActivity.this, backListKey, backAppList);

                                Collections.shuffle(backAppList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int code, String response) {

                }
            });


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing before the request keeps items from an earlier fetch from being appended a
            // second time.
            appList.clear();
            footerAppList.clear();
            backAppList.clear();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            refreshAdapter();
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Serializes the whole list to JSON under key. commit writes synchronously, so the value is on
     * disk before the method returns.
     */
    void saveAppList(Context context, String key, ArrayList<AppItem> list) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

        Gson gson = new Gson();
        String json = gson.toJson(list);

        prefsEditor.putString(key, json);
        prefsEditor.commit();
    }


    /**
     * When an interstitial is ready, the ad is shown and the editor opens later from
     * onInterstitialDismissed; otherwise the editor opens at once with the cropped image URI as
     * its intent data. A null output URI does nothing.
     */
    private void handleCropResult(@NonNull Intent result) {


        cropResultUri = UCrop.getOutput(result);
        if (cropResultUri != null) {

            if (interstitial != null && interstitial.isReady()) {
                interstitial.show();
                pendingAction = 1;
            } else {
                Intent ii = new Intent(this, FireText_PhotoActivity.class);
                ii.setData(cropResultUri);
                startActivity(ii);
            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        {


            // Cancelled picks and crops fall through and are ignored.
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case UCrop.REQUEST_CROP:
                            handleCropResult(data);
                            break;
                        // 123 is the request code used by pickImage, so this is the chosen image,
                        // which is passed straight on to cropping.
                        case 123:
                            Uri uri = data.getData();
                            startCrop(uri);

                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Called every 5 seconds by startPeriodicRefresh. Online, the shared appList is shuffled in
     * place and the existing adapter is redrawn. Offline, the cached main list is loaded again,
     * shuffled and shown through a new adapter, and nothing changes when no cache exists.
     */
    private void refreshList() {
        if (isNetworkAvailable(this)) {
            Collections.shuffle(appList);
            appAdapter.notifyDataSetChanged();
        } else {
            currentAppList.clear();
            if (loadAppList(this, mainListKey) != null) {
                currentAppList = loadAppList(this, mainListKey);
                Collections.shuffle(currentAppList);
                appAdapter = new AppAdapter(MainActivity.this, currentAppList, true);

                appGrid.setAdapter(appAdapter);
            }
        }
    }

    /**
     * Back opens ExitPageActivity and finishes this activity instead of simply closing it.
     */
    @Override
    public void onBackPressed() {


        Intent ii = new Intent(this, ExitPageActivity.class);
        ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ii);
        finish();
    }

    private void setupClickListeners() {
        // Editor tile: opens the image chooser, and the rest of the flow continues in
        // onActivityResult.
        findViewById(R.id.linear_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                pickImage();

            }
        });


        findViewById(R.id.linear_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same interstitial-then-navigate pattern as handleCropResult, with pendingAction
                // 4 for the album.
                if (interstitial != null && interstitial.isReady()) {
                    interstitial.show();
                    pendingAction = 4;
                } else {
                    Intent ii = new Intent(MainActivity.this, MyAlbumActivity.class);
                    ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ii);
                }


            }
        });

        findViewById(R.id.linear_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the store app first through the market scheme, and falls back to the store
                // web page if no app handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent ii = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_DOCUMENT with MULTIPLE_TASK opens the store in its own task, and NO_HISTORY
                // keeps it off the back stack once the user leaves it.
                ii.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(ii);

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                }

            }
        });


    }

    /**
     * Must run before startPeriodicRefresh and onResume, which use appGrid, scrollView and
     * appAdapter.
     */
    private void initViews() {
        smallBannerLayout = findViewById(R.id.imgSmallBanner);

        appGrid = findViewById(R.id.listAppList);
        scrollView = findViewById(R.id.scrollView);

        Collections.shuffle(appList);
        Collections.shuffle(footerAppList);
        Collections.shuffle(backAppList);

        // The grid adapter wraps the shared static appList, so later shuffles and fetches change
        // what it shows.
        appAdapter = new AppAdapter(this, appList, true);

        new AppAdapter(this, footerAppList, false);


        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each grid item opens its stored link with ACTION_VIEW. Any exception, such as a
                // malformed link or no app to open it, is swallowed and the tap does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(((AppItem) parent.getItemAtPosition(position)).getLink()));


                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Fills the inflated native ad unit with the ad's text, adds the AdChoices icon, and registers
     * the icon, media and button as the only clickable views. screenWidth must already be set by
     * loadNativeAd.
     */
    public void bindNativeAd(NativeAd ad, View nativeAdView) {

        nativeAdView.setVisibility(View.VISIBLE);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        // Add the AdOptionsView
        adChoicesContainer = findViewById(R.id.ad_choices_container);

        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
            adOptionsView.setIconColor(Color.WHITE);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Set the listener for media view events
        nativeAdMedia.setListener(new MediaViewListener() {

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {

            }


        });

        // Setting the Text
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);


        // Sizes scale from a 1080-pixel-wide design: on a 720-pixel screen the button is
        // 720*850/1080 = 566 by 720*110/1080 = 73 pixels, with integer division dropping the
        // fraction.
        nativeAdCallToAction.getLayoutParams().width = (screenWidth * 850) / 1080;
        nativeAdCallToAction.getLayoutParams().height = (screenWidth * 110) / 1080;


        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tags each view with its ad component role for the ad SDK.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }

    /**
     * Inflates the native ad unit into its container, records the screen width and starts an ad
     * request. fbNativeLayout is made visible only in onAdLoaded.
     */
    private void loadNativeAd() {

        fbNativeLayout = findViewById(R.id.linFBNative);

        DisplayMetrics display = this.getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflate the Ad view.
        nativeAdUnit = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdUnit);

        // Create a NativeAd instance
        nativeAd = new NativeAd(this, getString(R.string.fb_native));

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // The callback is for a destroyed ad or for an ad other than the current one,
                    // so there is nothing to bind.
                    return;
                }
                // Inflate Native Ad into Container
                if (nativeAdUnit != null) {
                    // Clears any earlier view registration before binding again, then shows the
                    // native ad layout in place of the small banner area.
                    nativeAd.unregisterView();
                    fbNativeLayout.setVisibility(View.VISIBLE);
                    smallBannerLayout.setVisibility(View.GONE);

                    // Create native UI using the ad metadata.
                    bindNativeAd(nativeAd, nativeAdUnit);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }


            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        nativeAd.loadAd();


    }

    /**
     * Order matters: initViews sets the grid and scroll view before the refresh loop starts, and
     * loadNativeAd records screenWidth before any ad can be bound. The storage permission request
     * is not waited on, so setup continues while the dialog is up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.main_activity);


        if (!hasStoragePermission()) {
            requestStoragePermission();
        }


        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(),
                "textFont11.TTF");

        ((TextView) findViewById(R.id.txtTitle)).setTypeface(typeFaceBold);


        initViews();

        scrollView.smoothScrollTo(0, 0);


        startPeriodicRefresh();
        setupClickListeners();


        loadNativeAd();

        // The interstitial is created in the listener from createSdkListener, once initialization
        // finishes.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getString(R.string.mopub_interestial)).build(), createSdkListener());



    }


    /**
     * Destroys both ads and removes every pending Handler callback, which stops the periodic
     * refresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitial != null)
            interstitial.destroy();

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Reattaches the current adapter so the grid redraws from its list.
     */
    void refreshAdapter() {

        appGrid.setAdapter(appAdapter);
    }

    /**
     * Offline path from onResume: rebuilds the grid adapter from the cached main list. Any
     * exception, such as a missing cache, leaves the grid as it was.
     */
    void loadCachedLists() {

        try {
            appAdapter = new AppAdapter(MainActivity.this, loadAppList(this, mainListKey), true);
            new AppAdapter(MainActivity.this, loadAppList(this, footerListKey), false);

            appGrid.setAdapter(appAdapter);
        } catch (Exception e) {
        }


    }

    @Override
    protected void onResume() {
        super.onResume();


        // Online with an empty appList starts a fetch; when items are already present the grid is
        // only reattached. Offline, the cache is used only when it holds at least one item.
        if (isNetworkAvailable(MainActivity.this)) {
            if (appList.size() <= 0 && isNetworkAvailable(MainActivity.this))

                new FetchAppsTask().execute();
            else
                refreshAdapter();
        } else {
            try {
                if (loadAppList(MainActivity.this, mainListKey) != null && loadAppList(MainActivity.this, mainListKey).size() > 0)
                    loadCachedLists();
            } catch (Exception e) {
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * True only when both the read and the write external storage permissions are granted.
     */
    public boolean hasStoragePermission() {
        int writePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int readPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        return writePermissionCheck == PackageManager.PERMISSION_GRANTED && readPermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both permissions together, with request code 1.
     */
    private void requestStoragePermission() {

        int WRITE_EXTERNAL_STORAGE = 1;

        ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE},
                WRITE_EXTERNAL_STORAGE);

    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        System.out.println("AD==1");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        System.out.println("AD==" + errorCode.toString());
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        System.out.println("AD==3");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        System.out.println("AD==4");
    }

    /**
     * Reloads the interstitial so another is ready for the next action, then opens the screen
     * recorded in pendingAction.
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        System.out.println("AD==5");
        this.interstitial.load();

        if (pendingAction == 1) {
            Intent ii = new Intent(this, FireText_PhotoActivity.class);
            ii.setData(cropResultUri);
            startActivity(ii);
        } else if (pendingAction == 4) {
            Intent ii = new Intent(MainActivity.this, MyAlbumActivity.class);
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
        }
    }


    /**
     * The Runnable runs on the main thread through handler, so refreshList can touch views
     * directly.
     */
    public void startPeriodicRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh the list and schedule the next run in 5 seconds
                refreshList();
                // Re-posting itself keeps the refresh running every 5 seconds until onDestroy
                // removes it.
                handler.postDelayed(this, 5000);
            }
        }, 5000); // 5 seconds delay before the first execution
    }

    /**
     * Builds the listener that creates the interstitial, registers this activity for its callbacks
     * and requests the first ad.
     */
    private SdkInitializationListener createSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // Create mopubInterstitial and load ad request
                interstitial = new MoPubInterstitial(MainActivity.this, getString(R.string.mopub_interestial));
                interstitial.setInterstitialAdListener(MainActivity.this);
                // request full screen ad
                interstitial.load();


            }
        };
    }


    /**
     * Opens a chooser for any image content; the result returns to onActivityResult with request
     * code 123.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 123);
    }


}
