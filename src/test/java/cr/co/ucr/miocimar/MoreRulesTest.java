/*
 * Checks tourist-information and settings rules without the UI: building MFInformation from a
 * store map, delivery of active entries through TouristInfoViewmodel, extraction of YouTube ids
 * and thumbnails, and the language preference. It also checks that the shipped OrmLite config
 * matches what OrmLiteConfigUtil writes for the model classes.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import cr.co.ucr.miocimar.adapters.TouristInfoAdapter;
import cr.co.ucr.miocimar.adapters.Utils;
import cr.co.ucr.miocimar.managers.database.OrmliteDatabaseConfigUtil;
import cr.co.ucr.miocimar.models.MFInformation;
import cr.co.ucr.miocimar.models.viewmodel.TouristInfoViewmodel;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreRulesTest {

    @After
    public void defaultLocale() {
        // The language test changes the default locale, so each test ends by restoring Locale.US.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void informationFromAStoreMapKeepsOnlyActiveEntriesWithOrderTenByDefault() {
        // The same map is changed and reused, so each constructor sees its state at that moment.
        Map<String, Object> map = new HashMap<>();
        map.put("isActive", true);
        map.put("titleES", "Playas");
        MFInformation active = new MFInformation(map, null);
        assertTrue(active.isActive());
        assertEquals("Playas", active.getTitleES());
        // With no "order" key, the order is 10.
        assertEquals(10L, active.getOrder());

        map.put("order", 3L);
        assertEquals(3L, new MFInformation(map, null).getOrder());

        map.put("isActive", false);
        MFInformation inactive = new MFInformation(map, null);
        assertFalse(inactive.isActive());
        // The expected values show that an inactive entry reads no other fields: its title is null
        // and its order is 0 even though the map holds both.
        assertNull(inactive.getTitleES());
        assertEquals(0L, inactive.getOrder());
    }

    @Test
    public void observersRegisteredBeforeTheSnapshotReceiveTheActiveInformation() {
        TouristInfoViewmodel viewmodel = new TouristInfoViewmodel();
        List<List<MFInformation>> received = new ArrayList<>();
        // The observer is attached before any data arrives; the loop then idles the main looper
        // for up to 5 seconds until the latest list holds two entries.
        viewmodel.getInformation(FirebaseFirestore.getInstance()).observeForever(received::add);
        long deadline = System.currentTimeMillis() + 5000;
        while ((received.isEmpty() || received.get(received.size() - 1).size() < 2) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, received.get(received.size() - 1).size());
    }

    @Test
    public void youtubeIdIsTakenFromLongShortAndEmbedLinks() {
        // Long links drop everything after the ampersand, short links take the path, embed links
        // drop the query, other hosts give null, and the thumbnail URL is built from the extracted
        // id.
        assertEquals("abc", TouristInfoAdapter.getYoutubeVideoIdFromUrl("https://www.youtube.com/watch?v=abc&t=5"));
        assertEquals("abc", TouristInfoAdapter.getYoutubeVideoIdFromUrl("https://www.youtube.com/watch?v=abc&feature=youtu.be"));
        assertEquals("xyz", TouristInfoAdapter.getYoutubeVideoIdFromUrl("https://youtu.be/xyz"));
        assertEquals("e1", TouristInfoAdapter.getYoutubeVideoIdFromUrl("https://www.youtube.com/embed/e1?rel=0"));
        assertNull(TouristInfoAdapter.getYoutubeVideoIdFromUrl("https://example.com/video"));
        assertEquals("http://img.youtube.com/vi/xyz/0.jpg", TouristInfoAdapter.getYoutubeThumbnailUrlFromVideoUrl("https://youtu.be/xyz"));
    }

    @Test
    public void languageSettingPicksTheLocaleElseTheDeviceOne() {
        Context context = RuntimeEnvironment.getApplication();
        String key = context.getString(R.string.pref_language_key);
        // Value "1" selects Spanish and "2" English; "0" follows the default locale, which is
        // Locale.US here and then es-CR.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "1").commit();
        assertEquals("es", Utils.getCurrentLocale(context).getLanguage());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "2").commit();
        assertEquals("en", Utils.getCurrentLocale(context).getLanguage());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "0").commit();
        assertEquals("en", Utils.getCurrentLocale(context).getLanguage());
        Locale.setDefault(new Locale("es", "CR"));
        assertEquals("es", Utils.getCurrentLocale(context).getLanguage());
    }

    @Test
    public void shippedOrmliteConfigIsTheToolsOutputForTheSevenModels() throws Exception {
        // The model list is a private static field, read by reflection and handed to the OrmLite
        // tool.
        Field classes = OrmliteDatabaseConfigUtil.class.getDeclaredField("classes");
        classes.setAccessible(true);
        ByteArrayOutputStream generated = new ByteArrayOutputStream();
        OrmLiteConfigUtil.writeConfigFile(generated, (Class<?>[]) classes.get(null));
        String shipped = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ormlite_config.txt")), StandardCharsets.UTF_8);
        // Drops the "generated on" line from both sides before comparing, since it differs from
        // one run to the next.
        String dated = "# generated on [^\\n]*\\n";
        assertEquals(generated.toString("UTF-8").replaceAll(dated, ""), shipped.replaceAll(dated, ""));
        // Split yields one more piece than there are table-start markers, so seven tables give
        // eight pieces.
        assertEquals(7, shipped.split("# --table-start--").length - 1);
    }
}
