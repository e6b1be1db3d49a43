/*
 * Lists category names in a RecyclerView with a text filter. The three parallel lists are indexed
 * by original position. The shown list maps each visible row to that index, so binding and clicks
 * translate the row position through shown first. The constructor runs filter with an empty query,
 * which every name contains, so all categories start visible.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import models.CategoryItem;
import writes.burmesetext.onphoto.R;

public abstract class CategoryAdapter extends ItemAdapter<CategoryAdapter.Holder> {

	private final List<CategoryItem> items;
	private final List<Boolean> unhighlighted;
	private final List<Boolean> unpicked;
	private final List<Integer> shown = new ArrayList<Integer>();

	protected CategoryAdapter(Context context, List<CategoryItem> items, List<Boolean> unhighlighted, List<Boolean> unpicked, int itemId) {
		super(context, itemId);
		this.items = items;
		this.unhighlighted = unhighlighted;
		this.unpicked = unpicked;
		filter("");
	}

	/**
	 * Rebuilds shown from scratch in original order, lowercasing both sides with the default
	 * locale. Example: query "Lo" keeps "Love" and "Hello".
	 */
	public void filter(String query) {
		String text = query.toLowerCase(Locale.getDefault());
		shown.clear();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getCategory().toLowerCase(Locale.getDefault()).contains(text)) {
				shown.add(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflate(R.layout.item_category, parent));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		int index = shown.get(position);
		holder.text.setText(items.get(index).getCategory());
		// The row is selected when its unhighlighted flag is false, and the name is bold when its
		// unpicked flag is false.
		holder.itemView.setSelected(!unhighlighted.get(index));
		holder.text.setTypeface(null, unpicked.get(index) ? Typeface.NORMAL : Typeface.BOLD);
	}

	@Override
	public int getItemCount() {
		return shown.size();
	}

	public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final TextView text;

		Holder(View view) {
			super(view);
			text = (TextView) view.findViewById(R.id.txtCategory);
			view.setId(itemId);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The listener gets the original index and that item's name, not the filtered row
			// position.
			int index = shown.get(getBindingAdapterPosition());
			listener.onImageSelected(index, itemView, items.get(index).getName(), !unpicked.get(index));
		}
	}
}
