/*
 * Carries one show-or-hide flag that is fixed at construction and read through shouldShow.
 */
package cr.co.ucr.miocimar.models.events;

public class LoadingEvent {
    private boolean show;

    public boolean shouldShow() {
        return show;
    }

    public LoadingEvent(boolean show) {
        this.show = show;
    }
}
