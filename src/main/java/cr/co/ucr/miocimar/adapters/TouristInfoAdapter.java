/*
 * Feeds a RecyclerView with information cards. Each card shows a Spanish or English title and a
 * picture, which is the item's first image or else a YouTube thumbnail built from its link.
 * setItems sorts and replaces the list. Binding sizes each card, reads the language from shared
 * preferences, loads the picture with Picasso and sends card clicks to the registered
 * OnInformationClicked callback. The static helpers turn a video link into an id and then into a
 * thumbnail address.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.MFInformation;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TouristInfoAdapter extends RecyclerView.Adapter<TouristInfoAdapter.TouristInfoViewHolder> {

    /**
     * May be null; getItemCount then reports 0 and binding skips all content.
     */
    private List<MFInformation> informationList;
    private int width;
    private Context context;
    /**
     * Rewritten on every bind; the click listener reads it at click time, so it reflects the most
     * recent bind.
     */
    private boolean spanishNews = false;

    private OnInformationClicked onInformationClicked;


    public TouristInfoAdapter(List<MFInformation> informationList, Context context, int width){
        this.informationList = informationList;
        this.context = context;
        this.width = width;
    }

    /**
     * Sorts the caller's list in place, ascending by order value, then redraws every row.
     */
    public void setItems(List<MFInformation> information){
        Collections.sort(information, (noticia, noticia2) -> Float.valueOf(noticia.getOrder()).compareTo(Float.valueOf(noticia2.getOrder())));
        this.informationList = information;
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public TouristInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_tourist_information_item, viewGroup, false);

        viewGroup.getLayoutParams();

        return new TouristInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TouristInfoViewHolder touristInfoViewHolder, int position) {

        touristInfoViewHolder.infoLinearLayout.requestLayout();

        // About 0.9 of the given width, rounded: width 1000 gives 900.0 + 0.5, which truncates to
        // 900.
        int noticeWidth = (int) ((width * .3) * 3 + 0.5f );

        touristInfoViewHolder.infoLinearLayout.getLayoutParams().width = noticeWidth;

        // Re-read for each row so a language change in preferences shows up on the next bind.
        spanishNews = getLanguageForNews();

        if(informationList != null){
            final MFInformation information = informationList.get(position);

            //Set title depending on current language
            if (isSpanish()) {
                touristInfoViewHolder.infoTitle.setText(information.getTitleES());
            }else {
                touristInfoViewHolder.infoTitle.setText(information.getTitleEN());
            }

            // Si tiene imagenes
            if (information.getImagesValues() != null && !information.getImagesValues().isEmpty()) {
                // Only the first image is shown.
                Picasso.get().load(information.getImagesValues().get(0).getUrl()).into(touristInfoViewHolder.infoImage);
            }
            //Or youtube video thumbnail
            else {
                Picasso.get().load(getYoutubeThumbnailUrlFromVideoUrl(information.getLink())).into(touristInfoViewHolder.infoImage);
            }

            // Captures the bind-time position; the language flag is read only when the card is
            // tapped.
            touristInfoViewHolder.infoCardview.setOnClickListener(view -> {
                if(onInformationClicked!= null) {
                    onInformationClicked.onInformationItemClicked(position, isSpanish());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if(informationList!= null) {
            return informationList.size();
        }
        return 0;
    }

    class TouristInfoViewHolder extends RecyclerView.ViewHolder{

        private ImageView infoImage;
        private TextView infoTitle;
        private CardView infoCardview;
        private LinearLayout infoLinearLayout;

        public TouristInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            infoImage = itemView.findViewById(R.id.info_image);
            infoTitle = itemView.findViewById(R.id.info_title);
            infoCardview = itemView.findViewById(R.id.info_card);
            infoLinearLayout = itemView.findViewById(R.id.info_layout);

        }
    }

    public interface OnInformationClicked {
        void onInformationItemClicked(int position, boolean isSpanish);
    }

    public void setOnInformationClicked(OnInformationClicked onInformationClicked) {
        this.onInformationClicked = onInformationClicked;
    }

    private boolean isSpanish() {
        return spanishNews;
    }

    /**
     * Stored language value "1" selects Spanish and "2" English; any other value falls back to
     * whether the device's display language name is "español".
     */
    private boolean getLanguageForNews() {
        String language = (String) PreferenceManager.getDefaultSharedPreferences(context).getAll()
                .get(context.getString(R.string.pref_language_key));
        switch (language){
            case "1":
                return true;
            case "2":
                return false;
            default:
                return Locale.getDefault().getDisplayLanguage().equals("español");
        }
    }

    public static String getYoutubeThumbnailUrlFromVideoUrl(String videoUrl) {
        String size = "/0.jpg";
        return "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videoUrl) + size;
    }

    /**
     * Removes the share suffix first so it can't end up in the returned id.
     */
    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        inUrl = inUrl.replace("&feature=youtu.be", "");
        // For short youtu.be links the id is everything after the last slash.
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        // The lookbehind requires watch?v=, /videos/ or embed/, then takes characters up to the
        // first #, & or ?. For example, "watch?v=abc&t=5" yields "abc".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return null; // Not found.
    }
}
