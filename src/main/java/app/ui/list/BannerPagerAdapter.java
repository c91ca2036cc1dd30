/*
 * Pages a ViewPager through banner entries: each page is an inflated slider item whose image Glide
 * loads from the entry's image address, and tapping it opens the entry's link with an ACTION_VIEW
 * intent. The pager gets the page view itself back as the page key from instantiateItem, matches
 * it in isViewFromObject and removes it in destroyItem, so those three must keep treating the key
 * as the View.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.model.PEBannerModel;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    public ArrayList<PEBannerModel> banners;
    public LayoutInflater inflater;
    public Context context;

    /**
     * Keeps the caller's list by reference, so getCount follows changes to it once the pager is
     * told through notifyDataSetChanged.
     */
    public BannerPagerAdapter(Context context, ArrayList<PEBannerModel> banners) {
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    // Возвращает количество слайдов
    @Override
    public int getCount() {
        return banners.size();
    }

    // Возвращает объект, являющийся одной страницей
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.item_banner_slider, container, false);
        ImageView bannerImage = v.findViewById(R.id.bannerImage);
        PEBannerModel banner = banners.get(position);
        com.bumptech.glide.Glide.with(context).load(banner.bannerImage).into(bannerImage);
        // The page must be in the container before it is returned, since destroyItem later removes
        // this same view from it.
        container.addView(v, 0);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.bannerUrl));
                context.startActivity(intent);
            }
        });
        return v;
    }

    // Возвращает true если возвращённый metod instantiateItem является получаемый страницей
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, and restoreState ignores whatever it is given.
        return null;
    }

}
