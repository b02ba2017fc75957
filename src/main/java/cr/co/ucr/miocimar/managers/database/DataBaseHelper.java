/*
 * Opens the app's SQLite database through OrmLite and creates tables for the seven model classes.
 * Table layouts come from a raw config resource generated by OrmliteDatabaseConfigUtil, so both
 * class lists must stay in step. onUpgrade runs whenever DATABASE_VERSION rises: it drops every
 * table, including older ones known only by name, and rebuilds them empty, so stored data is
 * discarded. DAOs are created on first request and cached in static fields shared by all helper
 * instances.
 */
package cr.co.ucr.miocimar.managers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.models.Notification;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.models.RegionalForecastSlide;
import cr.co.ucr.miocimar.models.TideEntry;
import cr.co.ucr.miocimar.models.TideRegion;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "todo";
    /**
     * Raising this number triggers onUpgrade on the next open; for example, going from 31 to 32
     * wipes and recreates every table.
     */
    private static final int DATABASE_VERSION = 31;
    private static Dao<LocalForecastRegion, Integer> localForecastRegionDao;
    private static Dao<LocalForecastEntry, Integer> localForecastEntriesDao;
    private static Dao<Notification, Integer> notificationsDao;
    private static Dao<RegionalForecast, Integer> regionalDao;
    private static Dao<RegionalForecastSlide, Integer> regionalSlidesDao;
    private static Dao<TideRegion, Integer> tideRegionDao;
    private static Dao<TideEntry, Integer> tideEntryDao;

    public DataBaseHelper(Context context) {
        // The null is the cursor factory; the last argument makes OrmLite read table definitions
        // from the prebuilt raw config resource.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // createTableIfNotExists lets this run both on a fresh install and again from onUpgrade
        // without failing on a table that still exists. An SQLException stops the remaining
        // creates and is only printed.
        try {
            TableUtils.createTableIfNotExists(connectionSource, LocalForecastRegion.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalForecastEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, Notification.class);
            TableUtils.createTableIfNotExists(connectionSource, RegionalForecast.class);
            TableUtils.createTableIfNotExists(connectionSource, RegionalForecastSlide.class);
            TableUtils.createTableIfNotExists(connectionSource, TideRegion.class);
            TableUtils.createTableIfNotExists(connectionSource, TideEntry.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // Legacy tables from earlier schema versions
        String[] tables = {"localItem", "warning", "regionalForecast", "tideForecast"};
        // These names are dropped with raw SQL because no current model class maps to them.
        for (String table : tables) {
            database.execSQL("DROP TABLE IF EXISTS " + table);
        }

        // The true argument ignores errors, so a table that does not exist is skipped instead of
        // throwing.
        try {
            TableUtils.dropTable(connectionSource, LocalForecastRegion.class, true);
            TableUtils.dropTable(connectionSource, LocalForecastEntry.class, true);
            TableUtils.dropTable(connectionSource, Notification.class, true);
            TableUtils.dropTable(connectionSource, RegionalForecast.class, true);
            TableUtils.dropTable(connectionSource, RegionalForecastSlide.class, true);
            TableUtils.dropTable(connectionSource, TideRegion.class, true);
            TableUtils.dropTable(connectionSource, TideEntry.class, true);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Rebuild the empty tables; the version numbers are not checked, so every upgrade path
        // ends in the same state.
        onCreate(database, connectionSource);

    }

    /**
     * Lazy cache: the first call asks OrmLite for the DAO, and later calls return the stored one.
     * The field is static, so it outlives this helper instance; the other getters below follow the
     * same pattern.
     */
    public Dao<LocalForecastRegion, Integer> getLocalForecastRegionDao()
            throws SQLException {
        if (localForecastRegionDao == null)
            localForecastRegionDao = getDao(LocalForecastRegion.class);
        return localForecastRegionDao;
    }

    public Dao<LocalForecastEntry, Integer> getLocalForecastEntriesDao()
            throws SQLException {
        if (localForecastEntriesDao == null)
            localForecastEntriesDao = getDao(LocalForecastEntry.class);
        return localForecastEntriesDao;
    }

    public Dao<Notification, Integer> getNotificationsDao()
            throws SQLException {
        if (notificationsDao == null)
            notificationsDao = getDao(Notification.class);
        return notificationsDao;
    }

    public Dao<RegionalForecast, Integer> getRegionalDao()
            throws SQLException {
        if (regionalDao == null)
            regionalDao = getDao(RegionalForecast.class);
        return regionalDao;
    }
    public Dao<RegionalForecastSlide, Integer> getRegionalSlideDao()
            throws SQLException {
        if (regionalSlidesDao == null)
            regionalSlidesDao = getDao(RegionalForecastSlide.class);
        return regionalSlidesDao;
    }
    public Dao<TideRegion, Integer> getTideRegionDao()
            throws SQLException {
        if (tideRegionDao == null)
            tideRegionDao = getDao(TideRegion.class);
        return tideRegionDao;
    }
    public Dao<TideEntry, Integer> getTideEntryDao()
            throws SQLException {
        if (tideEntryDao == null)
            tideEntryDao = getDao(TideEntry.class);
        return tideEntryDao;
    }
}
