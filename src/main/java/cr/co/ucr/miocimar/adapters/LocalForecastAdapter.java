/*
 * Abstract RecyclerView adapter base that lets callers swap forecast entries and set the Caribbean
 * flag without knowing the concrete adapter.
 */
package cr.co.ucr.miocimar.adapters;

import androidx.recyclerview.widget.RecyclerView;

import cr.co.ucr.miocimar.models.LocalForecastEntry;

import java.util.List;

public abstract class LocalForecastAdapter
	extends RecyclerView.Adapter<SimpleViewHolder> {

	abstract public void setCaribbean(boolean isCaribbean);
	abstract public void setLocalForecastEntries(List<LocalForecastEntry> entries);
}
