/*
 * Shows a grid of color swatches from a list of ARGB ints, with a parallel flags list that
 * controls each selection mark. A click reports the position, the swatch view and the color as a
 * decimal string to the shared listener.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import writes.burmesetext.onphoto.R;

public class ColorAdapter extends ItemAdapter<ColorAdapter.Holder> {

	private final List<Integer> colors;
	private final List<Boolean> flags;

	public ColorAdapter(Context context, List<Integer> colors, List<Boolean> flags) {
		this(context, colors, flags, R.id.color_Iv);
	}

	protected ColorAdapter(Context context, List<Integer> colors, List<Boolean> flags, int itemId) {
		super(context, itemId);
		this.colors = colors;
		this.flags = flags;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflate(R.layout.item_color, parent));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.swatch.setBackgroundColor(colors.get(position));
		// A true flag hides the mark, and the listener receives the inverse as isSelected.
		holder.mark.setVisibility(flags.get(position) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public int getItemCount() {
		return colors.size();
	}

	public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final ImageView swatch;
		final View mark;

		Holder(View view) {
			super(view);
			swatch = (ImageView) view.findViewById(R.id.colorSwatch);
			mark = view.findViewById(R.id.colorSelected);
			// The id goes on the swatch rather than the row, and the swatch is also the view
			// handed to the listener.
			swatch.setId(itemId);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			int position = getBindingAdapterPosition();
			// String.valueOf on an opaque color gives a negative number: black #000000 yields
			// -16777216.
			listener.onImageSelected(position, swatch, String.valueOf(colors.get(position)), !flags.get(position));
		}
	}
}
