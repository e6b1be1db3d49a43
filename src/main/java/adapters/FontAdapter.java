/*
 * Shows font preview images that Glide fetches from a list of URLs, one row per URL. A click
 * passes the row position, the thumbnail view and that URL to the shared listener. isSelected is
 * always true because the adapter keeps no selection state.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import writes.burmesetext.onphoto.R;

public class FontAdapter extends ItemAdapter<FontAdapter.Holder> {

	private final ArrayList<String> thumbUrls;

	public FontAdapter(Context context, ArrayList<String> thumbUrls) {
		super(context, R.id.imgFonts);
		this.thumbUrls = thumbUrls;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflate(R.layout.item_font, parent));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Glide cancels any earlier load into the same ImageView, so a recycled row shows only the
		// image for its newest URL.
		Glide.with(context).load(thumbUrls.get(position)).into(holder.thumb);
	}

	@Override
	public int getItemCount() {
		return thumbUrls.size();
	}

	public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final ImageView thumb;

		Holder(View view) {
			super(view);
			thumb = (ImageView) view.findViewById(R.id.imgFonts);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			int position = getBindingAdapterPosition();
			listener.onImageSelected(position, thumb, thumbUrls.get(position), true);
		}
	}
}
