/*
 * Provides three notification tabs for a fragment pager. The fragments and their titles are
 * created once in the constructor. Two parallel lists keep them in the same order, so pager
 * position N maps to fragment N and title N.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.fragments.NotificationListFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationPagerAdapter extends FragmentPagerAdapter {

  List<Fragment> fragments;

  List<String> titles;

  public NotificationPagerAdapter(Context context, FragmentManager fragmentManager,
                                  final String category) {
    super(fragmentManager);
    fragments = new ArrayList<>();
    // The first tab passes an empty filter with the caller's category. The next two tabs pass
    // "warn" and "info" with a null category.
    fragments.add(NotificationListFragment.getInstanceWithFilter("", category));
    fragments.add(NotificationListFragment.getInstanceWithFilter("warn", null));
    fragments.add(NotificationListFragment.getInstanceWithFilter("info", null));

    // The titles must stay in the same order as the fragments above. getPageTitle indexes this
    // list with the pager position.
    titles = new ArrayList<>();
    titles.add(context.getResources().getString(R.string.notifications_tab_all));
    titles.add(context.getResources().getString(R.string.notifications_tab_warnings));
    titles.add(context.getResources().getString(R.string.notifications_tab_info));
  }

  /**
   * Return the fragment corresponding to this pager position
   */
  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    // The page count comes from the fragments list, so titles needs at least as many entries.
    return fragments.size();
  }

  /**
   * Return the title of the corresponding pager instance called {@link NotificationListFragment}
   */
  @Override
  public String getPageTitle(int position) {
    return titles.get(position);
  }
}
