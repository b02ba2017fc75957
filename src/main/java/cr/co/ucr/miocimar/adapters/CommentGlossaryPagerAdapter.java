/*
 * Supplies the two pages of the comment help pager: a CommentFragment built from the category,
 * title, image URL and comment strings, followed by a glossary page for the regional glossary.
 * Both fragments and their tab titles are created once in the constructor and kept in two
 * index-aligned lists, which getItem, getCount and getPageTitle read.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.fragments.CommentFragment;
import cr.co.ucr.miocimar.fragments.GlossaryFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentGlossaryPagerAdapter extends FragmentStatePagerAdapter {

	List<Fragment> fragments;
	List<String> titles;

	public CommentGlossaryPagerAdapter(FragmentManager fm, Context context, String category, String title,
		String imageUrl, String comment) {
		super(fm);

		// The arguments travel in a Bundle so CommentFragment can read them back by its own key
		// constants.
		Bundle bundle = new Bundle();
		bundle.putString(CommentFragment.CATEGORY, category);
		bundle.putString(CommentFragment.TITLE, title);
		bundle.putString(CommentFragment.IMAGE_URL, imageUrl);
		bundle.putString(CommentFragment.COMMENT, comment);
		CommentFragment f1 = new CommentFragment();
		f1.setArguments(bundle);
		GlossaryFragment f2 = GlossaryFragment.newInstance(R.string.regional_glossary);

		// List of the fragments
		fragments = new ArrayList<>();
		fragments.add(f1);
		fragments.add(f2);

		// List of the titles
		titles = new ArrayList<>();
		titles.add(context.getString(R.string.title_activity_comment));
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
