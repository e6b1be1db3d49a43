/*
 * Category list for stickers: CategoryAdapter unchanged, with R.id.llLatest set as the id of each
 * row view.
 */
package adapters;

import android.content.Context;

import java.util.List;

import models.CategoryItem;
import writes.burmesetext.onphoto.R;

public class StickerCategoryAdapter extends CategoryAdapter {

	public StickerCategoryAdapter(Context context, List<CategoryItem> items, List<Boolean> unhighlighted, List<Boolean> unpicked) {
		super(context, items, unhighlighted, unpicked, R.id.llLatest);
	}
}
