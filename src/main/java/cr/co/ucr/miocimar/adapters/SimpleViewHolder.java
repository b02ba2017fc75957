package cr.co.ucr.miocimar.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple ViewHolder for all RecyclerView related tasks
 */
class SimpleViewHolder extends RecyclerView.ViewHolder {

  /**
   * Holds the same object as itemView, for direct access by the adapters.
   */
  public View view;

  SimpleViewHolder(View itemView) {
    super(itemView);
    view = itemView;
  }
}
