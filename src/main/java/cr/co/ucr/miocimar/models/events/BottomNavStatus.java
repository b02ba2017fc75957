/*
 * Holds one boolean show flag, set at construction, read through shouldShow and changeable
 * afterwards through setShouldShow.
 */
package cr.co.ucr.miocimar.models.events;

public class BottomNavStatus {
    boolean shouldShow;

    public BottomNavStatus(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public boolean shouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }
}
