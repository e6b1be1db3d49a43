/*
 * Media grid for light masks: MediaAdapter unchanged, with R.id.ImgLightMask set as each thumbnail
 * view's id.
 */
package adapters;

import android.content.Context;

import java.util.List;

import models.MediaItem;
import writes.burmesetext.onphoto.R;

public class LightMaskAdapter extends MediaAdapter {

	public LightMaskAdapter(Context context, List<MediaItem> items, List<Boolean> idle, List<Boolean> unpicked) {
		super(context, items, idle, unpicked, R.id.ImgLightMask);
	}
}
