/*
 * Carries one show-or-hide flag, fixed at construction and read through shouldShow, as a type
 * separate from LoadingEvent.
 */
package cr.co.ucr.miocimar.models.events;

public class SwipeLoadingEvent {
    private boolean show;

    public boolean shouldShow() {
        return show;
    }

    public SwipeLoadingEvent(boolean show) {
        this.show = show;
    }
}
