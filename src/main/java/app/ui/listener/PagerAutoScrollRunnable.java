/*
 * Advances the main screen's banner pager by one page with a smooth scroll, keeping its place in
 * the static bannerPosition between runs.
 */
package app.ui.listener;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;

public class PagerAutoScrollRunnable implements Runnable{
    public final PEMainActivity activity;
    public PagerAutoScrollRunnable(PEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps at the end: with bannerCount 3, the pages shown are 0, 1, 2, then 0 again.
        if (PEMainActivity.bannerPosition == PEMainActivity.bannerCount) {
            PEMainActivity.bannerPosition = 0;
        }

        activity.viewPager.setCurrentItem(PEMainActivity.bannerPosition++, true);
    }
}
