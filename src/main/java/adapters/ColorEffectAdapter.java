/*
 * Same swatch grid as ColorAdapter, but each swatch gets R.id.drawcolor_Iv instead of
 * R.id.color_Iv.
 */
package adapters;

import android.content.Context;

import java.util.List;

import writes.burmesetext.onphoto.R;

public class ColorEffectAdapter extends ColorAdapter {

	public ColorEffectAdapter(Context context, List<Integer> colors, List<Boolean> flags) {
		super(context, colors, flags, R.id.drawcolor_Iv);
	}
}
