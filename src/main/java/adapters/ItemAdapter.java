/*
 * Base for the RecyclerView adapters here. It holds the context used for inflation, the view id
 * that subclasses assign in their holders, and the OnImageSelectedListener that their click
 * handlers call.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

	protected final Context context;
	protected final int itemId;
	protected OnImageSelectedListener listener;

	protected ItemAdapter(Context context, int itemId) {
		this.context = context;
		this.itemId = itemId;
	}

	/**
	 * Holders call the listener with no null check, so it must be set before any row can be
	 * clicked.
	 */
	public void setOnImageSelectedListener(OnImageSelectedListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	protected View inflate(int layout, ViewGroup parent) {
		// attachToRoot false lets RecyclerView add the row itself while still applying the
		// parent's layout params.
		return LayoutInflater.from(context).inflate(layout, parent, false);
	}
}
