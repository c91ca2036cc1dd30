/*
 * Shows one content category as a tabbed pager, first advancing a shared ad counter that can
 * trigger an interstitial. The intent extra categoryCode picks both the toolbar title and the
 * pages TabPagerAdapter builds, and the extra type goes into a static field. Each tab gets a
 * custom view. The static MapsUtils.launchCount records which tab is highlighted; it persists
 * between visits and is reset to 0 only on back press. The page-change listener moves the
 * highlight by clearing the tab at launchCount before storing the new index.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ads.InterstitialLoaderActivity;
import app.ads.ScreenAdActivity;
import app.maps.MapsUtils;
import app.ui.list.TabPagerAdapter;
import app.ui.listener.BackPressClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.dalvirio.mods.minecraftpe.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class PEAllItemActivity extends AppCompatActivity {

    public Context context;
    public ImageView backButton;
    public TextView titleView;
    public ScreenAdActivity adHelper;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public int adCounter;
    /**
     * Being static, this keeps the last opened category's type visible to other classes after the
     * activity is gone.
     */
    public static String type;

    public int categoryCode;
    public String categoryName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_item);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        backButton = findViewById(R.id.backBtn);
        titleView = findViewById(R.id.toolbarTitle);
        viewPager = findViewById(R.id.viewpager);

        titleView.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);
        backButton.setOnClickListener(new BackPressClickListener(this));

        // For example, with adsCount 3 the stored value goes 0→1→2→3 on successive opens. The next
        // open finds 3, resets it to 0 and may show an ad, so an ad chance comes once every
        // adsCount + 1 opens.
        adCounter = PESplashActivity.adCounter.getAdsCounter();
        if (adCounter == PESplashActivity.adsCount) {
            adCounter = 0;
            // Both blocks need ads, screen ads and interstitials all enabled. The stored priority
            // string then picks at most one provider, since it cannot equal both literals.
            if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isScreenAds() &&
                    PESplashActivity.prefs.isInterstitial() && PESplashActivity.prefs.getAdsPriority().equals("Google")) {
                adHelper = new ScreenAdActivity(context);
                adHelper.showScreenAd();
                adHelper.loadScreenAd();
            }

            if (PESplashActivity.prefs.isAppAds() && PESplashActivity.prefs.isScreenAds() &&
                    PESplashActivity.prefs.isInterstitial() && PESplashActivity.prefs.getAdsPriority().equals("Facebook")) {
                new InterstitialLoaderActivity(context);
            }
        } else {
            adCounter++;
        }

        // The counter is saved even when no ad was shown, so the cycle advances on every open.
        PESplashActivity.adCounter.setAdsCounter(adCounter);

        if (getIntent() != null) {
            // This defaults to 0, the first category, when the extra is missing.
            categoryCode = getIntent().getIntExtra("categoryCode", 0);
            type = getIntent().getStringExtra("type");
        }

        String[] categoryNames = getResources().getStringArray(R.array.main_category);

        if (getIntent() != null) {
            // Codes 0 to 4 pick the name at that index. Any other value, negative or above 4,
            // gives categoryNames[5], so the array needs at least six entries.
            categoryName = (categoryCode == 0) ? categoryNames[0] : (categoryCode == 1) ? categoryNames[1]
                    : (categoryCode == 2) ? categoryNames[2] : (categoryCode == 3) ? categoryNames[3] : (categoryCode == 4) ? categoryNames[4]
                    : categoryNames[5];
        }

        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        titleView.setText(categoryName);
        // The adapter gets the same categoryCode, so the title and the pages come from one value.
        pagerAdapter = new TabPagerAdapter(context, getSupportFragmentManager(), categoryCode);
        viewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter because the tabs are created from the adapter's pages. titles
        // needs at least getTabCount entries.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Inflating with a null parent drops the root's layout params; setCustomView attaches
            // the view to the tab afterwards.
            View tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            TextView tabTitle = tabView.findViewById(R.id.category);
            tabTitle.setText(pagerAdapter.titles[i]);
            tabTitle.setTypeface(PEWelcomeActivity.regularTypeface);
            // only the currently selected tab gets the highlighted background
            if (i != MapsUtils.launchCount) {
                tabTitle.setBackground(context.getResources().getDrawable(R.drawable.tab_unselected));
            } else {
                tabTitle.setBackground(context.getResources().getDrawable(R.drawable.tab_selected));
            }
            tabTitle.setTextColor(context.getResources().getColor(R.color.primaryDark));
            tab.setCustomView(tabView);
        }

        // onPageScrolled and onPageSelected do the same thing: clear the tab at launchCount, store i, then highlight tab i.
        // Clearing must come first while launchCount still holds the old index.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled fires repeatedly during a swipe, with i as the leftmost visible
                // page, so the highlight tracks that page before onPageSelected settles it.
                View view = tabLayout.getTabAt(MapsUtils.launchCount).getCustomView();
                TextView textView = view.findViewById(R.id.category);
                textView.setBackground(context.getResources().getDrawable(R.drawable.tab_unselected));
                textView.setTextColor(context.getResources().getColor(R.color.primaryDark));

                MapsUtils.launchCount = i;
                View view1 = tabLayout.getTabAt(MapsUtils.launchCount).getCustomView();
                TextView textView1 = view1.findViewById(R.id.category);
                textView1.setBackground(context.getResources().getDrawable(R.drawable.tab_selected));
                textView1.setTextColor(context.getResources().getColor(R.color.primaryDark));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                View view = tabLayout.getTabAt(MapsUtils.launchCount).getCustomView();
                TextView textView = view.findViewById(R.id.category);
                textView.setBackground(context.getResources().getDrawable(R.drawable.tab_unselected));
                textView.setTextColor(context.getResources().getColor(R.color.primaryDark));

                MapsUtils.launchCount = i;
                View view1 = tabLayout.getTabAt(MapsUtils.launchCount).getCustomView();
                TextView textView1 = view1.findViewById(R.id.category);
                textView1.setBackground(context.getResources().getDrawable(R.drawable.tab_selected));
                textView1.setTextColor(context.getResources().getColor(R.color.primaryDark));
            }
        };
        // register the listener on the pager's listener list
        viewPager.addOnPageChangeListener(pageChangeListener);

        // launchCount must be a valid tab index here. Otherwise getTabAt returns no tab to select.
        if (tabLayout.getTabCount() > 0) {
            // If the stored tab is not already current, selecting it moves the pager there, which
            // fires the listener and reapplies the highlight.
            tabLayout.getTabAt(MapsUtils.launchCount).select();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept every view this activity inflates. It
        // has to happen here, before onCreate inflates any layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // Resetting after dispatch makes the next open of this screen start on the first tab.
        MapsUtils.launchCount = 0;
    }
}
