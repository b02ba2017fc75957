/*
 * Supplies the two top-level forecast tabs, the local region list and the regional categories,
 * with titles taken from the local and regional menu strings.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.fragments.LocalForecastRegionListFragment;
import cr.co.ucr.miocimar.fragments.RegionalForecastCategoriesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates fragments that contain different forecast layouts
 * Each fragment can have several pages (layouts or lists)
 */
public class ForecastPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    List<String> titles;

    /**
     * Takes the Context first, unlike the help adapters; both fragments are instantiated here, so
     * getItem always hands back these same instances.
     */
    public ForecastPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        // Pages in this case is a list of toggles(views)
        fragments = new ArrayList<>();
        fragments.add(new LocalForecastRegionListFragment());
        fragments.add(new RegionalForecastCategoriesFragment());

        // Titles must stay in the same order as fragments because getPageTitle and getItem share
        // the position.
        titles = new ArrayList<>();
        titles.add(context.getResources().getString(R.string.menu_local));
        titles.add(context.getResources().getString(R.string.menu_regional));
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        return titles.get(position);
    }
}
