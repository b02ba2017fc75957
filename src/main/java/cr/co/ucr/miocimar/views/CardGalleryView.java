/*
 * A horizontal scroll view whose single child holds the cards side by side. After
 * initTouchListener, lifting or cancelling a touch smooth-scrolls so that the card whose left edge
 * is closest to the current scroll position sits at the left edge.
 */
package cr.co.ucr.miocimar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip of cards. Once initTouchListener has run, a drag that ends settles on the
 * card nearest to the left edge.
 */
public class CardGalleryView extends HorizontalScrollView {

    public CardGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    smoothScrollTo(nearestCardLeft(), 0);
                    // Returning true consumes the up or cancel event, so the scroll view's own
                    // handling of it does not run.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Expects child 0 to be a ViewGroup. Starts from 0 and keeps any left edge nearer to scrollX;
     * for example, lefts 0, 300 and 600 with scrollX 420 give 300.
     */
    private int nearestCardLeft() {
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int nearest = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            int left = strip.getChildAt(i).getLeft();
            if (Math.abs(left - getScrollX()) < Math.abs(nearest - getScrollX())) {
                nearest = left;
            }
        }
        return nearest;
    }
}
