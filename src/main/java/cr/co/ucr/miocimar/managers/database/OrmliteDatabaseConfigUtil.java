/*
 * Build-time tool, run through main outside the app, that writes OrmLite's table config for the
 * seven model classes to ormlite_config.txt, which DataBaseHelper loads as R.raw.ormlite_config.
 */
package cr.co.ucr.miocimar.managers.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.models.Notification;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.models.RegionalForecastSlide;
import cr.co.ucr.miocimar.models.TideEntry;
import cr.co.ucr.miocimar.models.TideRegion;

import java.io.IOException;
import java.sql.SQLException;

public class OrmliteDatabaseConfigUtil extends OrmLiteConfigUtil {
    /**
     * Must list the same classes DataBaseHelper creates, or those tables get no config entry.
     */
    private static final Class<?>[] classes = new Class[]{LocalForecastRegion.class, LocalForecastEntry.class, Notification.class, RegionalForecast.class, RegionalForecastSlide.class, TideRegion.class, TideEntry.class};

    public OrmliteDatabaseConfigUtil() {
    }

    public static void main(String[] args) throws IOException, SQLException {
        writeConfigFile("ormlite_config.txt", classes);
    }
}
