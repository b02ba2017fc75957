/*
 * Plays one forecast category's slides as a looping image animation with play/pause, step buttons
 * and a seek bar. refreshFromDB loads the category by id and its slides by ascending date, sizes
 * the seek bar and preloads every image. It then shows the current slide and starts the animation
 * once that image is ready. The animation is a Runnable on a Handler: each tick advances position,
 * loads that slide with Glide and posts the next tick only after the image callback, so frames
 * never outrun loading. The stepping helpers, seek bar, buttons and runnable all share position.
 * The category id must be set through getInstance, and onResume creates the handler before
 * anything can start or stop the animation.
 */
package cr.co.ucr.miocimar.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.activities.PagerHelpActivity;
import cr.co.ucr.miocimar.adapters.Utils;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.models.RegionalForecastSlide;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Hours;

public class RegionalForecastDetailFragment extends MIOFragment
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Gap between one frame finishing its load and the next step; the very first step waits 1000
     * ms instead (initAnimation).
     */
    private static final int ANIMATION_INTERVAL_MILLIS = 500;
    private RegionalForecast category;
    private List<RegionalForecastSlide> slides;
    private ImageView animationView;
    private ImageButton playPause, rewind, forward;
    private SeekBar slider;
    private TextView timestamp, offset;
    private ProgressBar loadingFrame;
    /**
     * Index into slides shared by all controls; refreshFromDB does not reset it, so a reload shows
     * the same index again.
     */
    private int position = 0;
    private int categoryId;
    private boolean animating = false;
    /**
     * setAnimating uses this, so it must exist first; onResume creates it before refreshFromDB can
     * start the animation.
     */
    Handler handler;
    /**
     * Date of the earliest slide, the zero point for the hour offset; it is only updated when
     * slides were found.
     */
    private Date firstDate;

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        // Starting always schedules a new first tick, so callers check isAnimating before turning
        // it on.
        this.animating = animating;
        playPause.setImageResource(animating ? R.drawable.pause : R.drawable.play);
        // Removing queued ticks stops the loop; a load already in flight still completes but
        // reposts only while animating is true.
        if (!animating)
            handler.removeCallbacks(animation);
        else
            initAnimation();
    }

    /**
     * Wraps past the end: with 5 slides and position 4 it returns 0; with false it only peeks
     * without moving.
     */
    public int getNextPosition(boolean shouldIncrement) {
        int nextPosition = position + 1;
        if (nextPosition >= slides.size())
            nextPosition = 0;

        if (shouldIncrement)
            position = nextPosition;

        return nextPosition;
    }

    /**
     * Wraps below zero: with 5 slides and position 0 it returns 4; with false position is left
     * unchanged.
     */
    public int getLastPosition(boolean shouldDecrement) {
        int lastPosition = position - 1;
        if (lastPosition < 0)
            lastPosition = slides.size() - 1;

        if (shouldDecrement)
            position = lastPosition;

        return lastPosition;
    }

    public int getPosition() {
        return position;
    }

    public static RegionalForecastDetailFragment getInstance(int id) {
        RegionalForecastDetailFragment fragment = new RegionalForecastDetailFragment();
        fragment.setCategoryId(id);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu adds the comment action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_regional_forecast, container, false);

        animationView = v.findViewById(R.id.regional_animation);

        slider = v.findViewById(R.id.regional_slider);
        slider.setOnSeekBarChangeListener(this);

        playPause = v.findViewById(R.id.regional_play_pause);
        rewind = v.findViewById(R.id.regional_rewind);
        forward = v.findViewById(R.id.regional_forward);

        playPause.setOnClickListener(this);
        rewind.setOnClickListener(this);
        forward.setOnClickListener(this);

        timestamp = v.findViewById(R.id.regional_timestamp);
        offset = v.findViewById(R.id.regional_offset);

        loadingFrame = v.findViewById(R.id.regional_loading);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        handler = new Handler();
        refreshFromDB();

        BusManager.get().register(this);

        getTracker().setScreenName("Regional forecast category detail");
        // Custom dimension 1 carries the category's Spanish name; category was just loaded by
        // refreshFromDB.
        getTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, category.getSpanishName()).build());
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.get().unregister(this);
        setAnimating(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_regional_forecast, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the help pager with this category's name and text in the device locale.
        if (item.getItemId() == R.id.regional_forecast_action_comment) {
            Locale locale = getContext().getResources().getConfiguration().locale;

            Intent intent = new Intent(getContext(), PagerHelpActivity.class);
            intent.putExtra(PagerHelpActivity.CATEGORY, getString(R.string.comment_category_regional_forecast));
            intent.putExtra(PagerHelpActivity.TITLE, category.getName(locale));
            intent.putExtra(PagerHelpActivity.COMMENT, category.getText(locale));
            getContext().startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void dataUpdated(DataUpdatedFor.RegionalForecastRegion event) {
        // Compares by reference, so the reload runs only when the event carries the same object as
        // the loaded category.
        if (event.getCategory() == category)
            refreshFromDB();
    }

    @Override
    void refreshFromDB() {
        try {
            category = getDBHelper().getRegionalDao().queryForId(getCategoryId());
            // Slides are matched by forecastId and sorted by ascending date, so index 0 is the
            // earliest and sets firstDate.
            slides = getDBHelper().getRegionalSlideDao()
                    .queryBuilder().orderBy("date", true).where().eq("forecastId", category.getId()).query();

            if (slides.size() > 0)
                firstDate = slides.get(0).getDate();

            // Attaches the slides so displayCategory reads them from the category.
            category.setSlides(slides);
            displayCategory(category);
            // The animation starts once the current slide's image finishes, whether it loaded or
            // failed; the flag is ignored.
            showSlide(position, shouldShow -> {
                if (!isAnimating())
                    setAnimating(true);
            });

            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (actionBar != null) {
                final Locale locale = getContext().getResources().getConfiguration().locale;
                actionBar.setTitle(category.getName(locale));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void displayCategory(RegionalForecast category) {
        List<RegionalForecastSlide> slides = category.getSlides();
        // Max is count minus one so progress maps to slide indices: 6 slides give progress 0 to 5.
        slider.setMax(slides.size() - 1);
        slider.setProgress(0);

        if (getContext() == null) return;

        // Preloading fills Glide's cache so animation frames later load quickly.
        for (RegionalForecastSlide slide : slides)
            Glide.with(getContext()).load(slide.getSlideUrl()).preload();
    }

    /**
     * Two loads: first the slide at the current position field, used as placeholder, then the
     * requested slide with a 200 ms cross-fade, so the fade starts from the frame shown. Indices
     * outside the list are ignored.
     */
    private void showSlide(final int position, final ImageReadyListener listener) {
        if (position >= slides.size() || position < 0)
            return;

        if (getContext() == null) return;

        Glide.with(getContext()).asDrawable().load(slides.get(getPosition()).getSlideUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The loading indicator is hidden as soon as the first image arrives.
                        loadingFrame.setVisibility(View.INVISIBLE);
                        RequestOptions options = new RequestOptions().placeholder(resource);

                        if (getContext() == null) return;
                        Glide.with(getContext()).load(slides.get(position).getSlideUrl())
                                .apply(options)
                                .transition(DrawableTransitionOptions.withCrossFade(200))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (listener != null)
                                            listener.onImageReady(false);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (listener != null)
                                            listener.onImageReady(true);

                                        // A programmatic progress change reaches onProgressChanged
                                        // with fromUser false and is ignored, so there is no loop.
                                        slider.setProgress(position);
                                        showSlideData(position);

                                        return false;
                                    }
                                }).into(animationView);
                    }
                });
    }

    private void showSlideData(int position) {
        Date date = slides.get(position).getDate();
        timestamp.setText(Utils.getShortDateTime(requireContext(), date));

        DateTime presentDate = new DateTime(date);
        DateTime initialDate = new DateTime(firstDate);

        // Whole hours from the first slide: 06:00 first and 18:00 here gives 12, filled into the
        // offset format.
        Hours hours = Hours.hoursBetween(initialDate, presentDate);
        String format = getString(R.string.date_format_hour_offset);
        offset.setText(String.format(format, hours.getHours()));
    }

    private void initAnimation() {
        handler.postDelayed(animation, 1000);
    }

    final Runnable animation = new Runnable() {

        @Override
        public void run() {
            // A tick may already be queued when stopping, so it checks again before doing
            // anything.
            if (!isAnimating()) return;

            try {
                // Moves position forward with wrap, then loads it; the next tick is posted only
                // from the image callback and only if still animating.
                getActivity().runOnUiThread(() -> showSlide(getNextPosition(true), shouldShow -> {
                    if (isAnimating())
                        handler.postDelayed(animation, ANIMATION_INTERVAL_MILLIS);
                }));
            } catch (Exception e) {
                // On any exception, such as no activity, it retries after the interval; the next
                // run checks isAnimating first.
                handler.postDelayed(this, ANIMATION_INTERVAL_MILLIS);
            }
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act: text updates at once, position moves, and the image loads without a
        // listener so the animation does not restart.
        if (fromUser) {
            showSlideData(progress);
            position = progress;
            showSlide(progress, null);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching the seek bar stops the animation so ticks do not fight the drag.
        setAnimating(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // Rewind and forward stop the animation and then step one slide with wrap-around.
        if (v == playPause)
            setAnimating(!isAnimating());
        else if (v == rewind) {
            setAnimating(false);
            showSlide(getLastPosition(true), null);
        } else if (v == forward) {
            setAnimating(false);
            showSlide(getNextPosition(true), null);
        }
    }

    /**
     * Gets true when the image loaded and false when it failed; both callers here ignore the
     * value.
     */
    private interface ImageReadyListener {
        void onImageReady(boolean shouldAnimate);
    }
}
