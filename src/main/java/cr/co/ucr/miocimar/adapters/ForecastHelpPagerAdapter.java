/*
 * Supplies the two pages of the forecast help pager: a general local-forecast comment help page
 * and a glossary page for the local glossary. The fragments and their titles are built once in the
 * constructor into two index-aligned lists. Position 0 is the general page and position 1 the
 * glossary, and getCount equals the fragment count.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.fragments.GlossaryFragment;
import cr.co.ucr.miocimar.fragments.LocalForecastCommentHelpFragment;

import java.util.ArrayList;
import java.util.List;

public class ForecastHelpPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public ForecastHelpPagerAdapter(FragmentManager fm, Context context) {
		super(fm);

		LocalForecastCommentHelpFragment f1 = new LocalForecastCommentHelpFragment();
		GlossaryFragment f2 = GlossaryFragment.newInstance(R.string.local_glossary);

		fragments = new ArrayList<>();
		fragments.add(f1);
		fragments.add(f2);

		// List of the titles
		titles = new ArrayList<>();
		titles.add(context.getString(R.string.title_general));
		titles.add(context.getString(R.string.title_glossary));
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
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
