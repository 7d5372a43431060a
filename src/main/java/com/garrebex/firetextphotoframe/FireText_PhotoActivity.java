/*
 * Photo editor screen. It loads the photo named by the launching intent's data path into a square
 * canvas the width of the screen, lets the user layer filters, a tintable frame, image and quote
 * stickers, text turned into a sticker, and a masked blur over it, then saves the composed canvas
 * and opens a sharing screen. One bottom RecyclerView serves every tool: each tool button swaps in
 * a new adapter over the shared assetNames array, and item clicks are routed to helpers by
 * substrings in the asset path. The editMode field (0 normal, 1 text panel, 2 blur panel) decides
 * what the back key and the toolbar menu do, and the tool buttons are made unclickable while a
 * panel is open. Saving goes through a storage-permission check into SaveAndShareTask, which
 * captures photoLayout on the UI thread, writes the file in the background, and shows an
 * interstitial ad when a network is available before opening the sharing screen.
 */
package com.garrebex.firetextphotoframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrebex.firetextphotoframe.FirstPackage.ExtraKeys;
import com.garrebex.firetextphotoframe.FirstPackage.ImageSharingActivity;
import com.garrebex.firetextphotoframe.multitouch.MultiTouchListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import f2.BlurUtils;

import g2.ConnectivityUtils;
import g2.ScreenUtils;

import h2.BitmapLoader;
import h2.BitmapUtils;

import i2.AssetAdapter;
import i2.ColorGridAdapter;
import i2.ColorListAdapter;
import i2.FilterAdapter;
import i2.FontAdapter;

import j2.StickerGroup;
import j2.StickerView;
import j2.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.grantland.widget.AutofitTextView;

public class FireText_PhotoActivity extends PermissionBaseActivity {
    /**
     * Request code passed to requestPermissionWithRationale and matched again in
     * onRequestPermissionsResult, so a grant can resume the save that asked for it.
     */
    private static final int REQUEST_WRITE_STORAGE = 44;
    /**
     * Shared by the frame color grid and the text color list, and shuffled in place in onCreate,
     * so its order can differ on each launch. Entries mix #RRGGBB and #AARRGGBB strings, and
     * Color.parseColor accepts both forms.
     */
    private String[] colorPalette = {"#ffffff", "#000000", "#e60012", "#499157", "#f44444", "#d38f23", "#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2",
            "#f24c4c", "#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e", "#cc5200", "#8b00cc", "#cc008b", "#a3cc00",
            "#fffff1f1", "#fff6e5c2", "#fff7f4c2", "#ffdbc4f6", "#ffeec3f6", "#ffcc6fd4", "#fff7c3d7", "#fff8aaa6", "#fff589b5", "#fff073ab",
            "#ffb3a8f9", "#ff9a6bea", "#ffee5c71", "#ff90d7eb", "#ffbfd743", "#ff65c295", "#fff4ee64", "#ffacacac", "#fff3705c", "#ff75a454",
            "#ffffc20f", "#fff48221", "#ff85418b", "#ff663dae", "#ff2b60a9", "#ff6e5844", "#ff777777", "#ff4b4a4a"};
    /**
     * The photo with the current filter applied. The blur panel opens on this bitmap and
     * BlurMaskTask blurs it.
     */
    private Bitmap baseBitmap;
    /**
     * Latest blur result. It is reset to baseBitmap whenever the blur panel opens, so pressing
     * done without touching leaves the photo unchanged.
     */
    private Bitmap blurredBitmap;
    private ImageView blurImageView;
    private RelativeLayout blurLayout;
    private ImageView circleButton;
    private String[] fontNames;
    private RecyclerView textRecycler;
    private ImageView alignButton;
    private ImageView frameButton;
    private ImageView frameOverlay;
    /**
     * Shape of the area drawn over the blurred copy. It is scaled to 2/5 of screenSize, and half
     * its size is subtracted from a touch point to centre it.
     */
    private Bitmap maskBitmap;
    private RelativeLayout photoLayout;
    private ImageView photoView;
    /**
     * Last touch point on the blur view. applyBlur overwrites both values in place with the
     * top-left offset of the mask.
     */
    private int touchX;
    private int touchY;
    private AutofitTextView textView;
    private RecyclerView selectRecycler;
    private EditText textInput;
    private RelativeLayout textLayout;
    private ImageView stickerButton;
    private ImageView emojiButton;
    private ImageView effectButton;
    private ImageView textButton;
    private ImageView abcButton;
    private ImageView colorButton;
    private ImageView blurButton;
    /**
     * False while a BlurMaskTask is running. applyBlur checks it, so touches that arrive during a
     * blur start no new task.
     */
    private boolean blurReady;
    /**
     * Unfiltered photo scaled to a screenSize square. Every filter is composited onto this bitmap
     * rather than baseBitmap, so picking a second filter replaces the first instead of stacking on
     * it.
     */
    private Bitmap originalBitmap;
    /**
     * Reused by each asset loader, so it holds the list of whichever tool was opened last.
     */
    private String[] assetNames;
    private FilterAdapter filterAdapter;
    private int lastTextStickerId;
    private String toolbarTitle;
    /**
     * 0 means no panel is open, 1 the text panel and 2 the blur panel. onKeyDown and
     * onOptionsItemSelected branch on it.
     */
    private int editMode = 0;
    private int toolbarColor;
    private int toolbarWidgetColor;
    private int lastStickerId;
    private TextView titleView;
    private StickerView currentSticker;
    private AssetAdapter assetAdapter;
    private int screenSize;
    /**
     * Written by SaveAndShareTask's background step and read later on the UI thread in
     * onPostExecute and in the ad callbacks.
     */
    private String savedPath;
    private String currentText;
    /**
     * While true, onPrepareOptionsMenu shows the loader item instead of the done item. It starts
     * true until setupToolbar clears it.
     */
    private boolean saving = true;
    private AdView bannerAd;
    Button noneButton;
    /**
     * Ids of image, quote and smiley stickers. textStickerIds holds the ids of stickers made from
     * text, and hideAllControls walks both lists.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    ArrayList<Integer> textStickerIds = new ArrayList<>();

    /**
     * Hides the handles of every sticker whose id is recorded. findViewById returns null for an id
     * no longer in photoLayout, and null fails both instanceof checks, so stale ids are skipped.
     */
    private void hideAllControls() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View v = photoLayout.findViewById(stickerIds.get(i));
            if (v instanceof StickerView) {
                ((StickerView) v).setControlItemsHidden(true);
            }
            if (v instanceof TextStickerView) {
                ((TextStickerView) v).setControlItemsHidden(true);
            }
        }
        for (int i = 0; i < textStickerIds.size(); i++) {
            View v = photoLayout.findViewById(textStickerIds.get(i));
            if (v instanceof StickerView) {
                ((StickerView) v).setControlItemsHidden(true);
            }
            if (v instanceof TextStickerView) {
                ((TextStickerView) v).setControlItemsHidden(true);
            }
        }
    }

    private String saveImage(Bitmap bitmap) {
        String outputPath = "";
        try {
            // The output folder is named after the app under the external storage root. mkdirs
            // returns false when the folder already exists, and that result is ignored.
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path + "/" + getString(R.string.app_name));
            file.mkdirs();
            // The millisecond timestamp gives each save its own name, so the delete below runs
            // only when a file with the same millisecond name is already there.
            File outputFile = new File(file, "Photo_" + System.currentTimeMillis() + ".jpg");
            outputPath = outputFile.getPath();
            if (outputFile.exists()) {
                outputFile.delete();
            }
            // A failure while creating or writing the file returns an empty path at once, so no
            // media-scan broadcast is sent for it.
            try {
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                FileOutputStream fOut = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fOut);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(outputPath));
            intent.setData(contentUri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exceptions", "exceptions" + e);
        }
        // Returns an empty path if writing failed or an earlier step threw.
        return outputPath;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setTextColor(toolbarWidgetColor);
        // mutate() gives this drawable its own state, so the tint set on it does not change other
        // users of the same resource.
        Drawable closeDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        closeDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(closeDrawable);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Clearing the flag makes onPrepareOptionsMenu show the done item and hide the loader once
        // the toolbar is ready.
        saving = false;
    }

    /**
     * Adds a bitmap made from the text panel as a new sticker at its captured size, after hiding
     * every other sticker's handles. Its id goes into textStickerIds.
     */
    private void addBitmapSticker(Bitmap bitmap) {
        hideAllControls();
        currentSticker = new StickerView(FireText_PhotoActivity.this);
        currentSticker.setImageBitmap(bitmap);
        Random random = new Random();
        // x - 2x equals -x, so a negative draw turns positive: -5 becomes 5, and zero stays zero.
        // The id is used only to find the view again.
        lastTextStickerId = random.nextInt();
        if (lastTextStickerId < 0) {
            lastTextStickerId = lastTextStickerId - (lastTextStickerId * 2);
        }
        currentSticker.setId(lastTextStickerId);
        textStickerIds.add(lastTextStickerId);
        // Selecting this sticker hides the handles of the stickers in textStickerIds. Image
        // stickers in stickerIds are not touched by this listener.
        currentSticker.setOnStickerSelectListener(new StickerGroup.OnStickerSelectListener() {
            @Override
            public void onStickerSelect(int id) {
                for (int i = 0; i < textStickerIds.size(); i++) {
                    View v = photoLayout.findViewById(textStickerIds.get(i));
                    if (v instanceof StickerView) {
                        ((StickerView) v).setControlItemsHidden(true);
                    }
                    if (v instanceof TextStickerView) {
                        ((TextStickerView) v).setControlItemsHidden(true);
                    }
                }
            }
        });
        // A click on the sticker shows its own handles again after a touch elsewhere has hidden
        // them.
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerView) view).setControlItemsHidden(false);
            }
        });
        // Added as the last child of photoLayout, so it draws above the children added before it.
        photoLayout.addView(currentSticker);
    }

    /**
     * Loads a quote image from assets, scales it so its longer side is half the screen, and adds
     * it as a sticker recorded in stickerIds.
     */
    private void addQuoteSticker(String path) {
        hideAllControls();
        currentSticker = new StickerView(FireText_PhotoActivity.this);
        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{720, 720}, path);
        Bitmap scaledBitmap;
        // Keeps the aspect ratio. With screenSize 1080, a 720x480 image becomes 540x360 through
        // this branch, and a 480x720 image becomes 360x540 through the other.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            scaledBitmap = BitmapUtils.scale(bitmap, screenSize / 2, (bitmap.getHeight() * (screenSize / 2)) / bitmap.getWidth());
        } else {
            scaledBitmap = BitmapUtils.scale(bitmap, (bitmap.getWidth() * (screenSize / 2)) / bitmap.getHeight(), screenSize / 2);
        }
        currentSticker.setImageBitmap(scaledBitmap);
        Random random = new Random();
        lastStickerId = random.nextInt();
        if (lastStickerId < 0) {
            lastStickerId = lastStickerId - (lastStickerId * 2);
        }
        currentSticker.setId(lastStickerId);
        stickerIds.add(lastStickerId);
        currentSticker.setOnStickerSelectListener(new StickerGroup.OnStickerSelectListener() {
            @Override
            public void onStickerSelect(int id) {
                for (int i = 0; i < stickerIds.size(); i++) {
                    View v = photoLayout.findViewById(stickerIds.get(i));
                    if (v instanceof StickerView) {
                        ((StickerView) v).setControlItemsHidden(true);
                    }
                    if (v instanceof TextStickerView) {
                        ((TextStickerView) v).setControlItemsHidden(true);
                    }
                }
            }
        });
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerView) view).setControlItemsHidden(false);
            }
        });
        photoLayout.addView(currentSticker);
    }

    /**
     * An empty string for any argument leaves that property unchanged. A font pick passes ("",
     * path, "") and changes only the typeface. New text is written to both the preview and the
     * input so they stay in step.
     */
    private void applyText(String textColor, String fontPath, String newText) {
        if (!newText.equals("")) {
            textView.setText(newText);
            textInput.setText(newText);
            currentText = newText;
        }
        if (!textColor.equals("")) {
            textView.setTextColor(Color.parseColor(textColor));
        }
        if (!fontPath.equals("")) {
            textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
        }
    }

    /**
     * Locks or unlocks the tool buttons and photoLayout. The text and blur panels call it with
     * false on open and true on close.
     */
    private void setButtonsClickable(boolean clickable) {
        frameButton.setClickable(clickable);
        effectButton.setClickable(clickable);
        stickerButton.setClickable(clickable);
        emojiButton.setClickable(clickable);
        textButton.setClickable(clickable);
        abcButton.setClickable(clickable);
        colorButton.setClickable(clickable);
        blurButton.setClickable(clickable);
        photoLayout.setClickable(clickable);
    }

    /**
     * The "filter_00001" entry restores the unfiltered photo. Any other thumbnail path is mapped
     * to its full overlay: "filter/thumb_filter_00002.jpg" becomes "filter/filter_00002.png",
     * loaded within 512x512 and composited over originalBitmap.
     */
    private void applyFilter(String path) {
        Bitmap result;
        if (path.contains("filter_00001")) {
            result = originalBitmap;
        } else {
            Bitmap filterBitmap = BitmapLoader.loadFromAsset(this, new int[]{512, 512}, path.replace("thumb_", "").replace("jpg", "png"));
            result = BitmapUtils.overlay(this, originalBitmap, filterBitmap);
        }
        baseBitmap = result;
        photoView.setImageBitmap(result);
    }

    @SuppressLint("PrivateResource")
    private void setupToolbarFromIntent(Intent intent) {
        this.toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.black));
        this.toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        this.toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        this.toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.editphoto);
        setupToolbar();
    }


    /**
     * The "frame_00000" entry clears the overlay. Any other entry drops "thumb_" from its path and
     * loads the full frame within 1440x1440.
     */
    private void showFrameOverlay(String path) {
        if (path.contains("frame_00000")) {
            frameOverlay.setImageBitmap(null);
        } else {
            frameOverlay.setImageBitmap(BitmapLoader.loadFromAsset(this, new int[]{1440, 1440}, path.replace("thumb_", "")));
        }
    }

    /**
     * Same flow as addQuoteSticker: scales the asset so its longer side is half of screenSize,
     * records the id in stickerIds and adds the view. It serves both sticker and smiley assets.
     */
    private void addStickerFromAsset(String path) {
        hideAllControls();
        currentSticker = new StickerView(FireText_PhotoActivity.this);
        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{720, 720}, path);
        Bitmap scaledBitmap;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            scaledBitmap = BitmapUtils.scale(bitmap, screenSize / 2, (bitmap.getHeight() * (screenSize / 2)) / bitmap.getWidth());
        } else {
            scaledBitmap = BitmapUtils.scale(bitmap, (bitmap.getWidth() * (screenSize / 2)) / bitmap.getHeight(), screenSize / 2);
        }
        currentSticker.setImageBitmap(scaledBitmap);
        Random random = new Random();
        lastStickerId = random.nextInt();
        if (lastStickerId < 0) {
            lastStickerId = lastStickerId - (lastStickerId * 2);
        }
        currentSticker.setId(lastStickerId);
        stickerIds.add(lastStickerId);
        currentSticker.setOnStickerSelectListener(new StickerGroup.OnStickerSelectListener() {
            @Override
            public void onStickerSelect(int id) {
                for (int i = 0; i < stickerIds.size(); i++) {
                    View v = photoLayout.findViewById(stickerIds.get(i));
                    if (v instanceof StickerView) {
                        ((StickerView) v).setControlItemsHidden(true);
                    }
                    if (v instanceof TextStickerView) {
                        ((TextStickerView) v).setControlItemsHidden(true);
                    }
                }
            }
        });
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerView) view).setControlItemsHidden(false);
            }
        });
        photoLayout.addView(currentSticker);
    }

    /**
     * Cycles the preview's alignment by the button's tag: 1 goes to left, 2 to right and 3 back to
     * center. The text button resets the tag to 1 with the center icon, so the first press gives
     * left.
     */
    private void toggleAlign() {
        if (alignButton.getTag().equals(1)) {
            textView.setGravity(Gravity.LEFT);
            alignButton.setImageResource(R.drawable.img_alignleft);
            alignButton.setTag(2);
        } else if (alignButton.getTag().equals(2)) {
            textView.setGravity(Gravity.RIGHT);
            alignButton.setImageResource(R.drawable.img_alignright);
            alignButton.setTag(3);
        } else if (alignButton.getTag().equals(3)) {
            textView.setGravity(Gravity.CENTER);
            alignButton.setImageResource(R.drawable.img_centertextalignment);
            alignButton.setTag(1);
        }
    }

    /**
     * Tag 0 turns the text shadow on with radius 1.6 and offset 4,4. Tag 1 turns it off again with
     * radius 0. The text button resets the tag to 0.
     */
    private void toggleShadow() {
        if (circleButton.getTag().equals(0)) {
            circleButton.setImageResource(R.drawable.img_circlepressed);
            circleButton.setTag(1);
            textView.setShadowLayer(1.6f, 4, 4, Color.WHITE);
        } else if (circleButton.getTag().equals(1)) {
            circleButton.setTag(0);
            circleButton.setImageResource(R.drawable.img_circle);
            textView.setShadowLayer(0, 0, 0, Color.WHITE);
        }

    }

    /**
     * Clicks act only while neither the text nor the blur panel is visible. The path is routed by
     * substring in order: a frame overlay first, then a sticker, a quote or a smiley, and any
     * other path is ignored.
     */
    private void setAssetClickListener() {
        assetAdapter.setOnAssetClickListener(new AssetAdapter.OnAssetClickListener() {
            @Override
            public void onAssetClick(View view, String path) {
                if (textLayout.getVisibility() == View.GONE && blurLayout.getVisibility() == View.GONE) {
                    if (path.contains("frame_")) {
                        showFrameOverlay(path);
                    } else if (path.contains("stkr_")) {
                        addStickerFromAsset(path);
                    } else if (path.contains("quotes_")) {
                        addQuoteSticker(path);
                    } else if (path.contains("smiley_")) {
                        addStickerFromAsset(path);
                    }
                }
            }
        });
    }


    /**
     * Without the write permission it asks for it and stops. onRequestPermissionsResult calls back
     * here on a grant. With the permission it hides the handles first, so they are not in the
     * captured image, then starts the save.
     */
    private void saveWithPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), REQUEST_WRITE_STORAGE);
        } else {
            hideAllControls();
            new SaveAndShareTask().execute();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus. It does nothing when no view has
     * focus.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Applies a filter only while no panel is open, and only for paths containing "thumb_filter_".
     */
    private void setFilterListener() {
        filterAdapter.setOnFilterClickListener(new FilterAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(View view, String path) {
                if (textLayout.getVisibility() == View.GONE && blurLayout.getVisibility() == View.GONE) {
                    if (path.contains("thumb_filter_")) {
                        applyFilter(path);
                    }
                }
            }
        });
    }

    /**
     * Prefixes each quote file name with its folder so the adapter and the click routing get full
     * asset paths. The adapter is built only when the listing returned an array.
     */
    private void loadQuotes() {
        try {
            assetNames = getAssets().list("quotes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetNames != null) {
            for (int i = 0; i < assetNames.length; i++) {
                assetNames[i] = "quotes/" + assetNames[i];
            }
            assetAdapter = new AssetAdapter(assetNames, this);
            selectRecycler.setAdapter(assetAdapter);
            setAssetClickListener();
        }
    }

    /**
     * Keeps only thumbnail files, and only these are shown. The recycler's height is read on a
     * button click, after layout, and is passed so the filter adapter can size its items.
     */
    private void loadFilters() {
        try {
            assetNames = getAssets().list("filter");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetNames != null) {
            List<String> pathList = new ArrayList<>();
            for (String path : assetNames) {
                if (path.contains("thumb_")) {
                    pathList.add("filter/" + path);
                }
            }
            assetNames = pathList.toArray(new String[pathList.size()]);
            filterAdapter = new FilterAdapter(assetNames, this, selectRecycler.getHeight());
            selectRecycler.setAdapter(filterAdapter);
            setFilterListener();
        }
    }

    private void loadSmileys() {
        try {
            assetNames = getAssets().list("smile");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetNames != null) {
            for (int i = 0; i < assetNames.length; i++) {
                assetNames[i] = "smile/" + assetNames[i];
            }
            assetAdapter = new AssetAdapter(assetNames, this);
            selectRecycler.setAdapter(assetAdapter);
            setAssetClickListener();
        }
    }

    /**
     * Uses its own fontNames array, so loading fonts does not replace the assetNames list behind
     * the bottom recycler.
     */
    private void loadFonts() {
        try {
            fontNames = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontNames != null) {
            for (int i = 0; i < fontNames.length; i++) {
                fontNames[i] = "fonts/" + fontNames[i];
            }
            FontAdapter adapter = new FontAdapter(fontNames, this);
            textRecycler.setAdapter(adapter);
            adapter.setOnFontClickListener(new FontAdapter.OnFontClickListener() {
                @Override
                public void onFontClick(View view, String path) {
                    applyText("", path, "");
                }
            });
        }
    }

    /**
     * Keeps only names containing "frame_" and prefixes them with the folder. This is also the
     * list shown when the screen opens.
     */
    private void loadFrames() {
        try {
            assetNames = getAssets().list("frames");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetNames != null) {
            List<String> pathList = new ArrayList<>();
            for (String path : assetNames) {
                if (path.contains("frame_")) {
                    pathList.add("frames/" + path);
                }
            }
            assetNames = pathList.toArray(new String[pathList.size()]);


            assetAdapter = new AssetAdapter(assetNames, this);
            selectRecycler.setAdapter(assetAdapter);
            setAssetClickListener();
        }
    }

    private void loadStickers() {
        try {
            assetNames = getAssets().list("stkrs");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetNames != null) {
            for (int i = 0; i < assetNames.length; i++) {
                assetNames[i] = "stkrs/" + assetNames[i];
            }
            assetAdapter = new AssetAdapter(assetNames, this);
            selectRecycler.setAdapter(assetAdapter);
            setAssetClickListener();
        }
    }

    /**
     * Turns the touch point into the mask's top-left corner and clamps it. With screenSize 1080
     * the mask is 432 wide, so a touch at (500, 300) gives offset (284, 84), and a touch at (100,
     * 100) gives (-116, -116), which is clamped to (0, 0).
     */
    private void applyBlur() {
        if ((touchX != -1) && (touchY != -1) && blurReady) {
            touchX = touchX - maskBitmap.getWidth() / 2;
            touchY = touchY - maskBitmap.getHeight() / 2;
            if (touchX < 0) touchX = 0;
            if (touchY < 0) touchY = 0;
            // An offset greater than the bitmap's width or height is set to that size minus 10.
            if (touchX > baseBitmap.getWidth()) touchX = baseBitmap.getWidth() - 10;
            if (touchY > baseBitmap.getHeight()) touchY = baseBitmap.getHeight() - 10;
            new BlurMaskTask(touchX, touchY).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fire_text_photo_activity);
        Intent intent = getIntent();
        setupToolbarFromIntent(intent);
        // Arrays.asList is backed by the array, so the shuffle reorders colorPalette itself.
        Collections.shuffle(Arrays.asList(colorPalette));

        noneButton = findViewById(R.id.btnNone);

        screenSize = ScreenUtils.getScreenSize(this);
        photoLayout = findViewById(R.id.rlphoto);
        // Sizes the canvas as a screenSize square below the toolbar, matching the size the photo
        // is scaled to below.
        RelativeLayout.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(screenSize, screenSize);
        photoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        photoLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        photoLayout.setLayoutParams(photoLayoutParams);
        photoView = findViewById(R.id.ivphoto);
        // The launching intent must carry a data URI whose path points to a readable image file.
        // It is loaded within 1440x1440 and then stretched to the screenSize square.
        originalBitmap = BitmapLoader.loadFromFile(this, new int[]{1440, 1440}, new File(intent.getData().getPath()).getAbsolutePath());
        originalBitmap = BitmapUtils.scale(originalBitmap, screenSize, screenSize);
        photoView.setImageBitmap(originalBitmap);
        // Photo gestures go to MultiTouchListener, and its return value decides whether the photo
        // consumes the event.
        final MultiTouchListener photoTouchListener = new MultiTouchListener();
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The photo consumes its own touches before photoLayout sees them, so it hides the
                // sticker handles itself.
                hideAllControls();
                return photoTouchListener.onTouch(view, motionEvent);
            }
        });
        baseBitmap = originalBitmap;
        // The mask is loaded within 300x300 and then scaled to 2/5 of screenSize on each side.
        maskBitmap = BitmapLoader.loadFromResource(this, new int[]{300, 300}, R.drawable.mask);
        maskBitmap = BitmapUtils.scale(maskBitmap, screenSize * 2 / 5, screenSize * 2 / 5);
        blurReady = true;
        // selectRecycler must be found and given a layout manager before loadFrames sets its
        // adapter, so frames are the tool shown when the screen opens.
        selectRecycler = findViewById(R.id.rvselect);
        frameOverlay = findViewById(R.id.ivframe);
        selectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        loadFrames();

        // The banner is added to its container only from onAdLoaded, so nothing is added if
        // loading fails.
        bannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LinearLayout adContainer = findViewById(R.id.native_ad_container);
                adContainer.addView(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });


        bannerAd.loadAd();

        // Returning true consumes touches on empty canvas areas, so a tap outside any sticker
        // hides all handles.
        photoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideAllControls();
                return true;
            }
        });
        // Removes the color tint set through the color tool from the frame overlay.
        noneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControls();
                frameOverlay.clearColorFilter();
            }
        });
        // Each tool button hides noneButton, which only the color tool shows, hides the sticker
        // handles and swaps the bottom recycler's adapter.
        frameButton = findViewById(R.id.icframe);
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noneButton.setVisibility(View.GONE);
                loadFrames();
                hideAllControls();
            }
        });
        effectButton = findViewById(R.id.iceffect);
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noneButton.setVisibility(View.GONE);
                hideAllControls();
                loadFilters();
            }
        });
        emojiButton = findViewById(R.id.icemoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noneButton.setVisibility(View.GONE);
                loadSmileys();
                hideAllControls();
            }
        });
        stickerButton = findViewById(R.id.icsticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noneButton.setVisibility(View.GONE);
                hideAllControls();
                loadStickers();
            }
        });
        abcButton = findViewById(R.id.icabc);
        abcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noneButton.setVisibility(View.GONE);
                loadQuotes();
                hideAllControls();
            }
        });
        textButton = findViewById(R.id.ictext);
        textButton.setOnClickListener(new View.OnClickListener() {
            // Opens the text panel with cleared text, center alignment, no shadow, the default
            // color and font, and the keyboard shown. editMode 1 and the locked buttons keep it
            // open until back or a menu item closes it.
            @Override
            public void onClick(View view) {
                noneButton.setVisibility(View.GONE);
                hideAllControls();
                editMode = 1;
                titleView.setText(getResources().getString(R.string.addtext));
                textLayout.setVisibility(View.VISIBLE);
                textRecycler.setVisibility(View.GONE);
                textInput.setVisibility(View.VISIBLE);
                textInput.requestFocus();
                textView.setText("");
                textInput.setText("");
                alignButton.setTag(1);
                alignButton.setImageResource(R.drawable.img_centertextalignment);
                circleButton.setTag(0);
                circleButton.setImageResource(R.drawable.img_circle);
                textView.setShadowLayer(0, 0, 0, Color.WHITE);
                setButtonsClickable(false);
                applyText("#ffffff", "fonts/font_1.ttf", "");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Shows the palette in the bottom recycler. A pick multiplies the frame overlay by the
        // chosen color, and noneButton, shown here, removes that tint.
        colorButton = findViewById(R.id.iccolor);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noneButton.setVisibility(View.VISIBLE);
                hideAllControls();
                ColorGridAdapter adapter = new ColorGridAdapter(colorPalette, FireText_PhotoActivity.this, selectRecycler.getHeight());
                selectRecycler.setAdapter(adapter);
                adapter.setOnColorGridClickListener(new ColorGridAdapter.OnColorGridClickListener() {
                    @Override
                    public void onColorClick(View view, String color) {
                        frameOverlay.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                    }
                });
            }
        });
        // These text-panel views are assigned after loadFrames, but the asset click handler reads
        // textLayout only when a click happens, which is after onCreate has finished.
        textLayout = findViewById(R.id.rltext);
        textRecycler = findViewById(R.id.rvtext);
        textView = findViewById(R.id.afltext);
        textInput = findViewById(R.id.edtext);
        // Switches the text panel from the font or color list back to the input and reopens the
        // keyboard.
        findViewById(R.id.ivchangetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecycler.setVisibility(View.GONE);
                textInput.setVisibility(View.VISIBLE);
                textInput.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_11.otf"));
        // Mirrors each edit into the preview, which is the view captured as a bitmap when done is
        // pressed.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView.setText(charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shows the fonts in a vertical list. Each press builds a new layout manager and a new
        // adapter.
        findViewById(R.id.ivchangefont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecycler.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.GONE);
                hideKeyboard();
                textRecycler.setLayoutManager(new LinearLayoutManager(FireText_PhotoActivity.this, LinearLayoutManager.VERTICAL, false));
                loadFonts();
            }
        });
        // Shows the palette as a horizontal list. A pick recolors only the preview text.
        findViewById(R.id.ivchangecolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecycler.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.GONE);
                hideKeyboard();
                textRecycler.setLayoutManager(new LinearLayoutManager(FireText_PhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
                ColorListAdapter adapter = new ColorListAdapter(colorPalette, FireText_PhotoActivity.this);
                textRecycler.setAdapter(adapter);
                adapter.setOnColorPickListener(new ColorListAdapter.OnColorPickListener() {
                    @Override
                    public void onColorPick(View view, String color) {
                        applyText(color, "", "");
                    }
                });
            }
        });
        alignButton = findViewById(R.id.ivalign);
        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlign();
            }
        });
        circleButton = findViewById(R.id.ivcircle);
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleShadow();
            }
        });
        blurLayout = findViewById(R.id.rlblur);
        blurImageView = findViewById(R.id.ivblur);
        // The blur view is a screenSize square like the canvas, and its touch coordinates go
        // straight into applyBlur as offsets into baseBitmap.
        RelativeLayout.LayoutParams blurParams = new RelativeLayout.LayoutParams(screenSize, screenSize);
        blurParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        blurImageView.setLayoutParams(blurParams);
        blurImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, moves included, updates the point and calls applyBlur. Events
                // that arrive while blurReady is false are dropped.
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                applyBlur();
                return true;
            }
        });
        blurButton = findViewById(R.id.icblur);
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllControls();
                editMode = 2;
                blurLayout.setVisibility(View.VISIBLE);
                blurImageView.setVisibility(View.VISIBLE);
                blurImageView.setImageBitmap(baseBitmap);
                blurredBitmap = baseBitmap;
                setButtonsClickable(false);
            }
        });
    }



    @SuppressLint("PrivateResource")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tints both menu icons with the toolbar widget color. The loader icon is cast to
        // Animatable and started so it animates while it is visible.
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoader = menuItem.getIcon();
        if (menuItemLoader != null) {
            try {
                menuItemLoader.mutate();
                menuItemLoader.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItem.setIcon(menuItemLoader);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            ((Animatable) menuItem.getIcon()).start();
        }
        MenuItem menuItemCrop = menu.findItem(R.id.menu_crop);
        Drawable menuItemCropIcon = menuItemCrop.getIcon();
        if (menuItemCropIcon != null) {
            menuItemCropIcon.mutate();
            menuItemCropIcon.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
            menuItemCrop.setIcon(menuItemCropIcon);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a panel open only closes that panel and unlocks the tools. It returns false
        // without calling super, so the activity stays open. Back with no panel finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode == 0) {
                finish();
            } else if (editMode == 1) {
                editMode = 0;
                textLayout.setVisibility(View.GONE);
                titleView.setText(getResources().getString(R.string.editphoto));
                setButtonsClickable(true);
                return false;
            } else if (editMode == 2) {
                editMode = 0;
                blurLayout.setVisibility(View.GONE);
                blurImageView.setVisibility(View.GONE);
                titleView.setText(getResources().getString(R.string.editphoto));
                setButtonsClickable(true);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In normal mode done starts the save and the home arrow finishes the activity. In a panel
        // mode any item closes the panel, and only done keeps the panel's result.
        if (editMode == 0) {
            if (item.getItemId() == R.id.menu_crop) {
                saveWithPermission();
            } else if (item.getItemId() == android.R.id.home) {
                finish();
            }
        } else if (editMode == 1) {
            if (item.getItemId() == R.id.menu_crop) {
                currentText = textView.getText().toString();
                if (!currentText.equals("")) {
                    // Captures the preview exactly as it is drawn, with its font, color, alignment
                    // and shadow, copies the cache into a new bitmap and turns the cache off
                    // again. Empty text adds no sticker.
                    textView.setDrawingCacheEnabled(true);
                    textView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap bitmap = Bitmap.createBitmap(textView.getDrawingCache());
                    textView.setDrawingCacheEnabled(false);
                    addBitmapSticker(bitmap);
                }
            }
            textLayout.setVisibility(View.GONE);
            editMode = 0;
            titleView.setText(getResources().getString(R.string.editphoto));
            setButtonsClickable(true);
            hideKeyboard();
        } else if (editMode == 2) {
            if (item.getItemId() == R.id.menu_crop) {
                // Done in blur mode shows the latest blurredBitmap in photoView.
                photoView.setImageBitmap(blurredBitmap);
            }
            blurLayout.setVisibility(View.GONE);
            blurImageView.setVisibility(View.GONE);
            editMode = 0;
            titleView.setText(getResources().getString(R.string.editphoto));
            setButtonsClickable(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Shows the done item or the loader depending on saving. invalidateOptionsMenu calls lead
        // back here whenever the flag changes.
        MenuItem menuItemDone = menu.findItem(R.id.menu_crop);
        menuItemDone.setVisible(!saving);
        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        menuItemLoader.setVisible(saving);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // On a grant, saveWithPermission runs again and now passes its check. A denial or
                // an empty result, such as a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveWithPermission();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Blurs the photo off the UI thread for a given mask offset. blurReady is cleared before the
     * work starts and set again after the result is shown.
     */
    class BlurMaskTask extends AsyncTask<Void, Void, Bitmap> {
        private int offsetX;
        private int offsetY;

        public BlurMaskTask(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        @Override
        protected void onPreExecute() {
            blurReady = false;
        }

        @Override
        protected Bitmap doInBackground(Void[] params) {
            // Draws the bitmap returned by BitmapUtils.applyMask for baseBitmap and maskBitmap
            // onto a blurred copy of baseBitmap at the same offset. It then recycles that bitmap
            // and stores the result in the blurredBitmap field, which done in blur mode reads.
            Bitmap blurredMask = BitmapUtils.applyMask(baseBitmap, maskBitmap, offsetX, offsetY);
            blurredBitmap = BlurUtils.blur(baseBitmap, 8);
            Canvas canvas = new Canvas(blurredBitmap);
            canvas.drawBitmap(blurredMask, offsetX, offsetY, new Paint());
            blurredMask.recycle();
            return blurredBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap blurredBitmap) {
            blurImageView.setImageBitmap(blurredBitmap);
            blurReady = true;
        }
    }

    /**
     * Captures the canvas on the UI thread, writes it to storage in the background, then opens the
     * sharing screen or shows an error toast, in the online case after an interstitial ad.
     */
    class SaveAndShareTask extends AsyncTask<Void, Void, String> {
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            // The drawing cache captures photoLayout with the photo, frame overlay and all
            // stickers as they appear on screen. It is copied on the UI thread and disabled again.
            photoLayout.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(photoLayout.getDrawingCache());
            photoLayout.setDrawingCacheEnabled(false);
            // Switches the menu to the loader until one of the result paths below clears the flag.
            saving = true;
            invalidateOptionsMenu();
        }

        @Override
        protected String doInBackground(Void[] params) {
            // The path is passed through the field rather than the task result. An empty path
            // means the write failed.
            savedPath = saveImage(bitmap);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // With no network, it skips the ad and acts on the saved path at once.
            if (!ConnectivityUtils.isConnected(FireText_PhotoActivity.this)) {
                saving = false;
                invalidateOptionsMenu();
                // saveImage returns an empty path when the photo was not written.
                if (savedPath.equals("")) {
                    Toast.makeText(FireText_PhotoActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
                } else {
                    Intent imageShareIntent = new Intent().setClass(FireText_PhotoActivity.this, ImageSharingActivity.class);
                    imageShareIntent.putExtra(ExtraKeys.EXTRA_PATH, savedPath);
                    imageShareIntent.setData(Uri.parse(savedPath));
                    startActivity(imageShareIntent);
                }
            } else {
                // When online, the result is acted on only through the ad callbacks: after the ad
                // is dismissed, or at once if the ad fails to load.
                final InterstitialAd interstitialAd = new InterstitialAd(FireText_PhotoActivity.this, getResources().getString(R.string.fb_interestial_id));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // After the ad closes, it shows the same error toast or opens the sharing
                        // screen with the saved path as both an extra and the intent data.
                        if (savedPath.equals("")) {
                            Toast.makeText(FireText_PhotoActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent imageShareIntent = new Intent().setClass(FireText_PhotoActivity.this, ImageSharingActivity.class);
                            imageShareIntent.putExtra(ExtraKeys.EXTRA_PATH, savedPath);
                            imageShareIntent.setData(Uri.parse(savedPath));
                            startActivity(imageShareIntent);
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failed ad load restores the done item and then behaves as in the
                        // offline branch.
                        saving = false;
                        invalidateOptionsMenu();
                        if (savedPath.equals("")) {
                            Toast.makeText(FireText_PhotoActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent imageShareIntent = new Intent().setClass(FireText_PhotoActivity.this, ImageSharingActivity.class);
                            imageShareIntent.putExtra(ExtraKeys.EXTRA_PATH, savedPath);
                            imageShareIntent.setData(Uri.parse(savedPath));
                            startActivity(imageShareIntent);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Restores the done item and shows the ad. Dismissing the ad then leads to
                        // onInterstitialDismissed.
                        saving = false;
                        invalidateOptionsMenu();
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            }
        }
    }
}
