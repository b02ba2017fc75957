/*
 * Shows one tourist information item: a title and description in Spanish or English, plus a single
 * image. The item and language flag are read from the arguments in onCreate and used in
 * onCreateView. When the item has images, the first one is loaded and a tap posts its URL on the
 * bus. Otherwise a YouTube thumbnail derived from the item's link is loaded and a tap opens the
 * link. The placeholder stays visible until an image loads successfully.
 */
package cr.co.ucr.miocimar.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.MFImage;
import cr.co.ucr.miocimar.models.MFInformation;
import cr.co.ucr.miocimar.models.events.TouristInformationDetail;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TouristInfoDetailFragment extends Fragment {

    private MFInformation information;
    private Bundle bundle;
    /**
     * False unless the arguments say otherwise, so the English text is the default.
     */
    private boolean isSpanish = false;
    private ImageView carouselView, placeholder;


    public TouristInfoDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
            information = (MFInformation) bundle.getSerializable(getString(R.string.tourist_info_key));
            isSpanish = bundle.getBoolean(getString(R.string.is_spanish));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tourist_info_detail, container, false);

        TextView subtitle = view.findViewById(R.id.subtitle);
        TextView content = view.findViewById(R.id.content);

        placeholder = view.findViewById(R.id.image_carousel_ph);
        carouselView = view.findViewById(R.id.image_carousel);


        // With no information, both text views and the image keep their layout defaults.
        if(information != null){
            if(isSpanish){
                    subtitle.setText(information.getTitleES());
                    content.setText(information.getDescriptionTextES());
            }
            else{
                    subtitle.setText(information.getTitleEN());
                    content.setText(information.getDescriptionTextEN());
            }

            List<MFImage> imageList = information.getImagesValues();
            // With no images, a YouTube thumbnail is built from the link. Without a link nothing
            // loads and the placeholder stays.
            if(imageList == null || imageList.isEmpty()){
                Picasso.get().load(information.getLink() == null ? null : getYoutubeThumbnailUrlFromVideoUrl(information.getLink()))
                        .into(carouselView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The placeholder is hidden only on success; onError changes
                                // nothing, so the placeholder remains.
                                placeholder.setVisibility(View.GONE);
                                carouselView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                // A tap does nothing when the link is null or empty.
                carouselView.setOnClickListener(v -> {
                    String url = information.getLink();
                    if (url != null && !url.isEmpty()) {
                        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(information.getLink()));
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(information.getLink()));
                        try {
                            // Starts the first intent and falls back to the second when
                            // ActivityNotFoundException is thrown.
                            startActivity(appIntent);
                        } catch (ActivityNotFoundException ex) {
                            startActivity(webIntent);
                        }
                    }
                });

            }
            else {
                // Only the first image is shown, even when the list holds more.
                Picasso.get().load(imageList.get(0).getUrl()).into(carouselView, new Callback() {
                    @Override
                    public void onSuccess() {
                        placeholder.setVisibility(View.GONE);
                        carouselView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                carouselView.setOnClickListener(v -> {
                    // The first image's URL is read again at tap time and posted on the bus for a
                    // subscriber to show.
                    BusManager.get().post(new TouristInformationDetail.Image(information.getImagesValues().get(0).getUrl()));
                });
            }
        }

        return view;
    }

    /**
     * The item is stored as Serializable, so MFInformation must implement Serializable.
     */
    public static TouristInfoDetailFragment newInstance(MFInformation information, boolean isSpanish) {
        TouristInfoDetailFragment fragment = new TouristInfoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("TouristInfo", information);
        args.putBoolean("IsSpanish", isSpanish);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the video id into the thumbnail path; when no id is found, string concatenation puts
     * the text "null" there.
     */
    public static String getYoutubeThumbnailUrlFromVideoUrl(String videoUrl)
    {
        String videoId = getYoutubeVideoIdFromUrl(videoUrl);
        return "http://img.youtube.com/vi/" + videoId + "/0.jpg";
    }
    public static String getYoutubeVideoIdFromUrl(String inUrl)
    {
        // Removing this suffix first keeps it out of the id taken after the last slash below.
        inUrl = inUrl.replace("&feature=youtu.be", "");
        // Short youtu.be addresses carry the id as the last path segment, so one ending in /abc123
        // gives abc123; a query string after it stays attached to the id.
        if (inUrl.toLowerCase().contains("youtu.be"))
        {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        // The lookbehind matches right after watch?v=, /videos/ or embed/ and takes characters up
        // to the first #, & or ?; for example, an address ending in watch?v=abc123&t=5 yields
        // abc123.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if(matcher.find()){
            return matcher.group();
        } else {
            // Returns null when none of the recognised forms matches.
            return null;
        }
    }
}
