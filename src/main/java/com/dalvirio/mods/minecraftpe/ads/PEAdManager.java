/*
 * Sets up app-wide services when the process starts. It records itself as the static instance and
 * derives the config and base URLs from the server_url string. It installs a ViewPump interceptor
 * that gives inflated views a default Poppins font, then starts the Google Mobile Ads and Audience
 * Network SDKs and creates PEGOpenAds. It also refreshes MapsVersionHolder, requests a Firebase
 * instance ID and stores the device's ANDROID_ID in deviceId, which other code reads through
 * getInstance().
 */
package com.dalvirio.mods.minecraftpe.ads;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import app.maps.MapsVersionHolder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalvirio.mods.minecraftpe.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class PEAdManager extends Application {
	
	public static String adsConfigKey, adsConfigValue;
	/**
	 * The config endpoint and the API base (ending in /), from the server setting.
	 */
	public static String apiUrl, baseUrl;

	public static PEAdManager instance;
	/**
	 * Returns the object stored in onCreate, which is null until the Application's onCreate has
	 * run.
	 */
	public static synchronized PEAdManager getInstance() { return instance; }
	
	public String pushToken, deviceId;
	public RequestQueue requestQueue;
	public StringRequest tokenRequest;
	public Task<InstanceIdResult> instanceIdTask;

	/**
	 * The token and device ID start as empty strings, so readers see "" rather than null until
	 * they are filled in.
	 */
	public PEAdManager() {
		pushToken = "";
		deviceId = "";
	}

	public void initAds() {
		// Firebase is initialised before the instance ID is requested; the completion listener
		// ignores the result, so pushToken stays "".
		FirebaseApp.initializeApp(this);
		instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
		instanceIdTask.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
			}
		});
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@SuppressLint("HardwareIds")
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// apiUrl is server_url with "config" appended and no separator added between them; baseUrl
		// is server_url unchanged.
		apiUrl = getString(R.string.server_url) + "config";
		baseUrl = getString(R.string.server_url);
		ViewPump.Builder builder = ViewPump.builder();
		// Inflated text views get poppins_regular by default, and the fontPath attribute can
		// choose another file. ViewPump must be initialised before any activity wraps its context
		// with ViewPumpContextWrapper.
		builder.addInterceptor(new CalligraphyInterceptor(
			new CalligraphyConfig.Builder()
			.setDefaultFontPath("fonts/poppins_regular.otf")
			.setFontAttrId(R.attr.fontPath)
			.build()));
		ViewPump.init(builder.build());
		// The initialisation callback ignores the returned status.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// The constructor registers the new object for activity and process lifecycle callbacks,
		// so no reference needs to be kept here.
		new PEGOpenAds(this);
		AudienceNetworkAds.initialize(this);
		MapsVersionHolder.instance.refresh(this);
		initAds();
		// getInstance() returns this same object, because instance was set at the start of
		// onCreate.
		PEAdManager.getInstance().deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
}
