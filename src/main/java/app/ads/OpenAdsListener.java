package app.ads;

import c.d.b.b.a.a_2;
import c.d.b.b.a.l;

import com.dalvirio.mods.minecraftpe.ads.PEGOpenAds;

/**
 * Listener for one app-open ad; it keeps the PEGOpenAds it reports to.
 */
public class OpenAdsListener extends l {

    public final PEGOpenAds ads;

    public OpenAdsListener(PEGOpenAds ads) {
        this.ads = ads;
    }

    @Override
    public void b(a_2 adEvent) {

    }

    @Override
    public void a() {
        // Called when the ad is dismissed.
        ads.appOpenAd = null;
        // The static flag is shared by every PEGOpenAds; it is cleared before loadAd runs.
        PEGOpenAds.isShowingAd = false;
        ads.loadAd();
    }

    @Override
    public void d() {
        // Called when the ad is shown.
        PEGOpenAds.isShowingAd = true;
    }
}
