/*
 * Supplies the tabs of the all-items screen: titles come from a string array picked by tabIndex,
 * and each tab is an AllItemsFragment given its position and the screen's current type.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.items.AllItemsFragment;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEAllItemActivity;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public String[] titles;
    public int tabIndex;

    public TabPagerAdapter(Context context, FragmentManager fm, int tabIndex) {
        super(fm);
        this.tabIndex = tabIndex;
        // tabIndex must be 0 to 4; any other value leaves titles null, and getCount then throws
        // NullPointerException.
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

    /**
     * One AllItemsFragment per tab; the tab index is the item list's pack.
     */
    @Override
    public Fragment getItem(int position) {
        AllItemsFragment fragment = new AllItemsFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", position);
        // The type is read from the static PEAllItemActivity.type when the fragment is made, so it
        // must be set before the pager asks for pages; FragmentPagerAdapter calls getItem only for
        // a position that has no fragment yet.
        args.putString("ARG_TYPE", PEAllItemActivity.type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
