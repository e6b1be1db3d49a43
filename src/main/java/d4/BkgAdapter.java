package d4;

import android.content.Context;

import java.util.List;

import m4.MediaItem;
import writes.burmesetext.onphoto.R;

public class BkgAdapter extends MediaAdapter {

	public BkgAdapter(Context context, List<MediaItem> items, List<Boolean> first, List<Boolean> second) {
		super(context, items, first, second, R.id.ImgBkg);
	}
}
