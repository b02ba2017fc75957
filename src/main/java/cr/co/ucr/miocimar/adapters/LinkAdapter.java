/*
 * Shows a list of titled web links in a RecyclerView and opens the tapped link in a browser.
 * setItems sorts a new list by each link's order value and refreshes the view. Each bind resolves
 * the display language from preferences or the device locale to choose the Spanish or English
 * title. It also attaches a click listener that adds an http scheme when the URL lacks one, then
 * starts an ACTION_VIEW intent.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.MFLink;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, so nothing is bound.
     */
    private List<MFLink> linkList;
    private Context context;
    private OnLinkItemClicked onLinkItemClicked;
    private boolean spanishNews = false; //This variable verifies that the news language is Spanish of English, True is spanish

    public LinkAdapter(List<MFLink> linkList, Context context) {
        this.linkList = linkList;
        this.context = context;
    }

    /**
     * Sets the items in the linkList, then notifies that the
     * data has changed, so that new data is reflected correctly in the RecyclerView.
     *
     * @param newLinkList new items for the linkList
     */
    public void setItems(List<MFLink> newLinkList) {
        // sort the links by their order
        Collections.sort(newLinkList, (link, other) -> Float.valueOf(link.getOrder()).compareTo(Float.valueOf(other.getOrder())));
        // The list passed in is sorted in place and kept, not copied; for example orders 3, 1, 2
        // end up as 1, 2, 3.
        linkList = newLinkList;
        notifyDataSetChanged();
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_links, parent, false);
        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LinkViewHolder holder, int position) {
        // Recomputed on every bind, so a language change in settings applies to rows bound
        // afterwards.
        spanishNews = getLanguage();
        if (linkList != null){
            MFLink link = linkList.get(position);

            // A link with no URL gets its text cleared, so a recycled row does not keep an earlier
            // link's title.
            if (link.getUrl() != null && !link.getUrl().isEmpty()) {
                if (isSpanish()){
                    holder.url.setText(link.getTitleES());
                } else {
                    holder.url.setText(link.getTitleEN());
                }
            } else {
                holder.url.setText(null);
            }

            holder.url.setOnClickListener(view -> {
                String url = link.getUrl();
                // A link without a URL has nothing to open.
                if (url == null) return;
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(browserIntent);
            });


        }

    }

    @Override
    public int getItemCount() {
        if (linkList != null) {
            return linkList.size();
        } else return 0;
    }

    public void setOnLinkItemClicked(OnLinkItemClicked onLinkItemClicked){
        this.onLinkItemClicked = onLinkItemClicked;
    }

    private boolean isSpanish(){
        return spanishNews;
    }

    private boolean getLanguage() {
        boolean isSpanish;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> keys = prefs.getAll();
        // The preference is cast to String, so it must be stored as a string value such as "1" or
        // "2".
        String languageValue = (String) keys.get(context.getString(R.string.pref_language_key));
        // "1" forces Spanish, "2" forces English, anything else follows the device locale
        switch (languageValue) {
            case "2":
                isSpanish = false;
                break;
            case "1":
                isSpanish = true;
                break;
            default:
                // getDisplayLanguage names the language in the default locale itself, so a Spanish
                // locale yields "español" and any other locale yields a different word.
                String language = Locale.getDefault().getDisplayLanguage();
                isSpanish = language.equals("español");
                break;
        }
        return isSpanish;
    }

    class LinkViewHolder extends RecyclerView.ViewHolder {
        private TextView url;

        public LinkViewHolder(View itemView) {
            super(itemView);
            url = itemView.findViewById(R.id.tourist_link);
        }
    }

    public interface OnLinkItemClicked{
        void onLinkClicked(int position, boolean google);
    }
}
