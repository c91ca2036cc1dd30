/*
 * Shows one skin preview and drives its install. onCreate advances shared ad and review counters,
 * reads pack, position, image URLs, type and a serialized model from the intent or saved state,
 * builds tmpPath, hooks a PreviewClickListener to the progress layout, and starts BitmapLoader to
 * fetch the skin bitmap on a plain thread. DialogClickListener then uses writeFile,
 * downloadedBitmap and the two AsyncTasks, and launchRunActivity sets downloadComplete and opens
 * PERunActivity. onSaveInstanceState stores the model, type and thumbnail bytes so a recreated
 * activity without extras can rebuild itself.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ads.FacebookNativeLoader;
import app.ads.GoogleNativeLoader;
import app.ads.InterstitialLoaderActivity;
import app.ads.ScreenAdActivity;

import app.maps.MapsUtils;
import app.maps.MapsVersionHolder;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PESkinsPreviewActivity extends AppCompatActivity {
    public static final int defaultIndex = 0;
    public PackageManager packageManager;
    public Context context;
    public PEMapsDataModel mapsData;
    public FrameLayout adContainer;
    /**
     * Set only by launchRunActivity; once true, PreviewClickListener opens the pack or the game
     * instead of showing the install dialog.
     */
    public boolean downloadComplete;
    /**
     * Thumbnail bytes from extras or saved state, decoded for the transition image and saved again
     * in onSaveInstanceState.
     */
    public byte[] imageBytes;
    public TextView progressText;
    public TextView progressSubText;
    /**
     * External files path of the form <files>/tmp/<type name>/, ending in a separator so file
     * names can be appended directly.
     */
    public String tmpPath;
    /**
     * Index into MapsUtils.TYPE_NAMES, so it must be a valid position in that array.
     */
    public int packType;
    public String pack;
    public String position;
    public String imageUrl;
    /**
     * URL of the full skin image, used by BitmapLoader, the gallery save and the older-version
     * download; imageUrl is only shown through Glide.
     */
    public String bitmapUrl;
    /**
     * Written by BitmapLoader's thread and read on the main thread; null until the download
     * succeeds, and reset to null after a failure.
     */
    public Bitmap downloadedBitmap = null;
    public RelativeLayout progressLayout;
    public int promoCount;
    public int reviewCount;
    public ScreenAdActivity screenAdLoader;
    public String folderName;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skins_preview);
        super.onCreate(savedInstanceState);
        context = PESkinsPreviewActivity.this;
        // Each visit advances the shared ad counter; when it reads adsCount it resets to 0 and an
        // interstitial may show for the configured priority. Example: with adsCount 3, visits read
        // 0, 1, 2 and store 1, 2, 3; the visit that reads 3 shows the ad and stores 0.
        promoCount = PESplashActivity.adCounter.getAdsCounter();
        if (promoCount == PESplashActivity.adsCount) {
            promoCount = 0;
            if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isScreenAds() && PESplashActivity.prefs.isInterstitial() && PESplashActivity.prefs.getAdsPriority().equals("Google")) {
                screenAdLoader = new ScreenAdActivity(context);
                screenAdLoader.showScreenAd();
                screenAdLoader.loadScreenAd();
            }
            if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isScreenAds() && PESplashActivity.prefs.isInterstitial() && PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
                new InterstitialLoaderActivity(PESkinsPreviewActivity.this);
            }
        } else {
            promoCount++;
        }
        PESplashActivity.adCounter.setAdsCounter(promoCount);
        // Same cycle for reviews: when the counter reaches reviewCount it resets, and a review is
        // requested only if reviews are on, the app is not yet reviewed and review prompts are
        // active.
        reviewCount = PESplashActivity.adCounter.getReviewCounter();
        if (reviewCount == PESplashActivity.reviewCount) {
            reviewCount = 0;
            if (PESplashActivity.prefs.isAppReview()) {
                if (PESplashActivity.prefs.isAppReviewed()) {
                    Log.d("Tag", "App reviewed");
                } else {
                    if (PESplashActivity.prefs.isActiveReview()) {
                        common.util.AppUtils.requestReview(context);
                    }
                }
            }
        } else {
            reviewCount++;
        }
        PESplashActivity.adCounter.setReviewCounter(reviewCount);
        adContainer = (FrameLayout) findViewById(R.id.frame);
        // The native ad container is made visible only when one of the two loaders is created for
        // the configured priority.
        if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isNative() && PESplashActivity.prefs.getAdsPriority().equals("Google")) {
            adContainer.setVisibility(View.VISIBLE);
            GoogleNativeLoader adLoader = new GoogleNativeLoader(PESkinsPreviewActivity.this, (FrameLayout) findViewById(R.id.frame));
        } else {
            if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isNative() && PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
                adContainer.setVisibility(View.VISIBLE);
                FacebookNativeLoader adLoader = new FacebookNativeLoader(PESkinsPreviewActivity.this, (FrameLayout) findViewById(R.id.frame));
            }
        }
        // String extras; any of them may be null if the caller left them out.
        pack = getIntent().getStringExtra("dataPack");
        position = getIntent().getStringExtra("dataPosition");
        imageUrl = getIntent().getStringExtra("dataImage");
        bitmapUrl = getIntent().getStringExtra("dataBundle");
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_icon_back_fill);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_icon_back_fill);
            Drawable wrapped = DrawableCompat.wrap(drawable);
            // The tint goes on the wrapped copy, and that copy replaces the plain indicator set
            // two lines above.
            if (drawable != null && wrapped != null) {
                drawable.mutate();
                DrawableCompat.setTint(wrapped, Color.BLACK);
            }
            getSupportActionBar().setHomeAsUpIndicator(wrapped);
        }
        Bitmap image = null;

        Bundle extras = getIntent().getExtras();

        // Intent extras take precedence; saved state is read only when the intent has none, and
        // with neither the user is sent to the main screen and onCreate returns before tmpPath or
        // any listener is set.
        if (extras != null) {
            mapsData = (PEMapsDataModel) extras.getSerializable("content");
            packType = extras.getInt("type");
            imageBytes = extras.getByteArray("image");
            if (imageBytes != null) {
                image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
        } else {
            if (savedInstanceState != null) {
                mapsData = (PEMapsDataModel) savedInstanceState.getSerializable("content");
                packType = savedInstanceState.getInt("type");
                imageBytes = savedInstanceState.getByteArray("image");
                if (imageBytes != null) {
                    image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                }
            } else {
                startActivity(new Intent(PESkinsPreviewActivity.this, PEMainActivity.class));
                finish();
                return;
            }
        }

        final ImageView transitionView = findViewById(R.id.transitionImage);
        // The thumbnail shows first, possibly null, then Glide replaces it with the image loaded
        // from imageUrl.
        transitionView.setImageBitmap(image);

        com.bumptech.glide.Glide
                .with(context)
                .load(imageUrl)
                .into(transitionView);

        tmpPath = new StringBuilder()
                .append(getExternalFilesDir(null).toString())
                .append(File.separator)
                .append("tmp")
                .append(File.separator)
                .append(MapsUtils.TYPE_NAMES[packType])
                .append(File.separator)
                .toString();


        folderName = "Skins";

        progressBar = (ProgressBar) findViewById(R.id.progress_one);
        progressText = (TextView) findViewById(R.id.textProgress_one);
        progressSubText = (TextView) findViewById(R.id.textProgress_two);

        progressText.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        progressSubText.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);

        progressLayout = (RelativeLayout) findViewById(R.id.progress_one_layout);
        packageManager = context.getPackageManager();

        // The listener gets bitmapUrl, so the dialog's gallery save and the older-version download
        // both fetch the full skin image.
        progressLayout.setOnClickListener(new PreviewClickListener(this, bitmapUrl));
        // The fetch runs off the main thread, so downloadedBitmap can still be null when the user
        // first taps.
        new Thread(new BitmapLoader(bitmapUrl)).start();
    }

    /**
     * Downloads the bitmap at url into downloadedBitmap; any exception leaves the field null.
     */
    public class BitmapLoader implements Runnable {
        public final String url;

        public BitmapLoader(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                final InputStream input = connection.getInputStream();
                // decodeStream yields null if the response cannot be decoded as an image, which
                // DialogClickListener treats the same as a failed download.
                downloadedBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
                downloadedBitmap = null;
            }
        }
    }

    /**
     * Called by DialogClickListener and by DownloadSkinTask through runOnUiThread; it updates
     * views, so it must run on the main thread. It passes TYPE 3, type "skins", tmp path, pack,
     * position and the held version to PERunActivity.
     */
    public final void launchRunActivity() {
        downloadComplete = true;
        progressBar.setProgress(100);
        progressText.setText(getString(R.string.preview_open));
        progressText.setTextColor(getResources().getColor(R.color.white));
        progressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Intent intent = new Intent(PESkinsPreviewActivity.this, PERunActivity.class);
        intent.putExtra("tmp_path", tmpPath);
        intent.putExtra("TYPE", 3);
        intent.putExtra("Position", position);
        intent.putExtra("Pack", pack);
        // The version is read from MapsVersionHolder.instance at the moment of launch.
        intent.putExtra("version", MapsVersionHolder.instance.version);
        intent.putExtra("type", "skins");
        startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so inflated views pass through its interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys onCreate reads back from savedInstanceState.
        super.onSaveInstanceState(outState);
        outState.putSerializable("content", mapsData);
        outState.putInt("type", packType);
        outState.putByteArray("image", imageBytes);
    }

    // ------------------------------------------------------------------------
    // MENU
    // ------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preveiw, menu);
        // Tints the first menu item's icon black; mutate keeps the tint from reaching other users
        // of the same drawable.
        Drawable drawable = menu.getItem(0).getIcon();
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // From Lollipop on, finishAfterTransition plays the reverse shared-element transition;
            // older versions use the support variant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
                getWindow().setEnterTransition(null);
            } else {
                supportFinishAfterTransition();
            }
            return true;
        }
        if (id == R.id.menu_help) {
            try {
                Intent mIntent = new Intent(context, PEHelpActivity.class);
                mIntent.putExtra("type", "skins");
                startActivity(mIntent);
            } catch (Exception e) {
                Log.i("MainActivity.ERROR2", e.toString());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
            getWindow().setEnterTransition(null);
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * Writes the given text to the file.
     */
    public final void writeFile(File skinsFile, String data) {
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(skinsFile));
            bw.write(data);
            bw.close();
        } catch (IOException e) {
            Log.i("SkinsPreview", "IO Exception: " + e);
        }
    }

    /**
     * Raw AsyncTask whose params must be a String[] holding the URL at index 0; used for versions
     * at or below 1012.
     */
    public class DownloadSkinTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        public Object doInBackground(Object[] f_url) {
            int count;
            try {
                // Looks up skins_tab_item_<pack>; if no such string exists getString throws, the
                // catch logs it and nothing is downloaded.
                int skinsTitleId = getResources().getIdentifier("skins_tab_item_" + pack, "string", "com.dalvirio.mods.minecraftpe");
                String title = getString(skinsTitleId);
                String title2 = pack;
                String root = Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/minecraftpe/";

                File dir = new File(root);

                /*****
                 * if specified directory does not exists create it
                 *****/
                if (!dir.exists()) dir.mkdirs();

                // Fixed name under the game folder, so each download overwrites the previous
                // custom.png.
                File file = new File(root + "custom.png");

                // Opening the stream truncates custom.png before any byte is fetched.
                OutputStream output = new FileOutputStream(file);

                URL url = new URL(((String[]) f_url)[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                byte data[] = new byte[1024];
                // Copies in 1 KB chunks through an 8 KB buffered stream until read returns -1.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();

                // The finished state is shown on the main thread.
                runOnUiThread(() -> launchRunActivity());

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        public void onPostExecute(Object file_url) {

        }
    }

    /**
     * Same params as DownloadSkinTask; returns the saved title on success and null on any failure,
     * which drives the toast.
     */
    public class SaveToGalleryTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        public Object doInBackground(Object[] f_url) {
            int count;
            try {


                int skinsTitleId = getResources().getIdentifier("skins_tab_item_" + pack, "string", "com.dalvirio.mods.minecraftpe");
                String st = getString(skinsTitleId);
                // Example: tab string "<tab>", pack "3" and position "7" give "<tab>_3_7", used as
                // display name or file name.
                String title = st + "_" + pack + "_" + position;

                OutputStream output;
                // From Android Q on, the image is inserted through MediaStore under Pictures/Skins
                // with a PNG MIME type; older versions write DCIM/Skins/<title>.png directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    output = resolver.openOutputStream(imageUri);
                } else {

                    String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + folderName;
                    File dir = new File(root);

                    /*****
                     * if specified directory does not exists create it
                     *****/
                    if (!dir.exists())
                        dir.mkdirs();
                    File file = new File(root, title + ".png");

                    output = new FileOutputStream(file);
                }
                URL url = new URL(((String[]) f_url)[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                byte data[] = new byte[1024];
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                return title;

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        public void onPostExecute(Object file_url) {
            // Only a saved image is reported.
            if (file_url != null) Toast.makeText(context, "Saved to Gallery", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 123 matches the storage request in PreviewClickListener; on grant the click on
     * progressLayout is replayed so the install flow resumes. An exception is logged and returns
     * before super is called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        try {
            if (requestCode == 123) {
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.i("SkinsPreview", "Permissions granted!");
                        progressLayout.performClick();
                    } else {
                        try {
                            Toast.makeText(PESkinsPreviewActivity.this, "Denied", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.i("SkinsPreview", "Error while making toast");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SkinsPreview", "Error while request permissions");
            return;
        }
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
