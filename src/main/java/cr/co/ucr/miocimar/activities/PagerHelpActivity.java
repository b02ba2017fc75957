/*
 * Hosts a two-tab pager of help pages whose content depends on the launching intent. The HELP_TYPE
 * extra is mapped to a PagerHelpType. The comment type passes the category, title, image URL and
 * comment extras into a CommentGlossaryPagerAdapter, and the default branch does the same. The
 * forecast type sets the help title and uses ForecastHelpPagerAdapter. The chosen adapter is
 * attached to the ViewPager, the TabLayout mirrors its page titles, and the toolbar's close icon
 * finishes the activity.
 */
package cr.co.ucr.miocimar.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.CommentGlossaryPagerAdapter;
import cr.co.ucr.miocimar.adapters.ForecastHelpPagerAdapter;

/**
 * This activity was created to explain to the user the comments
 * and glossary of the regional forecast.
 */
public class PagerHelpActivity extends AppCompatActivity {

	/**
	 * Intent extra keys; callers must put values under these names for onCreate to find them.
	 */
	public static final String HELP_TYPE = "help_type";
	public static final String CATEGORY = "category";
	public static final String TITLE = "title";
	public static final String IMAGE_URL = "image_url";
	public static final String COMMENT = "comment";
	/**
	 * These ints must match the enum values below, since onCreate converts the extra through
	 * getTypeByValue.
	 */
	public static final int HELP_TYPE_COMMENT = 0;
	public static final int HELP_TYPE_FORECAST = 1;

	private PagerHelpType helpType;

	/**
	 * available page types for PagerHelpActivity class
	 */
	public enum PagerHelpType {

		PagerHelpTypeComment(0),
		PagerHelpTypeForecast(1);

		private final int value;

		PagerHelpType(int value) {
			this.value = value;
		}

		/**
		 * Linear search over the constants; returns null when no constant carries the given value.
		 */
		public static PagerHelpType getTypeByValue(int value) {
			for (PagerHelpType type : values()) {
				if (type.value == value)
					return type;
			}
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		ViewPager viewPager = this.findViewById(R.id.pager);
		FragmentStatePagerAdapter mPagerAdapter;

		// Bundle.getInt yields 0 when HELP_TYPE is absent, which maps to PagerHelpTypeComment.
		helpType = PagerHelpType.getTypeByValue(getIntent().getExtras().getInt(HELP_TYPE));

		switch (helpType) {
		case PagerHelpTypeComment:
			String category = getIntent().getExtras().getString(CATEGORY);
			String title = getIntent().getExtras().getString(TITLE);
			String imageUrl = getIntent().getExtras().getString(IMAGE_URL);
			String comment = getIntent().getExtras().getString(COMMENT);

			mPagerAdapter = new CommentGlossaryPagerAdapter(getSupportFragmentManager(), this, category, title,
				imageUrl, comment);
			break;
		case PagerHelpTypeForecast:
			this.setTitle(R.string.title_activity_help);

			mPagerAdapter = new ForecastHelpPagerAdapter(getSupportFragmentManager(), this);
			break;
		default:
			String category2 = getIntent().getExtras().getString(CATEGORY);
			String title2 = getIntent().getExtras().getString(TITLE);
			String imageUrl2 = getIntent().getExtras().getString(IMAGE_URL);
			String comment2 = getIntent().getExtras().getString(COMMENT);

			mPagerAdapter = new CommentGlossaryPagerAdapter(getSupportFragmentManager(), this, category2, title2,
				imageUrl2, comment2);
			break;
		}
		// The tabs attached next take their labels from this adapter's getPageTitle.
		viewPager.setAdapter(mPagerAdapter);
		((TabLayout) findViewById(R.id.pager_tabs)).setupWithViewPager(viewPager);

		// Implements the behavior of the toolbar
		setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icono_close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mio_grey_700));
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return false;
	}

}
