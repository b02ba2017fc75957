/*
 * Renders one row per forecast day, each showing a date band and up to three comment cards for the
 * morning and three for the afternoon. The entry list is read in groups of four per day.
 * CommentUtils.dataForEntry turns an entry, together with the Caribbean flag, into card text and
 * icon resources. The setters only replace the stored list or flag and do not notify the
 * RecyclerView.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.utils.CommentUtils;
import cr.co.ucr.miocimar.views.CardGalleryView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import me.relex.circleindicator.CircleIndicator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class LocalForecastCommentAdapter extends LocalForecastAdapter {
	private ViewPager viewPager;
	private ViewPager viewPagerAfternoon;
	private CircleIndicator indicator;
	private CircleIndicator indicatorAfternoon;

	private List<LocalForecastEntry> localForecastEntries;
	private Context context;
	private boolean isCaribbean;

	public LocalForecastCommentAdapter(List<LocalForecastEntry> localForecastEntries, Context context) {
		this.setLocalForecastEntries(localForecastEntries);
		this.context = context;
		this.setCaribbean(false);
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_comment_cards, parent, false);
		CardGalleryView galleryViewMorning = v.findViewById(R.id.horizontal_scroll_morning);
		// Touch listeners are installed once when the row view is created, so recycled rows keep
		// them across binds.
		galleryViewMorning.initTouchListener();
		CardGalleryView galleryViewAfternoon = v.findViewById(R.id.horizontal_scroll_afternoon);
		galleryViewAfternoon.initTouchListener();
		return new SimpleViewHolder(v);
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder holder, int position) {
		View v = holder.view;

		// Load comment entries
		LocalForecastEntry morningEntry = localForecastEntries.get(position * 4 + 1);
		// Each day occupies four consecutive entries and only the second and third are used: for
		// position 1 the morning entry is index 5 and the afternoon entry index 6.
		LocalForecastEntry afternoonEntry = localForecastEntries.get(position * 4 + 2);

		// Check if selected forecast corresponds to today's
		// and change the date band color accordingly
		DateTime nowDateTime = new DateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()));
		LocalDateTime localDateTime = new LocalDateTime(morningEntry.getDate());
		LinearLayout dateBand = v.findViewById(R.id.date_band);

		// Today's row gets a black band and every other day a grey one, comparing calendar dates
		// in the device's default time zone.
		if (nowDateTime.toLocalDate().isEqual(localDateTime.toLocalDate())) {
			dateBand.setBackgroundResource(R.color.mio_black);
		} else {
			dateBand.setBackgroundResource(R.color.mio_grey_500);
		}

		TextView dateLabel = v.findViewById(R.id.date_label);
		dateLabel.setText(Utils.getHeaderDate(context, morningEntry.getDate()));

		List<LocalForecastEntry> entriesList = new ArrayList<>();
		entriesList.add(morningEntry);
		entriesList.add(afternoonEntry);

		int[] cardIds = {
				R.id.card1,
				R.id.card2,
				R.id.card3,
				R.id.card4,
				R.id.card5,
				R.id.card6
		};
		// Shared across both entries, so the morning fills card1 to card3 and the afternoon fills
		// card4 to card6.
		int cardIndex = 0;
		for (LocalForecastEntry entry: entriesList) {
			List<CommentUtils.CommentCardsResponse> listCommentCards = CommentUtils.dataForEntry(entry, this.isCaribbean);
			List<CommentUtils.CommentCardsResponse> emptyCards = new ArrayList<>();

			for (int i = 0; i < 3; i++) {
				View card = v.findViewById(cardIds[cardIndex++]);
				// dataForEntry must return at least three items; a null item hides its card, and
				// since rows are recycled each card's visibility is set again on every bind.
				CommentUtils.CommentCardsResponse response = listCommentCards.get(i);
				if (response != null) {
					TextView cardText = card.findViewById(R.id.card_text);
					ImageView cardIcon = card.findViewById(R.id.card_image);
					cardText.setText(context.getText(response.getStringResource()));
					cardIcon.setImageResource(response.getAssetResource());
					card.setVisibility(View.VISIBLE);
				} else {
					card.setVisibility(View.GONE);
					emptyCards.add(response);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// Integer division drops any partial day: 10 entries give 2 rows and the last two entries
		// are never shown.
		return localForecastEntries.size() / 4;
	}

	@Override
	public void setLocalForecastEntries(List<LocalForecastEntry> entries) {
		this.localForecastEntries = entries;
	}

	@Override
	public void setCaribbean(boolean isCaribbean) {
		this.isCaribbean = isCaribbean;
	}
}
