/*
 * Settings screen whose rows open the store rating page, a more-apps link, privacy and terms
 * links, app sharing and feedback. onCreate binds the views, applies fonts held in static fields
 * of PEWelcomeActivity, and registers the activity as the one click listener, so onClick
 * dispatches by view id. The targets of the more-apps, privacy and terms links are read from the
 * shared preferences inside PESplashActivity.prefs, which must already be set up when a row is
 * tapped.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvirio.mods.minecraftpe.R;

import app.prefs.AppPrefs;
import common.util.AppUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PESettingActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView toolbarTitleView, rateUsTextView, moreAppsTextView, privacyTextView, shareTextView, feedbackTextView, termsTextView;
    public LinearLayout rateUsLayout, moreAppsLayout, privacyPolicyLayout, shareAppLayout, feedbackLayout, termsLayout;
    public ImageView backButtonView;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        context = this;
        backButtonView = (ImageView) findViewById(R.id.backBtn);
        toolbarTitleView = (TextView) findViewById(R.id.toolbarTitle);
        rateUsLayout = (LinearLayout) findViewById(R.id.rateUs);
        moreAppsLayout = (LinearLayout) findViewById(R.id.moreApps);
        shareAppLayout = (LinearLayout) findViewById(R.id.shareApp);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.privacyPolicy);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback);
        termsLayout = (LinearLayout) findViewById(R.id.terms);
        rateUsTextView = (TextView) findViewById(R.id.rateUsText);
        moreAppsTextView = (TextView) findViewById(R.id.moreAppsText);
        privacyTextView = (TextView) findViewById(R.id.privacyText);
        shareTextView = (TextView) findViewById(R.id.shareText);
        feedbackTextView = (TextView) findViewById(R.id.feedbackText);
        termsTextView = (TextView) findViewById(R.id.termsText);

        toolbarTitleView.setText("Setting");
        toolbarTitleView.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);

        rateUsTextView.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        moreAppsTextView.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        privacyTextView.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        shareTextView.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        feedbackTextView.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        termsTextView.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);

        // The back button and every row share this single listener, so a new row needs both a
        // registration here and a matching case in onClick.
        backButtonView.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.rateUs: {
                // The store deep link is built from the running app's package name, so it points
                // at whichever package this code is built into.
                Uri uri = Uri.parse(new StringBuilder("market://details?id=").append(context.getPackageName()).toString());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NO_HISTORY | NEW_DOCUMENT | MULTIPLE_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=")
                                    .append(context.getPackageName()).toString())));
                }
                break;
            }
            case R.id.moreApps: {
                // The value stored under the key named by prefAppStore is parsed as the target
                // URI; when no value is stored, the literal default is parsed instead. The privacy
                // and terms rows follow the same pattern with their own keys.
                AppPrefs prefs = PESplashActivity.prefs;
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(prefs.sharedPreferences
                        .getString(prefs.context.getString(R.string.prefAppStore), "AppEmail"))));
                break;
            }
            case R.id.shareApp:
                // Sharing and feedback are handed entirely to AppUtils, with this activity as the
                // context.
                AppUtils.shareApp(context);
                break;
            case R.id.privacyPolicy: {
                AppPrefs prefs = PESplashActivity.prefs;
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(prefs.sharedPreferences
                        .getString(prefs.context.getString(R.string.prefAppPrivacy), "AppEmail"))));
                break;
            }
            case R.id.feedback:
                AppUtils.sendFeedback(context);
                break;
            case R.id.terms: {
                AppPrefs prefs = PESplashActivity.prefs;
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(prefs.sharedPreferences
                        .getString(prefs.context.getString(R.string.prefAppTerms), "AppEmail"))));
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the press through the dispatcher so any registered back callbacks run first; with
        // none registered, the dispatcher falls back to the activity's default back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its inflation interceptors apply to the
        // views of this settings screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
