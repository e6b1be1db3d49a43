/*
 * Button whose size can be set in code. Width is taken as raw pixels or a LayoutParams constant,
 * while height is taken in dp and converted to pixels.
 */
package writes.burmesetext.onphoto.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

public class KeyboardButton extends AppCompatButton {

    public KeyboardButton(Context context) {
        super(context);
    }

    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeySize(int width, int height) {
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
                getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = getLayoutParams();
        // A button not yet attached may have no params, so new generic ones are made; otherwise
        // the existing params are edited in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, heightPx);
        } else {
            params.width = width;
            params.height = heightPx;
        }
        setLayoutParams(params);
    }
}
