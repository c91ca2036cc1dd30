/*
 * Shows one downloadable item with a run button and starts a background install service for it.
 * Once the service reports success, the button hands the installed file to the game or launches
 * the game. onCreate reads the item's paths and install type from the launching intent, advances
 * the ad and review counters, and wires the buttons. startInstallService sends those paths to
 * PEInstallService along with a DownloadResultReceiver, whose callbacks update installState and
 * the button text; a later click then acts on that state. Ad settings and counters live in static
 * fields of PESplashActivity, so that class must be set up before this screen opens.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.FacebookNativeLoader;
import app.ads.GoogleNativeLoader;
import app.ads.InterstitialLoaderActivity;
import app.ads.ScreenAdActivity;
import app.warning.WarningDialog;
import app.ui.listener.LaunchGameCallback;
import app.ui.listener.RunDismissListener;
import app.maps.MapsUtils;
import app.maps.MapsVersionHolder;
import common.util.AppUtils;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.service.PEInstallService;

import java.io.File;

public class PERunActivity extends AppCompatActivity {
    public RelativeLayout runButtonLayout;
    public TextView toolbarTitleView, runTextView;
    public ImageView backButtonView;

    /**
     * Copied from the launching intent; startInstallService forwards them to the service, and the
     * click handler builds file URIs from tmpPath, localFileName, packName and packPosition.
     */
    public String itemName, tmpPath, fileName, localFileName, mapPath, newFileName, behPath, resPath;
    public String packName, packPosition;
    // installState 4 means the pack is installed and the game can be started
    public int installType, installState = 5, firstLaunchStep, reviewStep;

    /**
     * Created while the activity is constructed on the UI thread, so results posted through a
     * receiver built with this handler run on that thread and may update views.
     */
    public Handler handler = new Handler();
    public Context activityContext;
    public ScreenAdActivity adLoader;

    public FrameLayout adFrame;

    public String className = this.getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_run);

        activityContext = this;
        toolbarTitleView = (TextView) findViewById(R.id.toolbarTitle);
        runTextView = (TextView) findViewById(R.id.runText);
        runButtonLayout = (RelativeLayout) findViewById(R.id.runBtn);
        backButtonView = (ImageView) findViewById(R.id.backBtn);
        adFrame = (FrameLayout) findViewById(R.id.frame);

        packName = this.getIntent().getStringExtra("Pack");
        packPosition = this.getIntent().getStringExtra("Position");

        tmpPath = this.getIntent().getStringExtra("tmp_path");
        fileName = this.getIntent().getStringExtra("filename");
        localFileName = this.getIntent().getStringExtra("local_filename");
        this.getIntent().getStringExtra("version");

        mapPath = this.getIntent().getStringExtra("map_path");
        newFileName = this.getIntent().getStringExtra("new_filename");
        behPath = this.getIntent().getStringExtra("beh_path");
        resPath = this.getIntent().getStringExtra("res_path");
        installType = this.getIntent().getIntExtra("TYPE", 0);
        this.getIntent().getAction();

        runTextView.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);
        toolbarTitleView.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);

        // Ads come every adsCount + 1 visits: with adsCount 3 and a stored 0, visits one to three
        // store 1, 2 and 3, and visit four finds 3, stores 0 and requests an ad.
        firstLaunchStep = PESplashActivity.adCounter.getAdsCounter();
        if (firstLaunchStep == PESplashActivity.adsCount) {
            firstLaunchStep = 0;
            // Both interstitial branches need app, screen and interstitial ads all enabled; the
            // priority string then picks which loader runs, and any other value requests no
            // interstitial.
            if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isScreenAds()
                    && PESplashActivity.prefs.isInterstitial()) {
                if (PESplashActivity.prefs.getAdsPriority().equals("Google")) {
                    adLoader = new ScreenAdActivity(activityContext);
                    adLoader.loadScreenAd();
                    adLoader.showScreenAd();
                }
            }
            if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isScreenAds()
                    && PESplashActivity.prefs.isInterstitial()) {
                if (PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
                    new InterstitialLoaderActivity(activityContext);
                }
            }
        } else firstLaunchStep += 1;

        // Written back on every visit, whether or not an ad was requested, so the next visit
        // continues the count from this value.
        PESplashActivity.adCounter.setAdsCounter(firstLaunchStep);

        reviewStep = PESplashActivity.adCounter.getReviewCounter();
        // Same cycle as the ad counter; on the trigger visit a review is requested only when
        // reviews are enabled, not yet given, and the active-review flag is set.
        if (reviewStep == PESplashActivity.reviewCount) {
            reviewStep = 0;
            if (PESplashActivity.prefs.isAppReview()) {
                if (PESplashActivity.prefs.isAppReviewed()) Log.d("Tag", "App reviewed");
                else if (PESplashActivity.prefs.isActiveReview()) AppUtils.requestReview(activityContext);
            }
        } else reviewStep += 1;

        PESplashActivity.adCounter.setReviewCounter(reviewStep);

        adFrame = (FrameLayout) findViewById(R.id.frame);
        // A native ad is placed in the frame only for the two matching priority values; otherwise
        // the frame keeps the visibility set in the layout.
        if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isNative()
                && PESplashActivity.prefs.getAdsPriority().equals("Google")) {
            adFrame.setVisibility(View.VISIBLE);
            new GoogleNativeLoader(this, (FrameLayout) findViewById(R.id.frame));
        } else if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isNative()
                && PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
            adFrame.setVisibility(View.VISIBLE);
            new FacebookNativeLoader(this, (FrameLayout) findViewById(R.id.frame));
        }

        itemName = this.getIntent().getStringExtra("name");
        toolbarTitleView.setText(itemName);

        runButtonLayout.setVisibility(View.VISIBLE);

        backButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PERunActivity.this.onBackPressed();
            }
        });

        runButtonLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // The game version is re-read on every click and stored in the shared holder,
                // which startInstallService also forwards. A result of 0 shows only the
                // version-error dialog, and nothing is installed.
                MapsVersionHolder.instance.version = MapsUtils.getGameVersionCode(PERunActivity.this);
                if(MapsVersionHolder.instance.version == 0) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PERunActivity.this);
                        builder.setTitle(PERunActivity.this.getString(R.string.preview_version_error));
                        builder.setMessage(PERunActivity.this.getString(R.string.preview_version_error_text));
                        builder.setCancelable(true);
                        builder.setPositiveButton(PERunActivity.this.getString(android.R.string.ok), new RunDismissListener(PERunActivity.this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    PERunActivity.this.runTextView.setText(PERunActivity.this.getResources().getString(R.string.preview_installing));
                    // Every click that reaches this point starts the service again, including
                    // clicks made after installState has reached 4.
                    startInstallService(PERunActivity.this);
                    switch (installType) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                            // The first click only starts the install. The file is opened on a
                            // later click, once the receiver has set installState to 4 on result
                            // code 5.
                            if (installState != 4) return;
                            runTextView.setText(getString(R.string.preview_play));
                            try {
                                // From version 1007 on, the packed file is opened directly; for
                                // type 1, for example, the URI is tmpPath + localFileName +
                                // ADDON_EXTENSIONS[1]. Older versions go through the
                                // warning-or-launch path instead.
                                if(MapsVersionHolder.instance.version >= 1007) {
                                    String packType = MapsUtils.IMPORT_ACTIONS[installType];
                                    MapsUtils.openFile(PERunActivity.this, Uri.parse(tmpPath +
                                            localFileName + MapsUtils.ADDON_EXTENSIONS[installType]));
                                } else launchGameOrShowWarning(PERunActivity.this);
                            } catch (Exception e) {
                                MapsUtils.showMessageDialog(PERunActivity.this, e.toString(),
                                        getString(R.string.seeds_tab_item_4));
                                e.printStackTrace();
                            }
                            break;
                        // Skins skip the installState check. Above version 1012 the file at
                        // tmpPath + "skin_" + packName + "_" + packPosition + ".mcpack" is opened,
                        // so pack "Red" at position "2" gives skin_Red_2.mcpack. At 1012 or below,
                        // only the game package is launched.
                        case 3:
                            try {
                                if(MapsVersionHolder.instance.version > 1012) {
                                    runTextView.setText(getString(R.string.preview_play));
                                    Uri filePath = Uri.parse(tmpPath + "skin_" + packName + "_" + packPosition + ".mcpack");
                                    Log.i(className, "PACK_PATH: " + filePath.toString());
                                    String packType = MapsUtils.IMPORT_ACTIONS[0];
                                    MapsUtils.openFile(PERunActivity.this, filePath);
                                } else  PERunActivity.this.startActivity(PERunActivity.this.getPackageManager()
                                        .getLaunchIntentForPackage("com.mojang.minecraftpe"));
                            } catch (Exception e) {
                                MapsUtils.showMessageDialog(PERunActivity.this, e.toString(),
                                        PERunActivity.this.getString(R.string.preview_play_error));
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        });
    }

    public static void startInstallService(PERunActivity peRunActivity) {
        Intent i = new Intent(peRunActivity, PEInstallService.class);
        // The receiver is an inner instance tied to this activity, so service results change this
        // activity's installState and views.
        i.putExtra("receiver", peRunActivity.new DownloadResultReceiver(peRunActivity.handler));
        i.putExtra("tmp_path", peRunActivity.tmpPath);
        i.putExtra("filename", peRunActivity.fileName);
        i.putExtra("local_filename", peRunActivity.localFileName);
        i.putExtra("version", MapsVersionHolder.instance.version);
        // type 3 (skin) is started without an action
        switch (peRunActivity.installType) {
            // Map and seed types both send the map folder and the new file name. The addon type
            // sends the behavior and resource paths, and the texture type sends only the resource
            // path.
            case 0:
                i.setAction("com.dalvirio.mods.minecraftpe.install_map");
                i.putExtra("map_path", peRunActivity.mapPath);
                i.putExtra("new_filename", peRunActivity.newFileName);
                break;
                case 4:
                i.setAction("com.dalvirio.mods.minecraftpe.install_seed");
                i.putExtra("map_path", peRunActivity.mapPath);
                i.putExtra("new_filename", peRunActivity.newFileName);
                break;
                case 1:
                i.setAction("com.dalvirio.mods.minecraftpe.install_addon");
                i.putExtra("beh_path", peRunActivity.behPath);
                i.putExtra("res_path", peRunActivity.resPath);
                i.putExtra("new_filename", peRunActivity.newFileName);
                break;
                case 2:
                i.setAction("com.dalvirio.mods.minecraftpe.install_texture");
                i.putExtra("res_path", peRunActivity.resPath);
                i.putExtra("new_filename", peRunActivity.newFileName);
                break;
        }
        peRunActivity.startService(i);
    }

    public static void launchGameOrShowWarning(PERunActivity peRunActivity) {
        // The warning dialog appears while the stored value is unset or empty, since the default
        // is ""; once a non-empty value is stored, the game starts directly.
        SharedPreferences sharedPref = peRunActivity.getSharedPreferences("warning_dialog", Context.MODE_PRIVATE);
        if (sharedPref.getString("warning_dialog", "").equals("")) {
            WarningDialog dialog = new WarningDialog(peRunActivity, new LaunchGameCallback(peRunActivity));
            dialog.show();
        } else {
            try {
                // The launch intent for the game's package comes from the package manager; any
                // exception raised while starting it is caught and reported in an error dialog.
                peRunActivity.startActivity(peRunActivity.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe"));
            } catch (Exception e) {
                MapsUtils.showMessageDialog(peRunActivity, peRunActivity.getString(R.string.preview_version_error_text),
                        peRunActivity.getString(R.string.preview_play_error));
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps service result codes to installState: 1 gives 2, 2 gives 1 and restarts the service, 4
     * gives 3, and 5 gives 4 with the play label. Codes 33, 3 and 6 reset it to 5, and the last
     * two also show an error dialog.
     */
    public class DownloadResultReceiver extends ResultReceiver {
        public DownloadResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case 33:
                    installState = 5;
                    break;
                case 1:
                    installState = 2;
                    resultData.getString("progress_download");
                    break;
                case 3:
                    installState = 5;
                    String download_error = resultData.getString("download_error");
                    MapsUtils.showMessageDialog(PERunActivity.this, download_error, getString(R.string.preview_download_error));
                    break;
                case 4:
                    installState = 3;
                    break;
                case 6:
                    // The error dialog and the deletion of the folder mapPath + localFileName
                    // happen only while the service's static downloadActive flag is set. A failed
                    // deletion is only logged, and installState is reset either way.
                    if(PEInstallService.downloadActive) {
                        String message = resultData.getString("install_error");
                        MapsUtils.showMessageDialog(PERunActivity.this, message, getString(R.string.preview_install_error));
                        try {
                            org.apache.commons.io.FileUtils.deleteDirectory(new File(mapPath + localFileName));
                        } catch (Exception e) {
                            Log.i("TAG", e.toString());
                        }
                    }
                    installState = 5;
                    break;
                case 5:
                    installState = 4;
                    runTextView.setText(getString(R.string.preview_play));
                    break;
                case 2:
                    installState = 1;
                    // Starts a fresh service run with a new receiver, using the same activity
                    // fields as the click handler.
                    startInstallService(PERunActivity.this);
                    break;
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its inflation interceptors apply to the
        // views of this activity.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }
}
