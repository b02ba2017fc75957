/*
 * Records one scroll step: the horizontal and vertical deltas dx and dy, plus the RecyclerView
 * they came from. All three are fixed at construction and read through getters.
 */
package cr.co.ucr.miocimar.models.events;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollEvent {
    private int dx;
    private int dy;
    private RecyclerView origin;

    public ScrollEvent(int dx, int dy, RecyclerView origin) {
        this.dx = dx;
        this.dy = dy;
        this.origin = origin;
    }

    public RecyclerView getOrigin() {
        return origin;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }
}
