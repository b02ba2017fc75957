/*
 * Backs the three-page pager of one region. The constructor builds every page fragment for the
 * given region id up front, along with the tab titles read from string resources, and the pager
 * then asks for pages and titles by index. Index 0 is the summary fragment, 1 the comment-card
 * list and 2 the data list, and each title shares its page's index.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.fragments.LocalForecastFragment;
import cr.co.ucr.miocimar.fragments.LocalForecastRegionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The three tabs of one region: summary, comment cards and data table. Titles stay in the same
 * order as the fragments.
 */
public class LocalForecastPagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled in the constructor; getItem hands out these stored instances rather than creating new
     * ones.
     */
    List<Fragment> fragments;
    List<String> titles;

    public LocalForecastPagerAdapter(Context context, FragmentManager fm, int regionId) {
        super(fm);

        fragments = new ArrayList<>();
        fragments.add(LocalForecastRegionFragment.newInstance(regionId));
        fragments.add(LocalForecastFragment.newInstance(regionId, LocalForecastFragment.AdapterType.Comment));
        fragments.add(LocalForecastFragment.newInstance(regionId, LocalForecastFragment.AdapterType.Data));

        titles = new ArrayList<>();
        titles.add(context.getResources().getString(R.string.local_forecast_tab_summary));
        titles.add(context.getResources().getString(R.string.local_forecast_tab_comments));
        titles.add(context.getResources().getString(R.string.local_forecast_tab_data));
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
