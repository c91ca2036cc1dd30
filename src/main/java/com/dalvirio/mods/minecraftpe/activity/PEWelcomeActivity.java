package com.dalvirio.mods.minecraftpe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import b.b.c.j_2;
import b.b.c.l;

import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;

import d.a.a.a.f_2;

import java.lang.ref.WeakReference;

/**
 * Welcome screen that shows for three seconds and then opens PESplashActivity. It also sets the
 * static typefaces and prefsHelper that other classes read.
 */
public class PEWelcomeActivity extends j_2 {

	public static AppPrefs prefsHelper;

	public static Typeface poppinsBoldTypeface, poppinsSemiboldTypeface, robotoBoldTypeface;
	public Context activityContext;
	public TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		activityContext = this;
		int previousMode = l.m;
		// Set the default night mode to 1 and re-apply it to every live delegate
		if (l.m != 1) {
			l.m = 1;
			synchronized (l.o) {
				for (WeakReference<l> reference : l.n) {
					l delegate = reference.get();
					if (delegate != null) {
						delegate.d();
					}
				}
			}
		}
		
		poppinsBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_bold.otf");
		poppinsSemiboldTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.otf");
		robotoBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
		// PEGOpenAds reads prefsHelper through this static field, so it stays null until this line
		// has run.
		prefsHelper = new AppPrefs(activityContext);
		
		titleView = (TextView) findViewById(R.id.appTitle);
		titleView.setTypeface(poppinsBoldTypeface);
		
		// The delay is 3000 ms, which is 3 s. finish() drops this screen from the back stack, so
		// Back does not return to it. The no-animation flag and overridePendingTransition(0, 0)
		// together suppress the transition.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(PEWelcomeActivity.this, PESplashActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(mainIntent);
				overridePendingTransition(0, 0);
				finish();
			}
		}, 3000);
		
	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(f_2.a(newBase));
	}
	
}
