package app.ui.list;

import android.content.Context;

import b.n.b.b0;
import b.n.b.g0;

import com.dalvirio.mods.minecraftpe.R;

/**
 * Tab titles come from tabIndex 0 through 4. Any other index leaves titles null, and getCount then
 * throws NullPointerException.
 */
public class TabPagerAdapter extends g0 {

    public String[] titles;
    public int tabIndex;

    public TabPagerAdapter(Context context, b0 fm, int tabIndex) {
        super(fm);
        this.tabIndex = tabIndex;
        if (tabIndex == 0) {
            titles = context.getResources().getStringArray(R.array.maps_tab_items);
        } else if (tabIndex == 1) {
            titles = context.getResources().getStringArray(R.array.addons_tab_items);
        } else if (tabIndex == 2) {
            titles = context.getResources().getStringArray(R.array.textures_tab_items);
        } else if (tabIndex == 3) {
            titles = context.getResources().getStringArray(R.array.skins_tab_items);
        } else if (tabIndex == 4) {
            titles = context.getResources().getStringArray(R.array.seeds_tab_items);
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be less than titles.length.
        return titles[position];
    }
}
