package adapters;

import android.content.Context;

import java.util.List;

import models.MediaItem;
import writes.burmesetext.onphoto.R;

public class FrameAdapter extends MediaAdapter {

	public FrameAdapter(Context context, List<MediaItem> items, List<Boolean> first, List<Boolean> second) {
		super(context, items, first, second, R.id.ImgFrame);
	}
}
