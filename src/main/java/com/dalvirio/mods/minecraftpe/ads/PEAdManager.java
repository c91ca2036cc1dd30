package com.dalvirio.mods.minecraftpe.ads;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import app.maps.MapsVersionHolder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import c.b.b.w.k;
import c.d.b.b.a.y.b_2;
import c.d.b.b.a.y.c_2;
import c.d.d.g_2;
import c.d.d.p.e_2;
import c.d.d.p.f_2;
import c.d.d.p.j_2;

import com.facebook.ads.AudienceNetworkAds;
import com.dalvirio.mods.minecraftpe.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * Application subclass. At process start it sets the static instance, installs Calligraphy with
 * poppins_regular as the default font, and starts the ad SDKs.
 */
public class PEAdManager extends Application {
	
	public static String adsConfigKey, adsConfigValue;
	/**
	 * The config endpoint and the API base (ending in /), from the server setting.
	 */
	public static String apiUrl, baseUrl;

	public static PEAdManager instance;
	public static synchronized PEAdManager getInstance() { return instance; }
	
	public String adPlacement, deviceId;
	public RequestQueue requestQueue;
	public StringRequest tokenRequest;
	public e_2 adLoader;

	public PEAdManager() {
		adPlacement = "";
		deviceId = "";
	}

	public void initAds() {
		g_2.e(this);
		adLoader = f_2.a().b();
		adLoader.a(new j_2() {});
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@SuppressLint("HardwareIds")
	@Override
	public void onCreate() {
		super.onCreate();
		// instance must be assigned before anything below calls getInstance(), as the deviceId
		// line at the end does.
		instance = this;
		apiUrl = getString(R.string.server_url) + "config";
		baseUrl = getString(R.string.server_url);
		ViewPump.Builder builder = ViewPump.builder();
		builder.addInterceptor(new CalligraphyInterceptor(
			new CalligraphyConfig.Builder()
			.setDefaultFontPath("fonts/poppins_regular.otf")
			.setFontAttrId(R.attr.fontPath)
			.build()));
		ViewPump.init(builder.build());
		k.m(this, new c_2() {
			@Override
			public void a(b_2 initializationStatus) {
			}
		});
		// The new object registers itself for activity callbacks in its constructor, which keeps
		// it referenced without a field here.
		new PEGOpenAds(this);
		AudienceNetworkAds.initialize(this);
		MapsVersionHolder.instance.refresh(this);
		initAds();
		// deviceId holds the empty string from the constructor until this line runs.
		PEAdManager.getInstance().deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
}
