package com.dalvirio.mods.minecraftpe.ads;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import app.maps.MapsVersionHolder;

import c.b.b.o;
import c.b.b.w.i_2;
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

/**
 * Application subclass. At process start it sets the static instance, installs Calligraphy with
 * poppins_regular as the default font, and starts the ad SDKs.
 */
public class PEAdManager extends Application {
	
	public static String adsConfigKey, adsConfigValue;

	public static PEAdManager instance;
	public static synchronized PEAdManager getInstance() { return instance; }
	
	public String adPlacement, deviceId;
	public o adSettings;
	public i_2 adConfig;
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
		d.a.a.a.e_2.a_2 builder = d.a.a.a.e_2.a();
		builder.a(new CalligraphyInterceptor(
			new CalligraphyConfig.Builder()
			.setDefaultFontPath("fonts/poppins_regular.otf")
			.setFontAttrId(R.attr.fontPath)
			.build()));
		d.a.a.a.e_2.c(builder.b());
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
