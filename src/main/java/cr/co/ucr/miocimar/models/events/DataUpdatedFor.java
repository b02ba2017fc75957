/*
 * Nested classes that each stand for one kind of data being refreshed. The empty ones signal by
 * type alone. The others carry a TideRegion, a RegionalForecast, or a local forecast region with
 * its entry list. Unlike DataUpdateRequired, fields are set only in constructors and exposed only
 * through getters.
 */
package cr.co.ucr.miocimar.models.events;

import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.models.TideRegion;

import java.util.List;

public class DataUpdatedFor {
    public static class TideRegionList {

    }

    public static class TideRegionEntries {
        private TideRegion region;

        public TideRegionEntries(TideRegion region) {
            this.region = region;
        }

        public TideRegion getRegion() {
            return region;
        }
    }

    public static class RegionalForecasts {

    }

    /**
     * The field is named category but holds a RegionalForecast object, returned as is by
     * getCategory.
     */
    public static class RegionalForecastRegion {
        private RegionalForecast category;

        public RegionalForecastRegion(RegionalForecast category) {
            this.category = category;
        }

        public RegionalForecast getCategory() {
            return category;
        }
    }

    public static class LocalForecastRegionList {

    }

    /**
     * Pairs a region with its entry list. The list reference is stored exactly as passed, so
     * changes the sender makes to that list later are visible through getLocalForecastEntryList.
     */
    public static class LocalForecastRegionEntries {
        private LocalForecastRegion region;

        private List<LocalForecastEntry> localForecastEntryList;

        public LocalForecastRegionEntries(LocalForecastRegion region, List<LocalForecastEntry> localForecastEntryList) {
            this.region = region;
            this.localForecastEntryList = localForecastEntryList;
        }

        public List<LocalForecastEntry> getLocalForecastEntryList() {
            return localForecastEntryList;
        }

        public LocalForecastRegion getRegion() {
            return region;
        }
    }

    public static class Notifications {
    }
}
