/*
 * Shows media thumbnails through Universal Image Loader, using two parallel boolean lists. A false
 * idle flag shows the row's progress indicator, and a false unpicked flag shows the selected mark.
 * Clicks send the item's full URL, not its thumbnail URL, with isSelected as the inverse of
 * unpicked.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import models.MediaItem;
import writes.burmesetext.onphoto.R;

public abstract class MediaAdapter extends ItemAdapter<MediaAdapter.Holder> {

	private final List<MediaItem> items;
	private final List<Boolean> idle;
	private final List<Boolean> unpicked;

	protected MediaAdapter(Context context, List<MediaItem> items, List<Boolean> idle, List<Boolean> unpicked, int itemId) {
		super(context, itemId);
		this.items = items;
		this.idle = idle;
		this.unpicked = unpicked;
	}

	/**
	 * Call this after changing one position's idle or unpicked flag; it rebinds only that row.
	 */
	public void refreshItem(int position) {
		notifyItemChanged(position);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflate(R.layout.item_media, parent));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// UIL reads the assets under assets://, not the file:///android_asset/ of the "none" entries
		ImageLoader.getInstance().displayImage(items.get(position).getThumbUrl().replace("file:///android_asset/", "assets://"), holder.thumb);
		holder.progress.setVisibility(idle.get(position) ? View.GONE : View.VISIBLE);
		holder.mark.setVisibility(unpicked.get(position) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final ImageView thumb;
		final View progress;
		final View mark;

		Holder(View view) {
			super(view);
			thumb = (ImageView) view.findViewById(R.id.imgThumb);
			progress = view.findViewById(R.id.progressItem);
			mark = view.findViewById(R.id.selectedMark);
			// Each subclass's id lands on the thumbnail, which is also the view passed to the
			// listener.
			thumb.setId(itemId);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			int position = getBindingAdapterPosition();
			listener.onImageSelected(position, thumb, items.get(position).getUrl(), !unpicked.get(position));
		}
	}
}
