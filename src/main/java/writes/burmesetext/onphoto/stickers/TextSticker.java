/*
 * Text sticker that lays its text out in a StaticLayout and draws it over an optional background.
 * Setters only store values; refresh() pushes them into the paint, rebuilds the layout and
 * recomputes the size, so it must run after changing text, font, size, shadow, alignment or box
 * height. applyGradient() alone updates colour and alpha on the existing layout.
 */
package writes.burmesetext.onphoto.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {

	private static final float DEFAULT_TEXT_SIZE = 24;

	private final Context context;
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private StaticLayout layout;
	private Drawable background;
	private String text = "";
	private int gradientStartColor = Color.BLACK;
	private int gradientEndColor = Color.BLACK;
	private Typeface typeface;
	private int alpha = 255;
	private float textSize;
	private int shadowDx, shadowDy, shadowRadius;
	private int shadowColor = Color.GRAY;
	/**
	 * Minimum box height in pixels, set through setHeight; the box is never shorter than the
	 * laid-out text.
	 */
	private int boxHeight;
	private boolean gradientEnabled;
	private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	private int width, height;

	public TextSticker(Context context) {
		this.context = context;
		refresh();
	}

	public void setBackgroundDrawable(Drawable background) {
		this.background = background;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setGradientStartColor(int color) {
		gradientStartColor = color;
	}

	public int getGradientStartColor() {
		return gradientStartColor;
	}

	public void setGradientEndColor(int color) {
		gradientEndColor = color;
	}

	public int getGradientEndColor() {
		return gradientEndColor;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setShadowOffset(int dx, int dy) {
		shadowDx = dx;
		shadowDy = dy;
	}

	public int getShadowDx() {
		return shadowDx;
	}

	public int getShadowDy() {
		return shadowDy;
	}

	public void setShadowRadius(int radius) {
		shadowRadius = radius;
	}

	public void setShadowColor(int color) {
		shadowColor = color;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public void setHeight(int height) {
		boxHeight = height;
	}

	public void setGradientEnabled(boolean gradientEnabled) {
		this.gradientEnabled = gradientEnabled;
	}

	public boolean isGradientEnabled() {
		return gradientEnabled;
	}

	public void setAlignment(Layout.Alignment alignment) {
		this.alignment = alignment;
	}

	public void applyGradient() {
		if (gradientEnabled) {
			// Vertical gradient over the text's height; Math.max(1, ...) keeps the end point apart
			// from the start.
			paint.setShader(new LinearGradient(0, 0, 0, Math.max(1, layout.getHeight()),
					gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
		} else {
			paint.setShader(null);
			paint.setColor(gradientStartColor);
		}
		// Set last because setColor also replaces the paint's alpha.
		paint.setAlpha(alpha);
	}

	public void refresh() {
		int oldWidth = width, oldHeight = height;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		paint.setTypeface(typeface);
		// Size is taken in sp and turned into pixels; zero or negative falls back to
		// DEFAULT_TEXT_SIZE.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize > 0 ? textSize : DEFAULT_TEXT_SIZE, metrics));
		paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		// Widest line of the text, capped at the screen width so longer text wraps; at least 1 so
		// empty text still builds a layout.
		int layoutWidth = (int) Math.ceil(Math.min(Layout.getDesiredWidth(text, paint), metrics.widthPixels));
		layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, layoutWidth))
				.setAlignment(alignment).build();
		width = layout.getWidth();
		height = Math.max(layout.getHeight(), boxHeight);
		applyGradient();
		// Shifts the box in local units by half the size change so its centre stays put: growing
		// from 100 to 140 wide moves it by -20. On the first call the old size is 0, so the text
		// is centred on the matrix origin.
		matrix.preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void draw(Canvas canvas) {
		if (background != null) {
			background.setBounds(0, 0, width, height);
			background.draw(canvas);
		}
		canvas.save();
		// Centres the text vertically when boxHeight makes the box taller than the layout.
		canvas.translate(0, (height - layout.getHeight()) / 2f);
		layout.draw(canvas);
		canvas.restore();
	}
}
