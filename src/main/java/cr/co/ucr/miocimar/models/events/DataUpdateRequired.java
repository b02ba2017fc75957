/*
 * Groups nested classes used as distinct message types. Tides carries a reference Date, and
 * TideRegionEntries carries a Date plus a TideRegion. The three empty classes carry no data and
 * signal by their type alone. All fields stay mutable through setters.
 */
package cr.co.ucr.miocimar.models.events;

import cr.co.ucr.miocimar.models.TideRegion;

import java.util.Date;

public class DataUpdateRequired {

    public static class Tides {
        private Date reference;

        public Date getReference() {
            return reference;
        }

        public void setReference(Date reference) {
            this.reference = reference;
        }

        public Tides(Date reference) {
            this.reference = reference;
        }
    }

    /**
     * Carries the TideRegion together with the reference date. The constructor takes the date
     * first and the region second, even though it assigns them in the other order.
     */
    public static class TideRegionEntries {
        private Date reference;
        private TideRegion region;

        public TideRegionEntries(Date reference, TideRegion region) {
            this.region = region;
            this.reference = reference;
        }

        public Date getReference() {
            return reference;
        }

        public void setReference(Date reference) {
            this.reference = reference;
        }

        public TideRegion getRegion() {
            return region;
        }

        public void setRegion(TideRegion region) {
            this.region = region;
        }
    }

    /**
     * Empty: the receiver tells this class apart from the other empty ones only by its type.
     */
    public static class RegionalForecast {

    }

    public static class LocalForecast {

    }

    public static class Notification {

    }
}
