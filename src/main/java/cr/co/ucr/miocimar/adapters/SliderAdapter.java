/*
 * Feeds a ViewPager with one page per comment card. Each page is inflated on demand in
 * instantiateItem, filled with the card's text and image resources, and added to the container.
 * The inflated view itself is returned as the page key, which is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.utils.CommentUtils;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    private Context context;
    private List<CommentUtils.CommentCardsResponse> commentCardsResponses;

    public SliderAdapter(Context context, List<CommentUtils.CommentCardsResponse> list)
    {
        this.context = context;
        commentCardsResponses = list;
    }

    @Override
    public int getCount() {
        return commentCardsResponses.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view as its key, so a page matches only its own view.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, and the view is added to the container further
        // down.
        View view = layoutInflater.inflate(R.layout.view_local_comment_card, null);

        TextView cardText = view.findViewById(R.id.card_text);
        ImageView cardIcon = view.findViewById(R.id.card_image);

        // getText keeps any styling in the string resource.
        cardText.setText(context.getText(commentCardsResponses.get(position).getStringResource()));
        cardIcon.setImageResource(commentCardsResponses.get(position).getAssetResource());

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,@NonNull Object object) {
        // The object here is the view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View)object);
    }
}
