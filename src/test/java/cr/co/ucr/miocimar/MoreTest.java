/*
 * Robolectric tests that open the app's More tab from the bottom navigation and check each option
 * it offers: the information carousel and its links, the live video, contact and disclaimer
 * options, the settings screen, and the about-us and welcome fragments. openMore selects the tab
 * and waits for its version line. choose clicks an option and waits for the view it should show,
 * so each check starts from a screen that has loaded. The text, title and link helpers read what
 * the views render. The @After hook resets the default locale because one test switches the app
 * language.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.adapters.LinkAdapter;
import cr.co.ucr.miocimar.fragments.AboutUsFragment;
import cr.co.ucr.miocimar.fragments.SettingsFragment;
import cr.co.ucr.miocimar.fragments.WelcomeFragment;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.MFInformation;
import cr.co.ucr.miocimar.models.MFLink;
import cr.co.ucr.miocimar.models.events.TouristInformationDetail;
import cr.co.ucr.miocimar.utils.UrlTextNoUnderline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTestSupport {

    /**
     * Selects the "mas" item and idles until the more_version view exists, so callers can find the
     * option views before they look them up.
     */
    private MainActivity openMore() {
        MainActivity activity = startMain();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.mas);
        idleUntil(() -> activity.findViewById(R.id.more_version) != null);
        return activity;
    }

    /**
     * A shownView of 0 means the option shows no view of its own, for example when it starts
     * another activity, so the wait returns at once.
     */
    private static void choose(MainActivity activity, int option, int shownView) {
        activity.findViewById(option).performClick();
        idleUntil(() -> shownView == 0 || activity.findViewById(shownView) != null);
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Requires exactly one URLSpan, of the UrlTextNoUnderline subclass, pointing at url. Taps must
     * also be routed through LinkMovementMethod, because without it the span is drawn but does not
     * respond to clicks.
     */
    private static void assertLinksWithoutUnderline(TextView view, String url) {
        Spanned text = (Spanned) view.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0] instanceof UrlTextNoUnderline);
        assertEquals(url, links[0].getURL());
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
    }

    /**
     * Runs after every test, because the language test changes the default locale and later tests
     * compare English strings.
     */
    @After
    public void defaultLocale() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void informationShowsActiveItemsAndLinksInOrderAndOpensTheirDetail() {
        MainActivity activity = openMore();
        choose(activity, R.id.more_info, R.id.recycler_view_tourist);
        RecyclerView carousel = activity.findViewById(R.id.recycler_view_tourist);
        RecyclerView links = activity.findViewById(R.id.links_recycler);
        // Both lists fill from data that arrives later, so the test waits for two rows in each.
        // The expected titles show that only the active items appear, in their stored order.
        idleUntil(() -> carousel.getChildCount() == 2 && links.getChildCount() == 2);
        assertEquals("Safe beaches", text(carousel.getChildAt(0), R.id.info_title));
        assertEquals("Rip currents", text(carousel.getChildAt(1), R.id.info_title));
        assertEquals("National Weather Institute", text(links.getChildAt(0), R.id.tourist_link));

        // Tapping a link row starts an activity whose data is that link's address.
        links.getChildAt(1).performClick();
        assertEquals("http://www.cne.go.cr", shadowOf(activity).getNextStartedActivity().getDataString());

        // Opening the first item shows image_carousel as visible, which means this item has
        // images.
        carousel.getChildAt(0).performClick();
        idleUntil(() -> activity.findViewById(R.id.image_carousel) != null
                && activity.findViewById(R.id.image_carousel).getVisibility() == View.VISIBLE);
        assertEquals("Safe beaches", text(activity.getWindow().getDecorView(), R.id.subtitle));
        assertEquals("Swim at beaches with lifeguards and follow the warning flags.",
                text(activity.getWindow().getDecorView(), R.id.content));

        // Looked up before the full-screen image opens, so its visibility can be checked while
        // that image is shown and again after it closes.
        View navigation = activity.findViewById(R.id.bottom_nav_view);
        activity.findViewById(R.id.image_carousel).performClick();
        idleUntil(() -> activity.findViewById(R.id.full_screen_image) != null);
        assertEquals(View.GONE, navigation.getVisibility());
        // Popping the full-screen entry must bring the bottom bar back to VISIBLE.
        activity.getSupportFragmentManager().popBackStack();
        idleUntil(() -> activity.findViewById(R.id.full_screen_image) == null);
        assertEquals(View.VISIBLE, navigation.getVisibility());

        // The video item's image opens its link
        activity.getSupportFragmentManager().popBackStack();
        // After the second pop the list is found again instead of reusing the carousel reference
        // taken earlier.
        idleUntil(() -> activity.findViewById(R.id.recycler_view_tourist) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view_tourist)).getChildCount() == 2);
        ((RecyclerView) activity.findViewById(R.id.recycler_view_tourist)).getChildAt(1).performClick();
        idleUntil(() -> activity.findViewById(R.id.image_carousel) != null);
        assertEquals("Rip currents", text(activity.getWindow().getDecorView(), R.id.subtitle));
        // For this item, a click on the image starts an activity with the video link instead of
        // opening the full-screen image.
        activity.findViewById(R.id.image_carousel).performClick();
        assertEquals("https://www.youtube.com/watch?v=rip0current", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void informationWithoutAddressOrImagesAndLeavingIt() {
        MainActivity activity = openMore();
        choose(activity, R.id.more_info, R.id.recycler_view_tourist);
        RecyclerView links = activity.findViewById(R.id.links_recycler);
        idleUntil(() -> links.getChildCount() == 2);

        // A link without an address does nothing when tapped
        List<MFLink> bare = new ArrayList<>(List.of(new MFLink(true, "Sin dirección", "No address", null)));
        ((LinkAdapter) links.getAdapter()).setItems(bare);
        idleUntil(() -> links.getChildCount() == 1);
        // Clears the intents started earlier, so the null check below refers only to this tap.
        shadowOf(activity).clearNextStartedActivities();
        links.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An item with neither images nor a link opens its text
        MFInformation plain = new MFInformation();
        plain.setTitleEN("Tides");
        plain.setDescriptionTextEN("High tides come twice a day.");
        // Posting TouristInformationDetail on the bus opens the detail screen directly, without
        // tapping a carousel row.
        BusManager.get().post(new TouristInformationDetail(plain, false));
        idleUntil(() -> activity.findViewById(R.id.subtitle) != null);
        assertEquals("High tides come twice a day.", text(activity.getWindow().getDecorView(), R.id.content));

        // Leaving the screen stops its observers
        LiveData<List<MFInformation>> information = activity.getTouristInfoViewmodel().getInformation(FirebaseFirestore.getInstance());
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.nav_tides);
        // information was obtained before navigating away. Once the screen is gone, that LiveData
        // must report no observers left.
        idleUntil(() -> activity.findViewById(R.id.recycler_view_tourist) == null);
        assertFalse(information.hasObservers());
    }

    @Test
    public void liveContactAndDisclaimerOptions() {
        MainActivity activity = openMore();
        // The expected value is built from the current calendar year, so the check stays valid
        // from year to year.
        assertEquals("© " + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + " · version 3.0.6",
                text(activity.getWindow().getDecorView(), R.id.more_version));
        // The live option starts an external view intent, so no view is waited for. Its data must
        // equal the more_youtube_video string.
        choose(activity, R.id.more_youtube, 0);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals(activity.getString(R.string.more_youtube_video), live.getDataString());

        choose(activity, R.id.more_contact, R.id.contact_info);
        assertEquals("Contact", title(activity));
        assertLinksWithoutUnderline(activity.findViewById(R.id.cne_web), "https://www.cne.go.cr");
        assertLinksWithoutUnderline(activity.findViewById(R.id.contact_info), "mailto:mio.cimar@ucr.ac.cr");

        // Goes back to the More menu so the disclaimer option can be clicked.
        activity.getSupportFragmentManager().popBackStack();
        idleUntil(() -> activity.findViewById(R.id.more_disclaimer) != null);
        choose(activity, R.id.more_disclaimer, R.id.content);
        assertEquals("Disclaimer", title(activity));
        // Only the start of the disclaimer text is compared.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.content).startsWith("The forecasts are estimates"));
    }

    @Test
    public void settingsChangeUnitsAndLanguageWhichRestartsInThatLanguage() {
        MainActivity activity = openMore();
        choose(activity, R.id.more_settings, 0);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        assertEquals("Settings", title(activity));
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // callChangeListener checks that the listener accepts the value, and setValue then stores
        // it the way a user's choice would. The value "1" ends up in the default shared
        // preferences.
        ListPreference height = settings.findPreference("pref_height_unit");
        assertTrue(height.callChangeListener("1"));
        height.setValue("1");
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_height_unit", ""));

        // The restart itself ends the process, so its delay is never run here
        ListPreference language = settings.findPreference("pref_language");
        assertTrue(language.callChangeListener("1"));
        language.setValue("1");
        // A condition that is already true just lets pending main-thread work run, so the toast
        // posted by the listener exists before it is read.
        idleUntil(() -> true);
        assertEquals("The app will restart in the chosen language", ShadowToast.getTextOfLatestToast());

        // A new MainActivity takes the place of the restart. It must pick up the saved language
        // "1", which shows Spanish titles in the toolbar and the navigation menu.
        MainActivity restarted = startMain();
        idleUntil(() -> restarted.findViewById(R.id.notification_pager) != null);
        assertEquals("Pronósticos", title(restarted));
        assertEquals("Mareas", ((BottomNavigationView) restarted.findViewById(R.id.bottom_nav_view))
                .getMenu().findItem(R.id.nav_tides).getTitle().toString());
    }

    @Test
    public void aboutUsAndWelcomeShowTheirContentWhenAHostAddsThem() {
        // Both fragments are put straight into the container. commitNow runs the transaction
        // synchronously, so their views can be read at once.
        MainActivity activity = startMain();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AboutUsFragment.newInstance()).commitNow();
        assertEquals("About us", title(activity));
        TextView about = activity.findViewById(R.id.content);
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
        // Only the first span's address is checked here, unlike assertLinksWithoutUnderline.
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class);
        assertEquals("https://www.cimar.ucr.ac.cr", links[0].getURL());

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WelcomeFragment.newInstance("Bienvenido", "Pronósticos del mar", R.drawable.moon_17, true))
                .commitNow();
        assertEquals("Bienvenido", text(activity.getWindow().getDecorView(), R.id.welcome_title));
        assertEquals("Pronósticos del mar", text(activity.getWindow().getDecorView(), R.id.welcome_text));
        // The drawable shadow records which resource it was created from, which shows the image
        // passed to newInstance was used.
        assertEquals(R.drawable.moon_17, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.welcome_image))
                .getDrawable()).getCreatedFromResId());
    }
}
