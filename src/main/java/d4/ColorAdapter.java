package d4;

import android.content.Context;

import java.util.List;

import writes.burmesetext.onphoto.R;

public class ColorAdapter extends adapters.ColorAdapter {

	public ColorAdapter(Context context, List<Integer> colors, List<Boolean> flags) {
		super(context, colors, flags, R.id.drawcolor_Iv);
	}
}
