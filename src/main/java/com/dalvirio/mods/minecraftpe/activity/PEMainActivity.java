/*
 * Builds the home screen of the app and starts its background work. onCreate binds the views,
 * queues a token POST when a push token exists, shows a progress dialog and then starts an
 * asynchronous maps fetch whose callback receives this activity. The ads shown or loaded depend on
 * flags read from the splash screen's preferences. Banners are read as JSON from shared
 * preferences and auto-scrolled by a Timer that onDestroy cancels. Pressing back opens an exit
 * dialog instead of closing the screen.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import app.ads.AppTokenRequest;
import app.ads.ErrorListener;
import app.ads.InterstitialHolderActivity;
import app.ads.InterstitialLoaderActivity;
import app.ads.ScreenAdActivity;
import app.ads.SuccessListener;
import app.maps.MapsApi;
import app.maps.MapsUtils;
import app.ui.list.BannerPagerAdapter;
import app.ui.list.TopCategoryAdapter;
import app.ui.listener.FeedbackDialogClickListener;
import app.ui.listener.MapsLoadCallback;
import app.ui.listener.OpenSettingsClickListener;
import app.ui.listener.PagerAutoScrollRunnable;
import app.ui.listener.HandlerPostTimerTask;
import app.ui.listener.ShareRateDialogClickListener;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;
import com.dalvirio.mods.minecraftpe.model.PEAllTopDataModel;
import com.dalvirio.mods.minecraftpe.model.PEBannerModel;
import com.dalvirio.mods.minecraftpe.model.PEMainCategoryModel;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class PEMainActivity extends AppCompatActivity {

    /**
     * Five category entries are rebuilt in onCreate, one for each string in the main_category
     * array.
     */
    public ArrayList<PEMainCategoryModel> list = new ArrayList<>();
    /**
     * These map lists are static, so they outlive this activity instance and are shared by every
     * instance of it.
     */
    public static List<PEMapsDataModel> mapsAll = new ArrayList<>();
    public static List<PEMapsDataModel> mapsAddons = new ArrayList<>();
    public static List<PEMapsDataModel> mapsFeatured = new ArrayList<>();
    public static List<PEMapsDataModel> mapsRecent = new ArrayList<>();
    public static List<PEMapsDataModel> mapsDownloaded = new ArrayList<>();
    public RecyclerView mainRecyclerView;
    public RecyclerView topRecyclerView;
    public TopCategoryAdapter dataLoader;
    public ArrayList<PEAllTopDataModel> topDataList = new ArrayList<>();
    public String[] categoryNames;
    public ImageView settingBtn;
    public Context context;
    //ads
    public InterstitialHolderActivity interstitialAdManager;
    /**
     * This is set only when screen ads are enabled with Google priority, otherwise null.
     */
    public ScreenAdActivity screenAdManager;
    // progressdialog
    public ProgressDialog progressDialog = null;
    public ViewPager viewPager;
    /**
     * Static and not reset in onCreate, so a recreated activity continues from the banner index
     * the last instance reached.
     */
    public static int bannerPosition = 0;
    public static int bannerCount = 0;
    public ArrayList<PEBannerModel> banners = new ArrayList<>();
    public BannerPagerAdapter bannerAdapter;
    public Timer timer;
    public RelativeLayout linearLayout;
    public TextView toolbarTitle, adText;


    /**
     * super is never called, so back does not close the activity directly. The dialog cannot be
     * cancelled by back or by an outside touch, so the user must pick one of its two buttons, and
     * each button's listener is given the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.dialog_exit);

        TextView okExit;
        TextView noThanks;
        TextView dtitle;

        okExit = alertDialog.findViewById(R.id.yesBtn);
        noThanks = alertDialog.findViewById(R.id.notSureBtn);
        dtitle = alertDialog.findViewById(R.id.title);
        // This relies on PEWelcomeActivity having already set its static typeface fields.
        dtitle.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);

        okExit.setOnClickListener(new ShareRateDialogClickListener(this,alertDialog));
        noThanks.setOnClickListener(new FeedbackDialogClickListener(this,alertDialog));

        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // init views
        setContentView(R.layout.activity_main);
        context = this;
        settingBtn = findViewById(R.id.settingBtn);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        mainRecyclerView = findViewById(R.id.recycler_View);
        topRecyclerView = findViewById(R.id.topRecyclerView);
        viewPager = findViewById(R.id.bannerViewPager);
        linearLayout = findViewById(R.id.linearLayout);
        adText = findViewById(R.id.adText);
        adText.setTypeface(PEWelcomeActivity.robotoBoldTypeface);

        settingBtn.setOnClickListener(new OpenSettingsClickListener(this));

        // The token request is only queued when a non-empty push token is set.
        if (!PEAdManager.getInstance().pushToken.equalsIgnoreCase("")) {
            PEAdManager adManager = PEAdManager.getInstance();
            Context applicationContext = getApplicationContext();
            String pushToken = PEAdManager.getInstance().pushToken;
            String deviceId = PEAdManager.getInstance().deviceId;
            // A new Volley queue is made on each onCreate and replaces any queue the manager
            // already held.
            adManager.requestQueue = Volley.newRequestQueue(applicationContext);
            AppTokenRequest tokenRequest = new AppTokenRequest(adManager, Request.Method.POST, PEAdManager.baseUrl + "token",
                    new SuccessListener(adManager), new ErrorListener(adManager), deviceId, pushToken);
            // The request is also kept on the manager, so the shared manager holds a reference to
            // the latest token request.
            adManager.tokenRequest = tokenRequest;
            adManager.requestQueue.add(tokenRequest);
        }
        toolbarTitle.setText(context.getResources().getString(R.string.app_name));
        toolbarTitle.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);
        // The dialog stays up until dismissProgressDialog is called.
        showProgressDialog();

        // ads code start
        if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isSplashAds()
                && PESplashActivity.prefs.isInterstitial() && PESplashActivity.prefs.getAdsPriority().equals("Google")) {
            // Showing the splash interstitial needs app, splash and interstitial ads all on, with
            // "Google" as the ad priority.
            interstitialAdManager = new InterstitialHolderActivity(context);
            Log.e("AdsTag", "shownSplash");

            try {
                // This shows only an interstitial that is already loaded in the holder's static
                // field. Any exception from show is logged rather than allowed to stop onCreate.
                InterstitialAd interstitialAd = InterstitialHolderActivity.interstitialAd;
                if (interstitialAd != null) {
                    // The holder was built from this activity, so its context can be cast to
                    // Activity.
                    interstitialAd.show((Activity) interstitialAdManager.context);
                    Log.d("AdsTag", "shownSplashSuccess");
                }
            } catch (Exception e) {
                Log.d("AdsTag", e.getMessage());
            }
        }

        // Screen ads need the screenAds flag instead of splashAds. The ad is only loaded here, not
        // shown.
        if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isScreenAds()
                && PESplashActivity.prefs.isInterstitial() && PESplashActivity.prefs.getAdsPriority().equals("Google")) {
            screenAdManager = new ScreenAdActivity(context);
            screenAdManager.loadScreenAd();
        }

        if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isSplashAds()
                && PESplashActivity.prefs.isInterstitial() && PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
            // With "Facebook" priority the loader is built and not kept in a field.
            new InterstitialLoaderActivity(context);
        }
        // ads code end
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 123 is the value that onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123
            );
        }
        //main_category_top
        int category[] = {R.drawable.back_maps, R.drawable.back_addons};
        String[] main_category = getResources().getStringArray(R.array.main_category);
        categoryNames = getResources().getStringArray(R.array.main_category_top);
        //layout manager
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(PEMainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        topRecyclerView.setLayoutManager(new LinearLayoutManager(PEMainActivity.this, LinearLayoutManager.VERTICAL, false));
        //main list
        list = new ArrayList<>();
        // main_category must hold at least five strings, or these lookups throw
        // ArrayIndexOutOfBoundsException. The backgrounds alternate between the two drawables:
        // entries 0, 2 and 4 use back_maps, and entries 1 and 3 use back_addons.
        list.add(new PEMainCategoryModel(category[0], main_category[0]));
        list.add(new PEMainCategoryModel(category[1], main_category[1]));
        list.add(new PEMainCategoryModel(category[0], main_category[2]));
        list.add(new PEMainCategoryModel(category[1], main_category[3]));
        list.add(new PEMainCategoryModel(category[0], main_category[4]));
        //list
        topDataList = new ArrayList<>();

        // Retrofit's enqueue runs the request off the main thread and delivers the result to
        // MapsLoadCallback later, so onCreate finishes before any maps data arrives.
        common.util.AppUtils.getRetrofit().create(MapsApi.class)
                .fetchItems("maps", 0, 0, MapsUtils.getGameVersionName(context))
                .enqueue(new MapsLoadCallback(this));


        //bannerAds
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.prefFile), Context.MODE_PRIVATE);
        ArrayList<PEBannerModel> bannerList = null;
        // The "banner" key holds a JSON array of banner objects. Gson parses it into an array,
        // which is copied into a growable ArrayList.
        if (sharedPreferences.contains("banner")) {
            String json = sharedPreferences.getString("banner", null);
            Gson gson = new Gson();
            PEBannerModel[] mediaList = gson.fromJson(json, PEBannerModel[].class);
            bannerList = new ArrayList<>(Arrays.asList(mediaList));
        }
        banners = bannerList;

        // The banner flag defaults to false when it is absent, which hides the banner area.
        if (PESplashActivity.prefs.sharedPreferences.getBoolean(PESplashActivity.prefs.context.getString(R.string.prefAppBanner), false)) {
            bannerAdapter = new BannerPagerAdapter(context, banners);
            viewPager.setAdapter(bannerAdapter);

            // bannerCount is static, so the count is shared by every instance of this activity.
            bannerCount = banners.size();
            Handler handler = new Handler();
            PagerAutoScrollRunnable PagerAutoScrollRunnable = new PagerAutoScrollRunnable(this);
            timer = new Timer();
            HandlerPostTimerTask HandlerPostTimerTask = new HandlerPostTimerTask(this, handler, PagerAutoScrollRunnable);
            // Timer runs its task on a background thread. The Handler was created here on the main
            // thread, so the task posts the pager scroll back to it. The first tick is after 2000
            // ms, then every 2000 ms, until the activity is destroyed.
            timer.schedule(HandlerPostTimerTask, 2000, 2000);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

    }

    private void showProgressDialog() {
        try {
            if (context != null) {
                // A new dialog is created only when none exists or the old one is no longer
                // showing. The transparent background and custom layout then replace the default
                // look. Any failure, for example while the activity is finishing, is printed and
                // otherwise ignored.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialog.show(context, null, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    progressDialog.setContentView(R.layout.dialog_progressbar);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check makes repeated calls harmless, because a dialog that is missing or already closed
     * is left alone.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so that no further scheduled ticks post
        // banner scrolls once the activity is gone. Timer.cancel drops all scheduled tasks.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // The length check skips an interrupted request, because Android then delivers an
            // empty grantResults array. A denial only shows a short "Denied" toast, and the app
            // goes on without the permission.
            if (requestCode == 123 && grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TAG", "Permissions granted!");
                } else {
                    try {
                        Toast.makeText(this, "Denied", Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                        Log.i("TAG", "Error while making toast");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "Error while request permissions");
            // Returning here skips super when handling throws; in the normal path super is called
            // after handling.
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
