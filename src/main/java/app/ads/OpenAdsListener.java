/*
 * Full-screen ad callback tied to one PEGOpenAds. Showing sets the shared static isShowingAd flag,
 * and dismissal clears the held ad, resets the flag and starts loading the next ad.
 */
package app.ads;

import com.dalvirio.mods.minecraftpe.ads.PEGOpenAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class OpenAdsListener extends FullScreenContentCallback {

    public final PEGOpenAds ads;

    public OpenAdsListener(PEGOpenAds ads) {
        this.ads = ads;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when the ad is dismissed.
        ads.appOpenAd = null;
        PEGOpenAds.isShowingAd = false;
        // The dismissed ad reference is cleared before the next load begins.
        ads.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when the ad is shown.
        PEGOpenAds.isShowingAd = true;
    }
}
