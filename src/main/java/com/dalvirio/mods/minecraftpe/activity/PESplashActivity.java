/*
 * Runs the launch screen: it checks for a connection, requests a JSON app config and then routes
 * to an update screen or to PEWaitActivity. With no connection, a dialog that cannot be cancelled
 * offers a retry. Otherwise fetchAppConfig sends a Volley request whose callback checks
 * response.status and either calls responseData or shows a retry layout. responseData copies the
 * config into the static AppPrefs and CounterPrefs, which later screens read through this class's
 * static fields. It then calls showUpdateScreen, which reads the stored update flag back to choose
 * the next screen.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import app.prefs.AppPrefs;
import app.prefs.CounterPrefs;
import app.splash.SplashErrorListener;
import app.splash.SplashManager;
import app.splash.SplashRequest;
import app.splash.SplashResponseListener;
import app.ui.listener.ContinueDialogClickListener;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;
import com.dalvirio.mods.minecraftpe.model.PEBannerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PESplashActivity extends AppCompatActivity {

    /**
     * Each view belongs to a different layout: titleView to activity_splash, retryButton to
     * layout_response, and updateButton and cancelButton to layout_update. Each is only set once
     * its layout has been passed to setContentView.
     */
    public TextView titleView, retryButton, updateButton, cancelButton;

    /*
     * prefs variable
     * */
    public static AppPrefs prefs;

    /**
     * Static like prefs, so other activities reach it through this class; every onCreate replaces
     * both with new instances.
     */
    public static CounterPrefs adCounter;

    /**
     * Hold the ads_count and review_count last read by responseData; as static ints they stay 0
     * until a config has been parsed.
     */
    public static int adsCount, reviewCount;


    //Array List for Banner data
    public ArrayList<PEBannerModel> banners = new ArrayList<>();

    /**
     * The activity itself, used as the context for the network check.
     */
    public Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_splash must be set before findViewById, or titleView comes back null.
        setContentView(R.layout.activity_splash);

        appContext = this;

        /*
         * Prefs instance
         * */
        prefs = new AppPrefs(PESplashActivity.this);

        // Created here, before any request starts, because responseData writes through both
        // objects.
        adCounter = new CounterPrefs(PESplashActivity.this);

        titleView = (TextView)findViewById(R.id.appTitle);

        /*
         * Change Splash title font
         * */
        titleView.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);

        /*
         * Check network is exist or not
         * */
        if(isNetworkAvailable(appContext)){
            // The request is asynchronous, so onCreate returns before any config arrives; every
            // later screen change happens in the callback.
            fetchAppConfig();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(PESplashActivity.this);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            // Back presses and taps outside cannot close the dialog, so its retry button is the
            // only way out.
            builder.setCancelable(false);
            // The content view is passed only so the inflated layout gets matching layout params;
            // attachToRoot is false because the dialog hosts the view.
            View dialogView = LayoutInflater.from(PESplashActivity.this).inflate(R.layout.dialog_no_connection, viewGroup, false);
            builder.setView(dialogView);
            final AlertDialog containerDialog = builder.create();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A transparent window background lets the dialog layout's own shape show;
                // requireNonNull throws if the dialog has no window.
                Objects.requireNonNull(containerDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView retryBtn =(TextView) dialogView.findViewById(R.id.retryBtn);
            TextView noConTitle = (TextView) dialogView.findViewById(R.id.title);
            noConTitle.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
            // The listener gets the dialog so that it can act on it when retry is pressed.
            retryBtn.setOnClickListener(new ContinueDialogClickListener(PESplashActivity.this, containerDialog));
            containerDialog.show();
        }

    }

    /**
     * checking network is available or not.
     * */
    public boolean isNetworkAvailable(Context ctx){
        // The system connectivity service reports the current default network.
        ConnectivityManager connectivityManager = ( ConnectivityManager ) ctx.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network at all counts as offline.
        if(activeNetworkInfo == null){
            return false;
        }else{
            // A network that exists but is still connecting also returns false.
            return activeNetworkInfo.isConnected();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Update splash condition depend on server response
     * */
    public final void fetchAppConfig(){
        // The same shared SplashManager instance goes to the request and to both listeners.
        SplashManager manager = SplashManager.instance;
        SplashManager.SplashCallback callback = new ResponseHandler() {
            @Override
            public void handleResponse(String response) throws JSONException {
                /*
                 * Check response data is enable or disable
                 * */
                if (new JSONObject(response).getJSONObject("response").getString("status").equals("true")){
                    // The response is parsed once here for the status and again inside
                    // responseData.
                    responseData(response);
                }else{
                    // Any status other than the exact string "true", such as "false" or "TRUE",
                    // shows this layout instead of the config.
                    setContentView(R.layout.layout_response);
                    retryButton = (TextView)findViewById(R.id.retryApp);
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts a fresh instance of this activity, which repeats the network
                            // check and the request; this instance is not finished.
                            Intent retryIntent = new Intent(PESplashActivity.this, PESplashActivity.class);
                            startActivity(retryIntent);
                        }
                    });
                }
            }

        };
        // Volley.newRequestQueue builds a new queue on each call; the success and error listeners
        // share the manager and the one callback, and the URL comes from PEAdManager.apiUrl.
        Volley.newRequestQueue(this).add(new SplashRequest(manager, 1, PEAdManager.apiUrl, new SplashResponseListener(manager, callback), new SplashErrorListener(manager, callback)));
    }

    /**
     * The config request's callback: the listeners hand it the response and reach the activity.
     */
    public abstract class ResponseHandler implements SplashManager.SplashCallback {
        /**
         * Gives code that holds only the callback a reference to the enclosing activity.
         */
        public final PESplashActivity activity = PESplashActivity.this;

        /**
         * Receives the raw response body; JSONException may be thrown out to the caller.
         */
        public abstract void handleResponse(String response) throws JSONException;
    }

    /**
     * Update splash condition depend on server response
     * */
    private void responseData(String response) throws JSONException {
        // Any missing key or value of the wrong type throws JSONException, which is passed on, and
        // the error listener shows the response layout with its retry button. Fields read before
        // the failure keep their new values: adsCount, reviewCount and banners added so far. No
        // preferences below are written, and showUpdateScreen is not called.
        try {
            /*
             * Initialize JSONObject with response object
             * */
            JSONObject jsonObject = new JSONObject(response);
            /*
             * Apps data json object
             * */
            JSONObject appsObject = jsonObject.getJSONObject("apps");
            // The version object carries the ad switches, the counters and the update fields.
            JSONObject statusObject = jsonObject.getJSONObject("version");
            JSONObject adsitemsObject = jsonObject.getJSONObject("ads");
            JSONArray bannersObject = jsonObject.getJSONArray("banner");

            String app_package = appsObject.getString("app_package");
            String app_store = appsObject.getString("app_store");
            String app_email = appsObject.getString("app_email");
            String app_privacy = appsObject.getString("app_privacy");
            String app_terms = appsObject.getString("app_terms");

            /*
             * Status  json object
             * */

            String app_ads = statusObject.getString("app_ads");
            String splash_ads = statusObject.getString("splash_ads");
            String screen_ads = statusObject.getString("screen_ads");
            // getInt also accepts a numeric string, so "5" and 5 both give 5; text that is not a
            // number throws.
            adsCount = statusObject.getInt("ads_count");
            reviewCount = statusObject.getInt("review_count");

            // The update fields are read as plain strings; update_url is later appended to a store
            // link as an app id.
            String app_banner = statusObject.getString("app_banner");
            String app_review = statusObject.getString("app_review");
            String app_update = statusObject.getString("app_update");
            String update_title = statusObject.getString("update_title");
            String update_description = statusObject.getString("update_description");
            String update_button = statusObject.getString("update_button");
            String update_url = statusObject.getString("update_url");

            /*
             * Ad config status  json object
             * */

            String ads_priority = adsitemsObject.getString("ads_priority");
            // Feature switches stay strings here and become booleans only when stored, by exact
            // comparison with "true".
            String is_banner = adsitemsObject.getString("is_banner");
            String is_native = adsitemsObject.getString("is_native");
            String is_interstitial = adsitemsObject.getString("is_interstitial");
            String is_rewarded = adsitemsObject.getString("is_rewarded");
            String is_open = adsitemsObject.getString("is_open");

            String google_banner_one = adsitemsObject.getString("google_banner_one");
            String google_banner_two = adsitemsObject.getString("google_banner_two");
            String google_native_one = adsitemsObject.getString("google_native_one");
            String google_native_two = adsitemsObject.getString("google_native_two");
            String google_interstitial_one = adsitemsObject.getString("google_interstitial_one");
            String google_interstitial_two = adsitemsObject.getString("google_interstitial_two");
            String google_rewarded_one = adsitemsObject.getString("google_rewarded_one");
            String google_rewarded_two = adsitemsObject.getString("google_rewarded_two");
            String google_open = adsitemsObject.getString("google_open");

            String facebook_banner_one = adsitemsObject.getString("facebook_banner_one");
            String facebook_banner_two = adsitemsObject.getString("facebook_banner_two");
            String facebook_native_one = adsitemsObject.getString("facebook_native_one");
            String facebook_native_two = adsitemsObject.getString("facebook_native_two");
            String facebook_interstitial_one = adsitemsObject.getString("facebook_interstitial_one");
            String facebook_interstitial_two = adsitemsObject.getString("facebook_interstitial_two");
            String facebook_rewarded_one = adsitemsObject.getString("facebook_rewarded_one");
            String facebook_rewarded_two = adsitemsObject.getString("facebook_rewarded_two");

            /*
             * Banner json object
             * */
            for (int i = 0; i < bannersObject.length(); i++) {
                // getJSONObject(i) throws if an array element is not an object.
                JSONObject result = bannersObject.getJSONObject(i);
                int banner_id = result.getInt("banner_id");
                String banner_title = result.getString("banner_title");
                String banner_description = result.getString("banner_description");
                String banner_image = result.getString("banner_image");
                String banner_url = result.getString("banner_url");
                String banner_button = result.getString("banner_button");
                int banner_type = result.getInt("banner_type");
                String banner_status = result.getString("banner_status");
                // The banners list is never cleared, so a second parse in the same instance
                // appends the banners again.
                banners.add(new PEBannerModel(banner_id, banner_title, banner_description, banner_image, banner_url, banner_button, banner_type, banner_status));
                // Sits inside the loop, so the growing list is saved after each item: with 3
                // banners it runs 3 times, the last time with all 3. An empty array makes no call,
                // leaving whatever was saved before untouched.
                prefs.saveBanners(PESplashActivity.this, banners);
            }

            // The counters are written only when the server value differs from the stored one.
            if (adCounter.getAdsCounter() != adsCount){
                adCounter.setAdsCounter(adsCount);
            }
            if (adCounter.getReviewCounter() != reviewCount){
                adCounter.setReviewCounter(reviewCount);
            }

            /*
             * Store app data in sharedPrefs
             * */
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppPackage), app_package).apply();
            // Each put opens its own editor and calls apply(), which updates the in-memory
            // preferences at once and writes to disk in the background.
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppStore), app_store).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppEmail), app_email).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppPrivacy), app_privacy).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppTerms), app_terms).apply();
            // Only the exact string "true" stores true; "True", "1" or "yes" all store false.
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefAppAds), app_ads.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefSplashAds), splash_ads.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefScreenAds), screen_ads.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefAppBanner), app_banner.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefAppReview), app_review.equals("true")).apply();
            // Kept as a string because showUpdateScreen tells "true", "critical" and any other
            // value apart.
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppUpdate), app_update).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppUpdateTitle), update_title).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppUpdateDescription), update_description).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppUpdateButton), update_button).apply();
            // showUpdateScreen reads this value and app_update straight back; apply() has already
            // updated memory, so it sees the values just written.
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAppUpdateUrl), update_url).apply();
            /*
             * Store ads config data to sharedPrefs
             * */
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefAdsPriority), ads_priority).apply();

            // Each is stored as true only when the server string is exactly "true".
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefIsBanner), is_banner.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefIsNative), is_native.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefIsInterstitial), is_interstitial.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefIsRewarded), is_rewarded.equals("true")).apply();
            prefs.sharedPreferences.edit().putBoolean(prefs.context.getString(R.string.prefIsOpen), is_open.equals("true")).apply();
            //Google banner Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleBannerOne), google_banner_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleBannerTwo), google_banner_two).apply();
            //Google native Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleNativeOne), google_native_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleNativeTwo), google_native_two).apply();
            //Google Interstitial Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleInterstitialOne), google_interstitial_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleInterstitialTwo), google_interstitial_two).apply();
            //Google Rewarded Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleRewardedOne), google_rewarded_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleRewardedTwo), google_rewarded_two).apply();
            //Google Open Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefGoogleOpen), google_open).apply();
            //Facebook Banner Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookBannerOne), facebook_banner_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookBannerTwo), facebook_banner_two).apply();
            //Facebook Native Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookNativeOne), facebook_native_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookNativeTwo), facebook_native_two).apply();
            //Facebook Interstitial Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookInterstitialOne), facebook_interstitial_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookInterstitialTwo), facebook_interstitial_two).apply();
            //Facebook Rewarded Id
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookRewardedOne), facebook_rewarded_one).apply();
            prefs.sharedPreferences.edit().putString(prefs.context.getString(R.string.prefFacebookRewardedTwo), facebook_rewarded_two).apply();

            /*
             * showUpdateScreen method called after storing app data in sharedPrefs
             * */
            showUpdateScreen();

        }catch (JSONException e){
            // The trace is printed and the exception rethrown, so the caller still receives it.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Load update screen depend on server response
     * */
    public final void showUpdateScreen() {
        // Falls back to "false" when no config was ever stored, which leads to the plain path to
        // PEWaitActivity.
        String appUpdate = prefs.sharedPreferences.getString(prefs.context.getString(R.string.prefAppUpdate), "false");
        if (appUpdate.equals("true")){
            // "true" means an optional update: both buttons are shown.
            setContentView(R.layout.layout_update);
            updateButton =(TextView)findViewById(R.id.updateApp);
            cancelButton =(TextView)findViewById(R.id.cancelBtn);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes on to the same wait screen as the no-update path.
                    Intent mainIntent = new Intent(PESplashActivity.this, PEWaitActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);
                    // Zero animations, together with FLAG_ACTIVITY_NO_ANIMATION, make the switch
                    // without a transition.
                    overridePendingTransition(0,0);
                    finish();
                }
            });
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + prefs.sharedPreferences.getString(prefs.context.getString(R.string.prefAppUpdateUrl), "AppUpdateUrl")));
                    // This activity is not finished, so coming back shows the update screen again.
                    startActivity(goToMarket);
                }
            });
        }else{
            // "critical" means a required update: the same layout with cancel removed, so no
            // button leads on to PEWaitActivity.
            if (prefs.sharedPreferences.getString(prefs.context.getString(R.string.prefAppUpdate), "false").equals("critical")){
                setContentView(R.layout.layout_update);
                updateButton =(TextView)findViewById(R.id.updateApp);
                cancelButton =(TextView)findViewById(R.id.cancelBtn);
                cancelButton.setVisibility(View.GONE);
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the store link the same way as the optional update button.
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + prefs.sharedPreferences.getString(prefs.context.getString(R.string.prefAppUpdateUrl), "AppUpdateUrl")));
                        startActivity(goToMarket);
                    }
                });
            }else{
                // Any other value, such as "false" or an empty string, goes straight to the wait
                // screen and closes this one.
                Intent wait = new Intent(PESplashActivity.this, PEWaitActivity.class);
                wait.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(wait);
                overridePendingTransition(0,0);
                finish();
            }
        }
    }

}
