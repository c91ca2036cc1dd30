/*
 * Shows a welcome screen for three seconds, then opens PESplashActivity with no animation and
 * closes itself. In onCreate it loads four typefaces from assets into static fields and builds a
 * static AppPrefs. PEGOpenAds reads that AppPrefs through this class, so it must exist before ads
 * load. The base context is wrapped by ViewPump so the font interceptor that PEAdManager installs
 * applies to views inflated here.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;

public class PEWelcomeActivity extends AppCompatActivity {

	public static AppPrefs prefsHelper;

	public static Typeface poppinsBoldTypeface, poppinsSemiboldTypeface, robotoBoldTypeface, regularTypeface;
	public Context activityContext;
	public TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		// activityContext holds this activity and is the context given to AppPrefs below.
		activityContext = this;
		// Set the default night mode to 1 and re-apply it to every live delegate
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		
		poppinsBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_bold.otf");
		poppinsSemiboldTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.otf");
		robotoBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_regular.otf");
		prefsHelper = new AppPrefs(activityContext);
		
		// The title uses the bold Poppins face loaded above, so the typefaces must be created
		// before this line runs.
		titleView = (TextView) findViewById(R.id.appTitle);
		titleView.setTypeface(poppinsBoldTypeface);
		
		// A Handler made with no argument binds to the looper of the calling thread, here the main
		// thread, and the runnable runs after 3000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Nothing opens once the user has left this screen or it was made again.
				if (isFinishing() || isDestroyed()) return;
				Intent mainIntent = new Intent(PEWelcomeActivity.this, PESplashActivity.class);
				// Together with overridePendingTransition(0, 0), the no-animation flag makes the
				// switch to the splash screen look instant.
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(mainIntent);
				overridePendingTransition(0, 0);
				// finish drops the welcome screen from the back stack, so Back from the splash
				// screen does not return here.
				finish();
			}
		}, 3000);
		
	}

	@Override
	public void attachBaseContext(Context newBase) {
		// Wrapping the base context lets ViewPump intercept view inflation for this activity.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
}
