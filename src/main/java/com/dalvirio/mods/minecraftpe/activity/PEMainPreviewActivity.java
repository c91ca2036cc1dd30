/*
 * A preview screen for one downloadable item reads the item's details from the launching intent,
 * shows them, and runs its download and install through PEInstallService. In onCreate,
 * typePosition becomes installType, which picks the file names, the temp folder and the target
 * folders used by every later step. startDownload checks the network and free space, then starts
 * the service with a ProgressReceiver. The receiver's result codes drive downloadState, which the
 * back and home handlers read, and the progress bar and labels. A finished download hands the same
 * install extras to PERunActivity and closes this screen; startInstall can start the install
 * directly.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import common.math.IndexMath;

import app.ui.listener.PlayPreviewClickListener;
import app.ads.InterstitialLoaderActivity;
import app.ads.FacebookNativeLoader;
import app.ads.GoogleNativeLoader;
import app.ads.ScreenAdActivity;
import app.maps.MapsUtils;
import app.maps.MapsVersionHolder;
import app.warning.WarningDialog;
import app.callback.CompletionCallback;
import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;
import com.dalvirio.mods.minecraftpe.service.PEInstallService;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Locale;

public class PEMainPreviewActivity extends AppCompatActivity {

    public static final int NONE = 0;
    public Context context;
    public TextView progressTextOne, progressTextTwo;
    public ProgressBar progressBar;
    public RelativeLayout progressOneLayout, progressTwoLayout;
    /**
     * Download state as set by this class: 5 idle or no file, 2 downloading, 1 download finished,
     * 3 after result code 4, and 4 ready to play. Back and home ask for confirmation only while it
     * is 2.
     */
    public int downloadState = 5;
    public String mapPath;
    public String tmpPath;
    public String name;
    public String description;
    public String type;
    public String size;
    public String installText;
    public String image;
    public String fileName;
    public String downloadUrl;
    /**
     * Pack and position default to "0" and are joined into both fileName and localFilename, so
     * items that share them also share files.
     */
    public String dataPack = "0";
    public String dataPosition = "0";
    public String supportVersion;
    public PEMapsDataModel dataModel;
    public String behaviorPackPath;
    public String resourcePackPath;
    /**
     * Set in onCreate from typePosition. The install branches treat 1 as map, 2 as add-on, 3 as
     * texture and 5 as seed; 4 has no install branch.
     */
    public int installType = 1;
    public String localFilename;
    /**
     * Records which layout started the last action (1 is progressOneLayout, 2 is
     * progressTwoLayout), so a permission grant can replay that click.
     */
    public int clickTarget = 1;

    public ImageView imageView;
    public Handler handler;
    public int typePosition;

    /**
     * Deletes the file or whole directory if it exists. Any exception is logged and swallowed, so
     * a caller making several deletions always goes on to the next one.
     */
    public static void deleteFileSafely(final PEMainPreviewActivity activity, final File file) {
        try {
            if (file.exists()) {
                FileUtils.forceDelete(file);
            }
        } catch (final Exception ex) {
            Log.i("MainActivity.ERROR4", ex.toString());
        }
    }

    public FrameLayout adFrame;
    public ScreenAdActivity adHelper;
    public int splashCountA, splashCountB;
    
    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_preview);

        context = this;

        // INTERSTITIAL AD
        splashCountA = PESplashActivity.adCounter.getAdsCounter();
        // The counter wraps at adsCount. With adsCount 3, the stored value runs 0, 1, 2, 3 over
        // four opens, and only the fourth resets it and may show an interstitial.
        if (splashCountA == PESplashActivity.adsCount) { // Max
            splashCountA = 0;
            // Both blocks check the same three flags and differ only in the ad priority, so at
            // most one ad network is used per open.
            if (PESplashActivity.prefs.isAppAds()) {
                if (PESplashActivity.prefs.isScreenAds()) {
                    if (PESplashActivity.prefs.isInterstitial()) {
                        if (PESplashActivity.prefs.getAdsPriority().equals("Google")) {
                            adHelper = new ScreenAdActivity(context);
                            adHelper.showScreenAd();
                            adHelper.loadScreenAd();
                        }
                    }
                }
            }
            if (PESplashActivity.prefs.isAppAds()) {
                if (PESplashActivity.prefs.isScreenAds()) {
                    if (PESplashActivity.prefs.isInterstitial()) {
                        if (PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
                            new InterstitialLoaderActivity(context);
                        }
                    }
                }
            }
        } else {
            splashCountA++;
        }
        // The counter is written back on every open, either reset or incremented.
        PESplashActivity.adCounter.setAdsCounter(splashCountA);

        // RATE US
        splashCountB = PESplashActivity.adCounter.getReviewCounter();
        // Same wrap scheme as the ad counter. A review is requested only if reviews are enabled,
        // the app is not yet marked reviewed, and the active-review flag is on.
        if (splashCountB == PESplashActivity.reviewCount) { // Max
            splashCountB = 0;
            if (PESplashActivity.prefs.isAppReview()) {
                if (PESplashActivity.prefs.isAppReviewed()) {
                    Log.d("Tag", "App reviewed");
                } else {
                    if (PESplashActivity.prefs.isActiveReview()) {
                        AppUtils.requestReview(context);
                    }
                }
            }
        } else {
            splashCountB++;
        }
        PESplashActivity.adCounter.setReviewCounter(splashCountB);

        // NATIVE ADS FACEBOOK & GOOGLE
        adFrame = findViewById(R.id.frame);
        // The native ad frame is made visible only for the Google or Facebook priority. Any other
        // priority leaves the frame as the layout declares it.
        if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isNative()
                && PESplashActivity.prefs.getAdsPriority().equals("Google")) {
            adFrame.setVisibility(View.VISIBLE);
            new GoogleNativeLoader(this, findViewById(R.id.frame));
        } else if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isNative()
                && PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
            adFrame.setVisibility(View.VISIBLE);
            new FacebookNativeLoader(this, findViewById(R.id.frame));
        }

        progressTextOne = findViewById(R.id.textProgress_one);
        progressTextTwo = findViewById(R.id.textProgress_two);

        progressTextOne.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        progressTextTwo.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);

        // Absent string extras come back null. type and size are used later without null checks,
        // so the caller must always supply them.
        description = getIntent().getStringExtra("dataDescription");
        name = getIntent().getStringExtra("dataName");
        type = getIntent().getStringExtra("type");
        size = getIntent().getStringExtra("dataSize");
        image = getIntent().getStringExtra("dataImage");
        downloadUrl = getIntent().getStringExtra("dataBundle");
        if (getIntent().getStringExtra("dataPack") != null)
            dataPack = getIntent().getStringExtra("dataPack");
        else
            dataPack = "0";
        if (getIntent().getStringExtra("dataPosition") != null)
            dataPosition = getIntent().getStringExtra("dataPosition");
        else
            dataPosition = "0";
        supportVersion = getIntent().getStringExtra("dataSupportVersion");
        typePosition = getIntent().getIntExtra("typePos", 0);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_icon_back_fill);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Any extras present win over saved state. With neither extras nor saved state, the screen
        // goes back to PEMainActivity and returns early, so nothing below runs.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            dataModel = (PEMapsDataModel) extras.getSerializable("content");
        } else if (savedInstanceState == null ){
            startActivity(new Intent(PEMainPreviewActivity.this, PEMainActivity.class));
            finish();
            return;
        }else{
            dataModel = (PEMapsDataModel) savedInstanceState.getSerializable("content");
        }

        // typePosition 0 maps to 1, 1 to 2, 2 to 3 and 4 to 5. Every other value, including 3,
        // maps to 4. For example, typePos 2 gives installType 3, the texture branch.
        installType = (typePosition == 0 ? 1 : (typePosition == 4 ? 5 : (typePosition == 1 ? 2 : (typePosition == 2 ? 3 : 4))));

        CollapsingToolbarLayout collapsingLayout = findViewById(R.id.collapsing_toolbar);
        final Resources resources = getResources();

        // The install label depends on the item type. Only these four type strings set it.
        if (type.equals("maps")) {
            installText = getString(R.string.preview_install_map);
        } else if (type.equals("addons")) {
            installText = getString(R.string.preview_install_addon);
        } else if (type.equals("textures")) {
            installText = getString(R.string.preview_install_textures);
        } else if (type.equals("seeds")) {
            installText = getString(R.string.preview_install_seed);
        }
        progressTextOne.setText(new StringBuilder().append("").append(installText).toString());

        collapsingLayout.setContentScrimColor(resources.getColor(R.color.primaryDark));

        TextView textViewTitle = findViewById(R.id.tittle);
        textViewTitle.setText(name);
        ((TextView) findViewById(R.id.tittle)).setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        // A description that starts with '<' is parsed as HTML, using the legacy mode flag on API
        // 24+ and the older one-argument call below that. LinkMovementMethod makes its links
        // tappable.
        if (description != null && description.length() > 0) {
            TextView tv = findViewById(R.id.description);
            CharSequence s;
            if (description.charAt(0) == '<') {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    s = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY);
                else
                    s = Html.fromHtml(description);
            } else {
                s = description;
            }
            tv.setText(s);

            ((TextView) findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
        }
        ((TextView) findViewById(R.id.fileSize)).setText(String.format(Locale.getDefault(), "%.1f Mb", Double.valueOf(size)));

        // A support version of "0.0" hides the field. Any other value shows with a trailing plus,
        // such as "1.16 +".
        if (supportVersion != null) {
            if (supportVersion.equals("0.0"))
                findViewById(R.id.supportVersion).setVisibility(View.GONE);
            else
                ((TextView) findViewById(R.id.supportVersion)).setText(String.format(Locale.US, "%s +", supportVersion));
        }

        imageView = findViewById(R.id.imageView);
        Glide.with(context).load(image).placeholder(R.drawable.placeholder_full).into(imageView);

        progressBar = findViewById(R.id.progress_one);
        progressOneLayout = findViewById(R.id.progress_one_layout);
        progressTwoLayout = findViewById(R.id.progress_two_layout);

        handler = new Handler();

        progressOneLayout.setOnClickListener(new PlayPreviewClickListener(this));

        // With pack "3" and position "7", fileName is "3_7" followed by the extension at
        // IndexMath.toIndex(installType). localFilename is the matching TYPE_NAMES entry followed
        // by "_3_7", and tmpPath is a per-type folder under the app's external tmp directory.
        fileName = dataPack + "_" + dataPosition + MapsUtils.FILE_EXTENSIONS[IndexMath.toIndex(installType)];
        localFilename = MapsUtils.TYPE_NAMES[IndexMath.toIndex(installType)] + "_" + dataPack + "_" + dataPosition;
        tmpPath = getExternalFilesDir(null).toString() + File.separator + "tmp" + File.separator + MapsUtils.TYPE_NAMES[IndexMath.toIndex(installType)] + File.separator;
        // Destination folders on shared external storage: worlds for maps and seeds, and behaviour
        // and resource packs for add-ons and textures.
        mapPath = Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/minecraftWorlds/";
        behaviorPackPath = Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/behavior_packs/";
        resourcePackPath = Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/resource_packs/";

        // Reinstall: clickTarget 2 makes a permission grant replay this click. It removes the
        // installed copy for the type: the world folder, the add-on's "_B" and "_R" packs, or the
        // texture pack. Types 4 and 5 remove nothing here.
        progressTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTarget = 2;
                File file;
                if (installType == 1) {
                    file = new File(mapPath + localFilename);
                    deleteFileSafely(PEMainPreviewActivity.this, file);
                } else {
                    if (installType == 2) {
                        final File beFile = new File(behaviorPackPath + localFilename + "_B");
                        file = new File(resourcePackPath + localFilename + "_R");
                        deleteFileSafely(PEMainPreviewActivity.this, beFile);
                        deleteFileSafely(PEMainPreviewActivity.this, file);
                    } else {
                        if (installType == 3) {
                            file = new File(resourcePackPath + localFilename);
                            deleteFileSafely(PEMainPreviewActivity.this, file);
                        }
                    }
                }

                // The temp file deleted here is the same path updateButtonState checks. Removing
                // it keeps the screen from returning to the play state before the new download
                // finishes.
                file = new File(tmpPath + localFilename + MapsUtils.ADDON_EXTENSIONS[IndexMath.toIndex(installType)]);
                deleteFileSafely(PEMainPreviewActivity.this, file);

                progressTwoLayout.setVisibility(View.GONE);
                downloadState = 5;
                startDownload();
            }
        });

        // This runs before any download in this instance, so it acts only if the progress bar
        // starts at 100.
        if (progressBar.getProgress() == 100) {
            startActivity(new Intent(PEMainPreviewActivity.this, PERunActivity.class));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is saved under "content", the key onCreate reads back when the intent has no
        // extras.
        outState.putSerializable("content", dataModel);
        outState.putInt("type",IndexMath.toIndex(installType));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preveiw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // While downloading, leaving goes through AppUtils.showLeaveDownloadDialog, whose callback clears
                // downloadActive before exiting.
                if (downloadState == 2) {
                    AppUtils.showLeaveDownloadDialog(this, new CompletionCallback() {
                        @Override
                        public void onComplete() {
                            PEInstallService.downloadActive = false;
                            exitPreview();
                        }
                    });
                } else {
                    exitPreview();
                }
                return true;
            // Opens help for the current type. Any failure to start it is logged, and the menu
            // event still counts as handled.
            case R.id.menu_help:
                try {
                    final Intent intent = new Intent(context, PEHelpActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.i("MainActivity.ERROR3", ex.toString());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // While downloading, leaving needs confirmation. Otherwise a pending fragment back stack
        // is popped first, and the screen exits only when the stack is empty.
        if (downloadState == 2) {
            AppUtils.showLeaveDownloadDialog(this, new CompletionCallback() {
                @Override
                public void onComplete() {
                    PEInstallService.downloadActive = false;
                    exitPreview();
                }
            });
        } else {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                FragmentManager fm = getSupportFragmentManager();
                fm.popBackStack();
            } else {
                exitPreview();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only request code 123 with exactly one result is handled. A grant replays the click
            // chosen by clickTarget, so the interrupted action continues; a denial shows a toast.
            if (requestCode == 123) {
                if ((grantResults.length == 1)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.i("MainPreviewActivity", "Permissions granted!");
                        (clickTarget == 2 ? progressTwoLayout : progressOneLayout).performClick();
                    } else {
                        try {
                            Toast.makeText(this, "WRITE_Denied", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Log.i("MainPreviewActivity", "Error while making toast");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("MainPreviewActivity", "Error while request permissions");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The game is launched straight away only when the "warning_dialog" preference holds a
     * non-empty string. Otherwise the warning dialog comes first, and confirming launches the game
     * after 200 ms. Any exception from starting the game shows the version error dialog instead.
     */
    public final void launchGame() {
        SharedPreferences obj = getSharedPreferences("warning_dialog", MODE_PRIVATE);

        if (obj.getString("warning_dialog", "").equals("")) {
            (new WarningDialog(this, new WarningDialog.WarningListener() {
                @Override
                public void onConfirm() {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                startActivity(getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe"));
                            } catch (Exception ex) {
                                MapsUtils.showMessageDialog(PEMainPreviewActivity.this, PEMainPreviewActivity.this.getString(R.string.preview_version_error_text), PEMainPreviewActivity.this.getString(R.string.preview_play_error));
                                ex.printStackTrace();
                            }
                        }
                    }, 200);
                }
            })).show();
        } else {
            try {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe"));
            } catch (Exception ex) {
                MapsUtils.showMessageDialog(this, getString(R.string.preview_version_error_text), getString(R.string.preview_play_error));
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes only callbacks and messages posted on this handler with this activity as the
        // token.
        handler.removeCallbacksAndMessages(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(this);
        super.onPause();
    }

    /**
     * Starts the install step without downloading, using the same action and path extras as result
     * code 2 of ProgressReceiver. installType 4 gets no action.
     */
    public final void startInstall() {
        progressTextOne.setText(getString(R.string.preview_installing));
        progressTextOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        Intent intent = new Intent(this, PEInstallService.class);
        // The handler was created on the main thread in onCreate, so the service's results reach
        // onReceiveResult on that thread.
        intent.putExtra("receiver", new ProgressReceiver(handler));
        intent.putExtra("tmp_path", tmpPath);
        intent.putExtra("filename", fileName);
        intent.putExtra("local_filename", localFilename);
        intent.putExtra("version", MapsVersionHolder.instance.version);

        if (installType == 1) {
            intent.setAction("com.dalvirio.mods.minecraftpe.install_map");
            intent.putExtra("map_path", mapPath);
            intent.putExtra("new_filename", localFilename + ".mcworld");
        } else {
            if (installType == 2) {
                intent.setAction("com.dalvirio.mods.minecraftpe.install_addon");
                intent.putExtra("beh_path", behaviorPackPath);
                intent.putExtra("res_path", resourcePackPath);
                intent.putExtra("new_filename", localFilename + ".mcaddon");
            } else {
                if (installType == 3) {
                    intent.setAction("com.dalvirio.mods.minecraftpe.install_texture");
                    intent.putExtra("res_path", resourcePackPath);
                    intent.putExtra("new_filename", localFilename + ".mcpack");
                } else {
                    if (installType == 5) {
                        intent.setAction("com.dalvirio.mods.minecraftpe.install_seed");
                        intent.putExtra("map_path", mapPath);
                        intent.putExtra("new_filename", localFilename + ".mcworld");
                    }
                }
            }
        }

        startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the button from disk each time the screen returns to the foreground.
        updateButtonState();
    }

    /**
     * Acts only in state 5. If the temp file exists, the screen moves to state 4, shows play at
     * 100% and reveals the reinstall layout; otherwise it shows the download label and icon at 0%.
     * The file checked is named from localFilename and ADDON_EXTENSIONS, not the fileName the
     * download writes. Exceptions are printed and the current state is kept.
     */
    public void updateButtonState() {
        try {
            if (downloadState == 5) {
                final File file = new File(tmpPath + localFilename + MapsUtils.ADDON_EXTENSIONS[IndexMath.toIndex(installType)]);
                new StringBuilder().append("Checking file: ").append(file.toString());
                if (file.exists()) {
                    downloadState = 4;
                    progressTextOne.setTextColor(context.getResources().getColor(R.color.white));
                    progressTextOne.setText(getString(R.string.preview_play));
                    progressTextOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    progressBar.setProgress(100);
                    progressTwoLayout.setVisibility(View.VISIBLE);
                } else {
                    progressTextOne.setText("" + installText);
                    progressTextOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_download, 0, 0, 0);
                    progressBar.setProgress(0);
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On API 21+, it finishes with the shared-element transition and then clears the enter
     * transition; older versions use the support call.
     */
    public final void exitPreview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
            getWindow().setEnterTransition(null);
        } else {
            supportFinishAfterTransition();
        }
    }

    public final void startDownload() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The download goes ahead if mobile or Wi-Fi is connected; a device without one of
            // them has no info for it.
            if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED)
                    && (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)) {
                // Refreshing the button first restores the idle or play label before the
                // no-network dialog appears.
                updateButtonState();

                MapsUtils.showMessageDialog(PEMainPreviewActivity.this, getString(R.string.preview_download_error_2), getString(R.string.preview_download_error));

                return;
            }
            // mkdirs returns false when the folder already exists, so the second attempt runs only
            // if the path is still not a directory.
            File tmp = new File(tmpPath);
            Log.i("MainPreviewActivity", "Creating tmp folder: " + tmp.mkdirs());
            if (!tmp.isDirectory()) {
                Log.i("MainPreviewActivity", "Creating tmp folder: " + tmp.mkdirs());
            }

            // Maps and seeds need the worlds folder; every other type gets both pack folders
            // created.
            if (installType == 1 || installType == 5) {
                File mapF = new File(mapPath);
                if (!mapF.isDirectory())
                    Log.i("MainPreviewActivity", "Creating map folder: " + mapF.mkdirs());
            } else {
                File behF = new File(behaviorPackPath);
                File resF = new File(resourcePackPath);
                if (!behF.isDirectory())
                    Log.i("MainPreviewActivity", "Creating beh folder: " + behF.mkdirs());
                Log.i("MainPreviewActivity", "Verification beh folder: " + behF.isDirectory());
                if (!resF.isDirectory())
                    Log.i("MainPreviewActivity", "Creating res folder: " + resF.mkdirs());
            }
            // Free space is checked only when the temp folder exists. With size "25", consumed is
            // 25 × 1,000,000 × 2 = 50,000,000 bytes. Less available space shows both sizes in
            // readable form and stops the download.
            if (tmp.isDirectory()) {
                StatFs statFs = new StatFs(tmp.getPath());
                long available = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();

                // Twice the download size must be free
                float mapSize = Float.parseFloat(size);
                double d = mapSize;
                Double.isNaN(d);
                Double.isNaN(d);
                long consumed = (long) (d * 1000000.0D) * 2L;

                if (available < consumed) {
                    MapsUtils.showMessageDialog(PEMainPreviewActivity.this, getString(R.string.preview_download_error_3, AppUtils.readableSize(available), AppUtils.readableSize(consumed)), getString(R.string.preview_download_error));
                    return;
                }
            }
            // Set before the service starts. Result code 6 reports errors only while this flag is
            // true, and the leave dialogs clear it.
            PEInstallService.downloadActive = true;
            Intent intent = new Intent(this, PEInstallService.class);
            intent.setAction("com.dalvirio.mods.minecraftpe.download");
            intent.putExtra("receiver", new ProgressReceiver(handler));
            intent.putExtra("url", downloadUrl);
            intent.putExtra("path", tmpPath + fileName);
            intent.putExtra("name", name);
            startService(intent);

            // The progress bar itself is updated later by result code 1.
            progressTextOne.setText(getString(R.string.preview_downloading));
            progressTextOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the service's result codes onto downloadState and the UI: 1 progress, 2 download done,
     * 3 download error, 4 state 3, 5 install done, 6 install error, 33 aborted. Any other code is
     * ignored.
     */
    public class ProgressReceiver extends ResultReceiver {

        public ProgressReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case 1:
                    downloadState = 2;

                    // Progress arrives as a string, and the fraction is truncated, so "57.9" shows
                    // as 57. A missing value skips the bar update but still marks the state as
                    // downloading.
                    String p = resultData.getString("progress_download");
                    if (p != null) {
                        float progress = Float.parseFloat(p);
                        progressBar.setProgress((int) progress);
                    }
                    break;
                case 2:
                    downloadState = 1;

                    Log.i("MainPreviewActivity", "DOWNLOAD is: DONE");

                    // Carries the same install extras as startInstall, plus the name, the TYPE
                    // index and a type string. finish() removes this preview from the back stack
                    // once PERunActivity starts.
                    Intent intent = new Intent(PEMainPreviewActivity.this, PERunActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("tmp_path", tmpPath);
                    intent.putExtra("TYPE", IndexMath.toIndex(installType));
                    intent.putExtra("filename", fileName);
                    intent.putExtra("local_filename", localFilename);
                    intent.putExtra("version", MapsVersionHolder.instance.version);

                    if (installType == 1) {
                        intent.setAction("com.dalvirio.mods.minecraftpe.install_map");
                        intent.putExtra("map_path", mapPath);
                        intent.putExtra("new_filename", localFilename + ".mcworld");
                        intent.putExtra("type", "maps");
                    } else {
                        if (installType == 2) {
                            intent.setAction("com.dalvirio.mods.minecraftpe.install_addon");
                            intent.putExtra("beh_path", behaviorPackPath);
                            intent.putExtra("res_path", resourcePackPath);
                            intent.putExtra("new_filename", localFilename + ".mcaddon");
                            intent.putExtra("type", "addons");
                        } else {
                            if (installType == 3) {
                                intent.setAction("com.dalvirio.mods.minecraftpe.install_texture");
                                intent.putExtra("res_path", resourcePackPath);
                                intent.putExtra("new_filename", localFilename + ".mcpack");
                                intent.putExtra("type", "textures");
                            } else {
                                if (installType == 5) {
                                    intent.setAction("com.dalvirio.mods.minecraftpe.install_seed");
                                    intent.putExtra("map_path", mapPath);
                                    intent.putExtra("new_filename", localFilename + ".mcworld");
                                    intent.putExtra("type", "seeds");
                                }
                            }
                        }
                    }
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    // A failed download returns to idle and re-enables the main button. The dialog
                    // shows the service's own error text.
                    downloadState = 5;
                    progressOneLayout.setClickable(true);
                    progressTextOne.setText(new StringBuilder().append("").append(installText).toString());
                    progressTextOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_download, 0, 0, 0);
                    progressBar.setProgress(0);

                    String s = resultData.getString("download_error");
                    MapsUtils.showMessageDialog(PEMainPreviewActivity.this, s, getString(R.string.preview_download_error));
                    break;
                case 4:

                    downloadState = 3;
                    break;
                case 5:
                    // The install finished: the state becomes ready, the button is re-enabled, and
                    // play is shown at 100%.
                    downloadState = 4;
                    progressOneLayout.setClickable(true);

                    progressBar.setProgress(100);
                    try {
                        progressTextOne.setText(getString(R.string.preview_play));
                        progressTextOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } catch (Exception ex) {
                        Log.i("MainActivity.ERROR5", ex.toString());
                    }
                    break;
                case 6:
                    // Errors are shown and the UI reset only while a download is marked active.
                    // The folder deleted is always mapPath plus localFilename, whatever the type.
                    // The state returns to 5 in either case.
                    if (PEInstallService.downloadActive) {
                        MapsUtils.showMessageDialog(PEMainPreviewActivity.this, resultData.getString("install_error"), getString(R.string.preview_install_error));

                        Log.i("MainPreviewActivity", new StringBuilder().append("INSTALL error! ").append(resultData.getString("install_error")).toString());

                        progressOneLayout.setClickable(true);
                        progressTextOne.setText(new StringBuilder().append("").append(installText).toString());
                        progressTextOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_download, 0, 0, 0);
                        progressBar.setProgress(0);

                        try {
                            FileUtils.deleteDirectory(new File(mapPath + localFilename));
                        } catch (Exception ex) {
                            Log.i("MainActivity.ERROR6", ex.toString());
                        }
                    }
                    downloadState = 5;
                    break;
                case 33:
                    // An aborted download only resets the state and leaves the labels and progress
                    // bar as they were.
                    downloadState = 5;
                    Log.i("MainPreviewActivity", "DOWNLOAD is: ABORTED");
                    break;
            }
        }
    }
}
