/*
 * Robolectric tests for the regional forecast: opening a category from the second forecast page,
 * the timed slide animation and its hour offset label, the step buttons and the slider, the
 * comment and glossary pager with its share text, and the loading spinner when fetching slides
 * fails. openFirstCategory is the common start. It switches pages, waits for the spinner to hide
 * and for two categories to appear, opens the first one, and returns the detail fragment once its
 * timestamp has text.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.activities.PagerHelpActivity;
import cr.co.ucr.miocimar.fragments.RegionalForecastDetailFragment;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.LoadingEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RegionalForecastTest extends AppTestSupport {

    private RegionalForecastDetailFragment openFirstCategory(MainActivity activity) {
        ViewPager forecastPages = activity.findViewById(R.id.notification_pager);
        forecastPages.setCurrentItem(1);
        // The spinner being GONE and two rows being laid out together mean the categories have
        // arrived.
        idleUntil(() -> activity.findViewById(R.id.loading_spinner).getVisibility() == android.view.View.GONE
                && categories(forecastPages) != null && categories(forecastPages).getChildCount() == 2);
        ListView list = categories(forecastPages);
        assertEquals("Waves", ((TextView) list.getChildAt(0).findViewById(R.id.welcome_title)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        idleUntil(() -> activity.findViewById(R.id.regional_timestamp) != null
                && ((TextView) activity.findViewById(R.id.regional_timestamp)).length() > 0);
        return (RegionalForecastDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Returns null until the pager has at least two child pages, then takes the list from the
     * second child.
     */
    private static ListView categories(ViewPager forecastPages) {
        return forecastPages.getChildCount() < 2 ? null
                : (ListView) forecastPages.getChildAt(1).findViewById(android.R.id.list);
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryAnimatesItsSlidesAndOpensItsComment() {
        MainActivity activity = startMain();
        RegionalForecastDetailFragment detail = openFirstCategory(activity);
        assertEquals("Waves", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The slider's max of 7 means positions 0 to 7, each six hours apart: position 1 shows +6
        // h, 3 shows +18 h and 7 shows +42 h.
        assertEquals("+0 h", text(activity.getWindow().getDecorView(), R.id.regional_offset));
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.regional_slider)).getMax());

        // The animation steps on by itself
        assertTrue(detail.isAnimating());
        // Moves the clock past the first animation tick, so the position should advance from 0 to
        // 1 without any input.
        idleFor(1100);
        idleUntil(() -> detail.getPosition() == 1
                && text(activity.getWindow().getDecorView(), R.id.regional_offset).equals("+6 h"));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.regional_forecast_action_comment));
        Intent comment = shadowOf(activity).getNextStartedActivity();
        // The comment action only records the intent for PagerHelpActivity, so the test builds
        // that activity from the captured intent.
        PagerHelpActivity help = Robolectric.buildActivity(PagerHelpActivity.class, comment).setup().get();
        ViewPager pages = help.findViewById(R.id.pager);
        assertEquals("Comment", pages.getAdapter().getPageTitle(0));
        assertEquals("Glossary", pages.getAdapter().getPageTitle(1));
        assertEquals("Waves", text(help.getWindow().getDecorView(), R.id.comment_title));
        ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0)
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_share));
        Intent share = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is a heading, the category name in upper case, a blank line, and then the
        // comment.
        assertEquals("Regional forecast\nWAVES\n\nA southwest swell up to 2.5 m is expected on the Pacific.",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void stepButtonsStopTheAnimationAndWrapAndTheSliderShowsItsSlide() {
        MainActivity activity = startMain();
        RegionalForecastDetailFragment detail = openFirstCategory(activity);
        // Rewinding from position 0 wraps to the last slide, 7, and stops the animation. Forward
        // from 7 then wraps back to 0.
        detail.onClick(activity.findViewById(R.id.regional_rewind));
        assertEquals(false, detail.isAnimating());
        assertEquals(7, detail.getPosition());
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.regional_offset).equals("+42 h"));
        detail.onClick(activity.findViewById(R.id.regional_forward));
        assertEquals(0, detail.getPosition());

        // Called as a user drag to position 3, which gives 3 times 6 = +18 h.
        detail.onProgressChanged(activity.findViewById(R.id.regional_slider), 3, true);
        assertEquals(3, detail.getPosition());
        assertEquals("+18 h", text(activity.getWindow().getDecorView(), R.id.regional_offset));
        // Play/pause turns the animation back on after the rewind stopped it.
        detail.onClick(activity.findViewById(R.id.regional_play_pause));
        assertTrue(detail.isAnimating());
    }

    @Test
    public void failedSlidesFetchesStillHideTheSpinner() throws Exception {
        MainActivity activity = startMain();
        View spinner = activity.findViewById(R.id.loading_spinner);
        // Waits for the start's own loads first, so the later wait covers only the regional
        // refresh.
        idleUntil(() -> spinner.getVisibility() == View.GONE);
        // Posting DataUpdateRequired.RegionalForecast asks for the regional data again.
        BusManager.get().post(new DataUpdateRequired.RegionalForecast());
        // The categories arrive, and the network drops as their slides are asked for
        Object networkDrop = new Object() {
            // Otto calls this method for every LoadingEvent posted while the object is registered,
            // and each call runs stopApi.
            @Subscribe
            public void loading(LoadingEvent event) {
                stopApi();
            }
        };
        BusManager.get().register(networkDrop);
        try {
            // The spinner must still reach GONE even though the slide requests failed.
            idleUntil(() -> spinner.getVisibility() == View.GONE);
        } finally {
            BusManager.get().unregister(networkDrop);
            startApi();
        }
    }
}
