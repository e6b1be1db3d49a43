/*
 * Click callback for the adapters: position, clicked view, item value and selection flag.
 */
package adapters;

import android.view.View;

public interface OnImageSelectedListener {
	void onImageSelected(int position, View view, String value, boolean isSelected);
}
