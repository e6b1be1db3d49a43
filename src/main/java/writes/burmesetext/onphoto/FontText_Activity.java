/*
 * Hosts an editor for styled text that goes onto a photo, with an on-screen Burmese key grid,
 * font, size, colour, gradient, shadow and opacity controls, and fonts fetched from a web service.
 * onCreate first calls findViews to locate views and build the key grid, then bindClicks,
 * bindSeekBars and bindCheckbox attach the listeners. Each control writes straight into inputText
 * and into public static style fields. Those fields keep their values across instances and are
 * read back when the activity starts with a "Msg" extra. The font tab posts a JSON request whose
 * reply fills parallel URL lists for a FontAdapter, and a thumbnail tap loads a cached font file
 * or downloads it with FontDownloadTask. Colour taps from ColorAdapter arrive in onImageSelected,
 * where colorTargetShadow and the gradient check box decide which value changes.
 */
package writes.burmesetext.onphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import adapters.ColorAdapter;
import adapters.FontAdapter;
import adapters.OnImageSelectedListener;

import listeners.RepeatTouchListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import requests.RequestBuilder;

import utils.AppState;
import utils.ColorPalette;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdsHelper;

import writes.burmesetext.onphoto.keyboard.KeyboardButton;

public class FontText_Activity extends Activity implements OnImageSelectedListener, OnClickListener, OnFocusChangeListener,
		OnTouchListener {

	/**
	 * Chooses what a colour tap in onImageSelected changes: false sends it to the text colour or a
	 * gradient end, true to the shadow colour. The colour and shadow tabs set it, and both share
	 * one adapter.
	 */
	public static boolean colorTargetShadow;
	/**
	 * Last value of the size seek bar, in the default unit of TextView.setTextSize (scaled
	 * pixels).
	 */
	public static int textSize;
	/**
	 * 1 while the custom key grid is shown and 0 after hideKeyboard; onBackPressed reads it so the
	 * first back press only hides the grid.
	 */
	static int keyboardVisible = 1;
	public static String[] tabLabels = { "Abc", "Abc", "Abc", "Abc", "Abc", "Abc" };
	public static ArrayList<String> fontNamesList=new ArrayList<String>();
	public ArrayList<String> thumbUrls=new ArrayList<String>();
	/**
	 * Text placed into inputText when the voice activity started with request code 1 returns
	 * RESULT_OK; onActivityResult reads this field, not the returned Intent.
	 */
	public static String speechResult="";
	private ImageView backIcon;
	private ImageView micIcon;
	private ImageView cancelIcon;
	private ImageView correctIcon;
	/**
	 * Static, so it points at the view found by the most recent findViews call; every style
	 * control writes directly to this view.
	 */
	public static EditText inputText;
	private SeekBar sizeSeek;
	private LinearLayout fontsLayout;
	private LinearLayout sizeLayout;
	private LinearLayout colorLayout;
	private LinearLayout shadowLayout;
	private LinearLayout effectsLayout;
	private ImageView noneIcon;
	private ImageView boldStyleIcon;
	private ImageView italicIcon;
	private ImageView boldItalicIcon;
	private ImageView font1Icon;
	private ImageView font2Icon;
	private ImageView font3Icon;
	private ImageView font4Icon;
	private ImageView font5Icon;
	private ImageView font6Icon;
	private ImageView fontStyleIcon;
	private ImageView colorIcon;
	private ImageView shadowColorIcon;
	private ImageView boldIcon;
	/**
	 * Static gradient toggle. Its listener in bindCheckbox applies or clears the shader, and
	 * onImageSelected checks it to choose between gradient and plain colour handling.
	 */
	public static CheckBox gradientCheck;
	private SeekBar opacitySeek;
	private SeekBar upShadowSeek;
	private SeekBar downShadowSeek;
	private SeekBar shadowRadiusSeek;
	private RecyclerView shadowRecycler;
	private RecyclerView colorRecycler;
	/**
	 * One flag per palette colour, all true at start and handed to ColorAdapter; onImageSelected
	 * keeps at most one false entry, at the selected position.
	 */
	List<Boolean> flags = new ArrayList<Boolean>();
	ColorAdapter colorAdapter;
	private ImageButton gradientImg1;
	private ImageButton gradientImg2;
	private TextView gradientText1;
	private TextView gradientText2;
	/**
	 * Swatch image decoded from assets; tintBitmap always gets a mutable ARGB_8888 copy of it, so
	 * this source stays untinted for the next tint.
	 */
	private Bitmap colorSwatchBitmap;
	public static int shadowColor = Color.GRAY;
	/**
	 * Start colour of the text gradient, which also serves as the plain text colour when the
	 * gradient is off; onCreate restores the text colour from it.
	 */
	public static int gradientColorStart=Color.BLACK;
	public static int gradientColorEnd=Color.BLACK;
	/**
	 * Width of one key in pixels, recomputed from screenWidth by each layout method.
	 */
	private int keyWidth;
	private int screenWidth;
	/**
	 * Which gradient end the next colour tap sets; the two swatch buttons set it and
	 * gradientStartMode together so only one end is active.
	 */
	protected boolean gradientEndMode;
	
	/**
	 * Shadow radius, offsets and shadowColor are stored together because setShadowLayer replaces
	 * the whole shadow; each setter reapplies the other stored values.
	 */
	public static int shadowRadius = 1;
	public static int shadowDx, shadowDy;
	private KeyboardButton numKey;
	private KeyboardButton changeKey;
	private ImageView keyChangeIcon;
	/**
	 * Static so the static hideKeyboard can reach them; they hold the views from the latest
	 * findViews call.
	 */
	private static RelativeLayout keyboardLayout;
	private static RelativeLayout keyboardContainer;
	/**
	 * Dialog shown while the font list request runs; fetchFontsFromServer treats a non-null value
	 * as a reason to dismiss it rather than send another request.
	 */
	private ProgressDialog progressDialog;
	private KeyboardButton backKey;
	private KeyboardButton spaceKey;
	private KeyboardButton doneKey;
	private RecyclerView fontsRecycler;
	private KeyboardButton languageKey;
	Vibrator vibrator;
	private SharedPreferences prefs;
	/**
	 * Typeface last chosen by a font or style control; onCreate reapplies it when the activity
	 * starts with a message.
	 */
	public static Typeface currentTypeface;
	/**
	 * Path of the font file being loaded; onImageSelected sets it before starting
	 * FontDownloadTask, and the task overwrites it, deletes it on failure and loads from it in
	 * onPostExecute.
	 */
	String fontFilePath;

	/**
	 * Attaches listeners to the toolbar, style, font and panel buttons; it runs after findViews
	 * because every field it touches must already hold its view.
	 */
	private void bindClicks() {
		keyChangeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showLanguageDialog();

			}
		});
		backIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FontText_Activity.this.onBackPressed();
			}
		});
		micIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FontText_Activity.this,
						VoiceRecognitionActivity.class);
				// The speech language code comes from speechLanguage, and request code 1 is what
				// onActivityResult matches.
				intent.putExtra("SpeechLng", speechLanguage);
				startActivityForResult(intent, 1);
			}
		});
		cancelIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves with RESULT_CANCELED, discarding the edit.
				FontText_Activity.this.setResult(RESULT_CANCELED);
				FontText_Activity.this.finish();
			}
		});
		correctIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text shows a toast and keeps the activity open; only non-empty text ends
				// with RESULT_OK. No data Intent is attached, so the text and style leave only
				// through the public static fields.
				if (!inputText.getText().toString().equalsIgnoreCase("")) {
					FontText_Activity.this.setResult(RESULT_OK);
					FontText_Activity.this.finish();
				} else {
					Toast.makeText(FontText_Activity.this, "Please enter Text",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		noneIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing null with a style makes TextView use the default family in that style,
				// so these four buttons drop any asset or downloaded font; the resulting typeface
				// is stored so a later start restores it.
				inputText.setTypeface(null, Typeface.NORMAL);
				currentTypeface = inputText.getTypeface();
			}
		});
		boldStyleIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputText.setTypeface(null, Typeface.BOLD);
				currentTypeface = inputText.getTypeface();
			}
		});
		italicIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputText.setTypeface(null, Typeface.ITALIC);
				currentTypeface = inputText.getTypeface();
			}
		});
		boldItalicIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputText.setTypeface(null, Typeface.BOLD_ITALIC);
				currentTypeface = inputText.getTypeface();
			}
		});
		font1Icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each asset font button builds a new Typeface from the bundled file on every tap
				// and stores it in currentTypeface before applying it.
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"OpenSans-Regular.ttf");
				inputText.setTypeface(currentTypeface);
			}
		});
		font2Icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"DancingScript-Regular.ttf");
				inputText.setTypeface(currentTypeface);
			}
		});
		font3Icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"Playball-Regular.ttf");
				inputText.setTypeface(currentTypeface);
			}
		});
		font4Icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"OpenSans-ExtraBoldItalic.ttf");
				inputText.setTypeface(currentTypeface);
			}
		});
		font5Icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"Marmelad-Regular.ttf");
				inputText.setTypeface(currentTypeface);
			}
		});
		font6Icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"AbrilFatface-Regular.ttf");
				inputText.setTypeface(currentTypeface);
			}
		});

		fontStyleIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tabs are exclusive: each tab button shows its own panel and hides the other
				// four, so adding a panel means updating every tab listener.
				fontsLayout.setVisibility(View.VISIBLE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.GONE);
				effectsLayout.setVisibility(View.GONE);
				// Each tap on the font tab requests the list again; see fetchFontsFromServer for
				// what a tap does while its dialog is still held.
				fetchFontsFromServer();
			}
		});
		colorIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text colour mode. The shared adapter is attached to the colour recycler, and
				// onImageSelected reads this flag to route the tap.
				colorTargetShadow=false;
				fontsLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.VISIBLE);
				effectsLayout.setVisibility(View.GONE);
				colorRecycler.setAdapter(colorAdapter);
			}
		});
		shadowColorIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shadow mode: the same adapter moves to the shadow recycler, so taps there change
				// shadowColor.
				colorTargetShadow=true;
				fontsLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.VISIBLE);
				colorLayout.setVisibility(View.GONE);
				effectsLayout.setVisibility(View.GONE);
				shadowRecycler.setAdapter(colorAdapter);
			}
		});
		boldIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fontsLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.GONE);
				effectsLayout.setVisibility(View.VISIBLE);
			}
		});

		gradientImg1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes the next colour tap set the start of the gradient; the end button below
				// does the reverse. Both flags are set so onImageSelected never updates both ends
				// at once.
				gradientStartMode=true; 
				gradientEndMode = false;
			}
		});

		gradientImg2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gradientStartMode = false;
				gradientEndMode = true;
			}
		});

	}

	/**
	 * Wires the size, shadow offset, shadow radius and opacity seek bars; the max values set here
	 * define the ranges the offset tables below are written for.
	 */
	private void bindSeekBars() {

		sizeSeek
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						Log.e("prog", "" + progress);
						// Progress goes straight to setTextSize, so a bar at 0 gives text of size
						// zero.
						inputText.setTextSize(progress);
						textSize = progress;
					}

				});
		// The range 0 to 220 matches the last bucket of the table below.
		upShadowSeek.setMax(220);
		upShadowSeek
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int i,
							boolean fromUser) {
						Log.e("Progress", "" + i);

						// Maps the bar, in steps of 10, to a fixed offset whose dy is zero or
						// negative, which draws the shadow above the text. For example, progress
						// 45 falls in 41 to 50 and gives (3, -7), and progress 200 falls in the
						// wider 191 to 210 bucket and gives (-2, -9).
						if (i <= 10)
							setShadowOffset(10, 0);
						else if (i > 10 && i <= 20)
							setShadowOffset(0, -10);
						else if (i > 20 && i <= 30)
							setShadowOffset(1, -9);
						else if (i > 30 && i <= 40)
							setShadowOffset(2, -8);
						else if (i > 40 && i <= 50)
							setShadowOffset(3, -7);
						else if (i > 50 && i <= 60)
							setShadowOffset(4, -6);
						else if (i > 60 && i <= 70)
							setShadowOffset(5, -5);
						else if (i > 70 && i <= 80)
							setShadowOffset(6, -4);
						else if (i > 80 && i <= 90)
							setShadowOffset(7, -3);
						else if (i > 90 && i <= 100)
							setShadowOffset(8, -2);
						else if (i > 100 && i <= 110)
							setShadowOffset(9, -1);
						else if (i > 110 && i <= 120)
							setShadowOffset(-10, -1);
						else if (i > 120 && i <= 130)
							setShadowOffset(-9, -2);
						else if (i > 130 && i <= 140)
							setShadowOffset(-8, -3);
						else if (i > 140 && i <= 150)
							setShadowOffset(-7, -4);
						else if (i > 150 && i <= 160)
							setShadowOffset(-6, -5);
						else if (i > 160 && i <= 170)
							setShadowOffset(-5, -6);
						else if (i > 170 && i <= 180)
							setShadowOffset(-4, -7);
						else if (i > 180 && i <= 190)
							setShadowOffset(-3, -8);
						else if (i > 190 && i <= 210)
							setShadowOffset(-2, -9);
						else if (i > 210 && i <= 220)
							setShadowOffset(-1, -10);
					}

				});
		// Radius runs from 0 to 25; at 0, setShadowLayer removes the shadow layer.
		shadowRadiusSeek.setMax(25);
		shadowRadiusSeek
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int p,
							boolean fromUser) {
						Log.e("Progress", "" + p);
						setShadowRadius(p);
					}

				});

		// Same 0 to 220 range as the upward bar. Both bars write shadowDx and shadowDy, so
		// whichever was moved last sets the offset.
		downShadowSeek.setMax(220);
		downShadowSeek
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int i,
							boolean fromUser) {
						Log.e("Progress", "" + i);

						// Mirrors the upward table with positive dy, which draws the shadow below
						// the text, except that the first bucket gives (0, 0). For example,
						// progress 45 gives (3, 7) and progress 115 gives (-10, 1).
						if (i <= 10)
							setShadowOffset(0, 0);
						else if (i > 10 && i <= 20)
							setShadowOffset(0, 10);
						else if (i > 20 && i <= 30)
							setShadowOffset(1, 9);
						else if (i > 30 && i <= 40)
							setShadowOffset(2, 8);
						else if (i > 40 && i <= 50)
							setShadowOffset(3, 7);
						else if (i > 50 && i <= 60)
							setShadowOffset(4, 6);
						else if (i > 60 && i <= 70)
							setShadowOffset(5, 5);
						else if (i > 70 && i <= 80)
							setShadowOffset(6, 4);
						else if (i > 80 && i <= 90)
							setShadowOffset(7, 3);
						else if (i > 90 && i <= 100)
							setShadowOffset(8, 2);
						else if (i > 100 && i <= 110)
							setShadowOffset(9, 1);
						else if (i > 110 && i <= 120)
							setShadowOffset(-10, 1);
						else if (i > 120 && i <= 130)
							setShadowOffset(-9, 2);
						else if (i > 130 && i <= 140)
							setShadowOffset(-8, 3);
						else if (i > 140 && i <= 150)
							setShadowOffset(-7, 4);
						else if (i > 150 && i <= 160)
							setShadowOffset(-6, 5);
						else if (i > 160 && i <= 170)
							setShadowOffset(-5, 6);
						else if (i > 170 && i <= 180)
							setShadowOffset(-4, 7);
						else if (i > 180 && i <= 190)
							setShadowOffset(-3, 8);
						else if (i > 190 && i <= 210)
							setShadowOffset(-2, 9);
						else if (i > 210 && i <= 220)
							setShadowOffset(-1, 10);
					}

				});
		// 255 steps match an 8-bit alpha value.
		opacitySeek.setMax(255);
		opacitySeek
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int alpha,
							boolean fromUser) {
						// Converts to the 0 to 1 range of View alpha, so 128 gives about 0.502.
						// alphaValue keeps the raw 0 to 255 value so onCreate can repeat the same
						// division.
						inputText.setAlpha(alpha / 255f);
						alphaValue = alpha;
					}

				});
	}

	/**
	 * Appends the tapped key's String tag at the end of the text, not at the cursor; nothing is
	 * added while inputFocused is false or when the view has no tag.
	 */
	private void appendTag(View v) {
		if (inputFocused) {
			String tag = (String) v.getTag();
			if (tag != null) {
				inputText.append(tag);
			}
		}
	}

	/**
	 * Shows the shifted labels and tags changeKey as upper, so the next shift tap in onClick
	 * returns to lower case. Only labels change here; tagUpperKeys must follow to change what the
	 * keys type.
	 */
	private void showUpperKeys() {
		changeKey.setVisibility(View.VISIBLE);
		for (int i = 0; i < upperKeyLabels.length; i++) {
			keyButtons[i].setText(upperKeyLabels[i]);
			changeKey.setTag(upperTag);
			numKey.setText("12#");
		}
	}

	/**
	 * Each key's tag is the character it types; numKey is tagged "num" so its next tap switches to
	 * the number layer.
	 */
	private void tagUpperKeys() {
		for (int i = 0; i < upperKeyLabels.length; i++) {
			keyButtons[i].setTag(upperKeyLabels[i]);
			numKey.setTag("num");
		}
	}

	/**
	 * The "12#" tag set on numKey here is overwritten by tagLowerKeys, which callers run right
	 * after, leaving "num".
	 */
	private void showLowerKeys() {
		changeKey.setVisibility(View.VISIBLE);
		for (int i = 0; i < lowerKeyLabels.length; i++) {
			keyButtons[i].setText(lowerKeyLabels[i]);
		}
		numKey.setTag("12#");
	}

	/**
	 * Tags changeKey as lower so the next shift tap shows the upper layer.
	 */
	private void tagLowerKeys() {
		for (int i = 0; i < lowerKeyLabels.length; i++) {
			keyButtons[i].setTag(lowerKeyLabels[i]);
			changeKey.setTag(lowerTag);
			numKey.setTag("num");
		}
	}

	/**
	 * numKeyLabels has 26 entries, so only keys 0 to 25 get new labels, and keys 26 and 27 keep
	 * whatever labels they had.
	 */
	private void showNumKeys() {
		for (int i = 0; i < numKeyLabels.length; i++) {
			keyButtons[i].setText(numKeyLabels[i]);
		}
		numKey.setText("Abc");
		numKey.setTextSize(15);

	}

	/**
	 * The tag "Abc" makes the next numKey tap in onClick switch back to upper-case letters.
	 */
	private void tagNumKeys() {
		for (int i = 0; i < numKeyLabels.length; i++) {
			keyButtons[i].setTag(numKeyLabels[i]);
		}
		numKey.setTag("Abc");
		numKey.setTextSize(15);
	}

	/**
	 * Static so it can be called without an instance; it acts on the layouts stored by the most
	 * recent findViews.
	 */
	public static void hideKeyboard() {
		keyboardVisible = 0;
		keyboardLayout.setVisibility(View.GONE);
		keyboardContainer.setVisibility(View.GONE);
	}

	private void showKeyboard() {
		keyboardVisible = 1;
		keyboardLayout.setVisibility(View.VISIBLE);
		keyboardContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Toggles rather than shows: if the system keyboard is already up, this call hides it.
	 */
	private void toggleInputMethod() {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.toggleSoftInput(0, 0);
	}

	/**
	 * Hides the system keyboard for the activity window; when the activity, window or decor view
	 * is null it does nothing.
	 */
	public static void hideSoftInput(Activity activity) {
		if (activity != null && activity.getWindow() != null
				&& activity.getWindow().getDecorView() != null) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(activity.getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Always removes the last character, wherever the cursor is: it clears the field and appends
	 * the old content minus one character, which also leaves the cursor at the end. It acts only
	 * once inputFocused is set and the text is non-empty.
	 */
	private void deleteChar(View v) {
		if (inputFocused) {
			vibrator.vibrate(100);
			Editable content = inputText.getText();
			if (content != null) {
				if (content.length() > 0) {
					inputText.setText("");
					inputText.append(content.subSequence(0,
							content.length() - 1));
				}
			}
		}

	}

	/**
	 * keyWidth is a tenth of the screen width less 10 px. On a 1080 px wide screen that is 98,
	 * giving a 588 px space key, 128 px num and done keys, and 98 px for the language key and keys
	 * 26 and 27.
	 */
	private void layoutBottomRowOne() {
		keyWidth = screenWidth / 10 - 10;

		spaceKey.setKeySize(keyWidth * 6, 30);
		numKey.setKeySize(keyWidth + 30, 30);
		languageKey.setKeySize(keyWidth, 30);
		doneKey.setKeySize(keyWidth + 30, 30);
		doneKey.setText("\u2328\u21e9");
		numKey.setBackgroundResource(R.drawable.keypressall);

		keyButtons[26].setKeySize(keyWidth, 30);
		keyButtons[27].setKeySize(keyWidth, 30);
		keyButtons[26].setBackgroundResource(R.drawable.keypressall);
		keyButtons[27].setBackgroundResource(R.drawable.keypressall);
	}

	/**
	 * Sizes one row of letter keys. The indices follow the keyButtons order set in initKeys, not
	 * the row's order on screen.
	 */
	private void layoutRowTwo() {
		keyWidth = screenWidth / 10 - 10;
		keyButtons[16].setKeySize(keyWidth, 30);
		keyButtons[22].setKeySize(keyWidth, 30);
		keyButtons[4].setKeySize(keyWidth, 30);
		keyButtons[17].setKeySize(keyWidth, 30);
		keyButtons[19].setKeySize(keyWidth, 30);
		keyButtons[24].setKeySize(keyWidth, 30);
		keyButtons[8].setKeySize(keyWidth, 30);
		keyButtons[14].setKeySize(keyWidth, 30);
		keyButtons[15].setKeySize(keyWidth, 30);

	}

	/**
	 * Fills keyButtons from layout ids, stores the screen width that the layout methods divide,
	 * and attaches this activity as click listener. It must run before any layout, show or tag
	 * method, since all of them index keyButtons.
	 */
	@SuppressLint("ResourceAsColor")
	private void initKeys() {
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = d.getWidth();
		screenWidth = width;

		// Indices 0 to 25 follow the QWERTY order of the ids; 26 and 27 are the two extra keys
		// sized with the bottom row.
		keyButtons[0] = findViewById(R.id.xQ);
		keyButtons[1] = findViewById(R.id.xW);
		keyButtons[2] = findViewById(R.id.xE);
		keyButtons[3] = findViewById(R.id.xR);
		keyButtons[4] = findViewById(R.id.xT);
		keyButtons[5] = findViewById(R.id.xY);
		keyButtons[6] = findViewById(R.id.xU);
		keyButtons[7] = findViewById(R.id.xI);
		keyButtons[8] = findViewById(R.id.xO);
		keyButtons[9] = findViewById(R.id.xP);
		keyButtons[10] = findViewById(R.id.xA);
		keyButtons[11] = findViewById(R.id.xS);
		keyButtons[12] = findViewById(R.id.xD);
		keyButtons[13] = findViewById(R.id.xF);
		keyButtons[14] = findViewById(R.id.xG);
		keyButtons[15] = findViewById(R.id.xH);
		keyButtons[16] = findViewById(R.id.xJ);
		keyButtons[17] = findViewById(R.id.xK);
		keyButtons[18] = findViewById(R.id.xL);
		keyButtons[19] = findViewById(R.id.xZ);
		keyButtons[20] = findViewById(R.id.xX);
		keyButtons[21] = findViewById(R.id.xC);
		keyButtons[22] = findViewById(R.id.xV);
		keyButtons[23] = findViewById(R.id.xB);
		keyButtons[24] = findViewById(R.id.xN);
		keyButtons[25] = findViewById(R.id.xM);

		keyButtons[26] = findViewById(R.id.xS5);
		keyButtons[27] = findViewById(R.id.xS6);
		spaceKey = findViewById(R.id.xSpace);
		doneKey = findViewById(R.id.xDone);

		changeKey = findViewById(R.id.xChange);
		backKey = findViewById(R.id.xBack);
		numKey = findViewById(R.id.xNum);
		languageKey = findViewById(R.id.xLanguage);
		languageKey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showLanguageDialog();
			}
		});
		for (int i = 0; i < keyButtons.length; i++) {
			keyButtons[i].setOnClickListener(this);
			keyButtons[i].setTextSize(18);
			keyButtons[i].setTextColor(R.color.black);
		}
		spaceKey.setOnClickListener(this);
		spaceKey.setTextColor(R.color.black);
		spaceKey.setTextSize(18);

		doneKey.setOnClickListener(this);
		doneKey.setTextColor(R.color.black);
		doneKey.setTextSize(18);

		// The back key deletes through a RepeatTouchListener given 400, 100 and a callback to
		// deleteChar; updateInputMode also sets this activity as its click listener, and onClick
		// routes that to deleteChar as well.
		backKey.setOnTouchListener(new RepeatTouchListener(400, 100,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteChar(backKey);
					}
				}));
		backKey.setTextColor(R.color.black);

		backKey.setTextSize(18);

		changeKey.setOnClickListener(this);
		changeKey.setTextColor(R.color.black);

		changeKey.setTextSize(18);

		numKey.setOnClickListener(this);
		numKey.setTextColor(R.color.black);
		numKey.setTextSize(18);

		languageKey.setTextColor(R.color.black);

		languageKey.setTextSize(18);
	}

	private void layoutRowThree() {
		keyWidth = screenWidth / 10 - 10;
		keyButtons[0].setKeySize(keyWidth, 30);
		keyButtons[18].setKeySize(keyWidth, 30);
		keyButtons[3].setKeySize(keyWidth, 30);
		keyButtons[5].setKeySize(keyWidth, 30);
		keyButtons[6].setKeySize(keyWidth, 30);
		keyButtons[7].setKeySize(keyWidth, 30);
		keyButtons[9].setKeySize(keyWidth, 30);
		keyButtons[10].setKeySize(keyWidth, 30);
		keyButtons[11].setKeySize(keyWidth, 30);
		keyButtons[26].setKeySize(keyWidth, 30);

	}

	private void layoutRowFour() {
		keyWidth = screenWidth / 10 - 10;
		keyButtons[25].setKeySize(keyWidth, 30);
		keyButtons[23].setKeySize(keyWidth, 30);
		keyButtons[2].setKeySize(keyWidth, 30);
		keyButtons[21].setKeySize(keyWidth, 30);
		keyButtons[1].setKeySize(keyWidth, 30);
		keyButtons[13].setKeySize(keyWidth, 30);
		keyButtons[12].setKeySize(keyWidth, 30);
		keyButtons[20].setKeySize(keyWidth, 30);

		// The back and shift keys are 30 px wider than a letter key.
		backKey.setKeySize(keyWidth + 30, 30);
		changeKey.setKeySize(keyWidth + 30, 30);
		changeKey.setText("\u21e7");
		backKey.setText("\u232b");
	}

	/**
	 * True selects the custom Burmese key grid. It is read from and saved to the preference key
	 * "eng_filipino_flag".
	 */
	private boolean burmeseKeyboard = true;
	/**
	 * Set once the field gains focus or a key is tapped; appendTag and deleteChar do nothing
	 * before that.
	 */
	private boolean inputFocused = false;

	/**
	 * 28 labels, one per keyButtons entry, for the lower layer; tagLowerKeys copies them into the
	 * tags so each key types its own label.
	 */
	private String[] lowerKeyLabels = new String[] { "\u1006", "\u101d", "\u1027", "\u101b", "\u1010",
			"\u101a", "\u1025", "\u1023", "\u1029", "\u1015", "\u1021", "\u101e", "\u1012", "\u1016",
			"\u1002", "\u101f", "\u1007", "\u1000", "\u101c", "\u1007", "\u101c", "\u1005", "\u100a",
			"\u1017", "\u1014", "\u1019", "\u1038", "\u104a" };
	private String[] upperKeyLabels = new String[] { "\u1008", "\u101d", "\u1023", "\u104e", "\u100b",
			"\u104c", "\u1026", "\u1024", "\u102a", "\u100f", "\u1021", "\u103f", "\u100d", "\u1002",
			"\u1004", "\u1038", "\u1009", "\u1007", "\u1020", "\u1009", "\u1020", "\u101a", "\u1009",
			"\u1026", "\u100f", "\u1036", "\u103a", "\u1032" };
	/**
	 * Only 26 entries, so keys 26 and 27 are left out of the number layer.
	 */
	private String[] numKeyLabels = new String[] { "\u1040", "\u1041", "\u1042", "\u1043", "\u1044",
			"\u1045", "\u1046", "\u1047", "\u1048", "\u1049", "\u1050", "\u102b", "\u102c", "\u100e",
			"\u100d", "\u1052", "\u100b", "\u1053", "\u1054", "\u1055", "\u101b", "\u1030", "\u102f",
			"\u102e", "\u102d", "\u1032" };
	private KeyboardButton[] keyButtons = new KeyboardButton[28];
	/**
	 * Tag values on changeKey that onClick compares to pick the next shift state.
	 */
	private String upperTag = "upper";
	private String lowerTag = "lower";
	/**
	 * Opacity on a 0 to 255 scale; static so onCreate can restore it.
	 */
	public static int alphaValue=255;

	private List<Integer> colorList = new ArrayList<Integer>();
	/**
	 * The start end is active by default, so colour taps made before choosing a swatch set the
	 * start colour.
	 */
	protected boolean gradientStartMode = true;
	/**
	 * Endpoint of the font list request; the system property "fontListUrl" overrides the default.
	 */
	private String fontListUrl=System.getProperty("fontListUrl", "http://fonts.example/webservice/webservice.php");
	private String requestFormat="json";
	/**
	 * JSON body passed with requestFormat to RequestBuilder to form the POST entity.
	 */
	private String requestBody="{\"name\":\"fonts\"}";
	/**
	 * fontUrls, fontNames and thumbUrls are parallel lists filled in the same loop, so a
	 * thumbnail's position in FontAdapter indexes fontUrls directly.
	 */
	ArrayList<String> fontUrls = new ArrayList<String>();
	ArrayList<String> fontNames = new ArrayList<String>();
	ArrayList<String> fontCache = new ArrayList<String>();
	/**
	 * Sum of content lengths for the current download, used as the divisor for the progress
	 * percentage.
	 */
	int totalBytes=0;
	int selectedFontIndex=0;
	String speechLanguage="my_MM";

	/**
	 * Item 0 selects the English mode and item 1 the Burmese grid, and the current mode is
	 * preselected. A choice updates the input mode, hides the system keyboard, saves the flag with
	 * commit, which writes synchronously, and closes the dialog.
	 */
	public void showLanguageDialog() {
		final CharSequence[] options = { "English Keyboard",
				"\u1017\u1019\u102c\u1000\u102e\u1038\u1018\u102f\u1010\u103a" };
		AlertDialog.Builder builder = new AlertDialog.Builder(FontText_Activity.this,
				R.style.MaterialThemeDialog);
		builder.setTitle("Select Keyboard");
		builder.setSingleChoiceItems(options, ((this.burmeseKeyboard == true) ? 1
				: 0), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				FontText_Activity.this.burmeseKeyboard = (item == 0 ? false : true);
				updateInputMode();
				hideSoftKeyboard();
				prefs.edit()
						.putBoolean("eng_filipino_flag", burmeseKeyboard).commit();
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * Both branches set the same input type; the difference is listener wiring. In Burmese mode
	 * this activity handles every key plus touch, focus and click on inputText, and onTouch then
	 * keeps the system keyboard hidden and shows the grid. In English mode the inputText listeners
	 * are removed so the system keyboard works normally, and the grid is hidden.
	 */
	public void updateInputMode() {

		if (burmeseKeyboard) {
			inputText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			hideSoftKeyboard();

			// An exception while wiring is logged, and the listeners after the failing call are
			// not set.
			try {
				for (int i = 0; i < keyButtons.length; i++) {
					keyButtons[i].setOnClickListener(this);
				}
				spaceKey.setOnClickListener(this);
				doneKey.setOnClickListener(this);
				backKey.setOnClickListener(this);
				changeKey.setOnClickListener(this);
				numKey.setOnClickListener(this);
				inputText.setOnTouchListener(this);
				inputText.setOnFocusChangeListener(this);
				inputText.setOnClickListener(this);
			} catch (Exception e) {
				Log.w(getClass().getName(), e.toString());
			}
		} else {
			inputText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			inputText.setOnTouchListener(null);
			inputText.setOnFocusChangeListener(null);
			inputText.setOnClickListener(null);
			hideKeyboard();
			hideKeyboard();
		}
	}

	/**
	 * Returns the last path segment without query or fragment; for a URL whose getFile is
	 * "/fonts/a.ttf?v=2" it gives "a.ttf". The cache check and the download target both use this
	 * name, so they agree on the file.
	 */
	public String fileNameFromUrl(URL url) {
        //create a string to hold the name of the file from the given URL
        String fileNameWithParams = url.getFile().substring(url.getFile().lastIndexOf('/') + 1);
        //strip the query string and the fragment
        String[] tempWithParams = fileNameWithParams.split("\\?");
        String[] temp = tempWithParams[0].split("#") ;
        return temp[0];
	}

	public void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// When nothing has focus, a new unattached View supplies the window token, so the call
		// still gets a view.
		View currentFocus = getCurrentFocus();
		if (currentFocus == null) {
			currentFocus = new View(this);
		}
		inputMethodManager.hideSoftInputFromWindow(
				currentFocus.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews must fill the fields before the bind methods attach listeners, and
		// bindCheckbox must run before the restore below so that setChecked fires its listener.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontmain);
		getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
		RelativeLayout banner_container = findViewById(R.id.banner_container);
        AdsHelper.loadBanner(getApplicationContext(),banner_container);

		findViews();
		bindClicks();
		bindSeekBars();
		bindCheckbox();
		if (getIntent().getExtras() != null) {

			Log.i("?>>>>Intent >>>", getIntent().getStringExtra("Msg"));
			String msg = getIntent().getStringExtra("Msg");
			inputText.setText(msg);
			// Reapplies the style left in the static fields by the last edit: typeface, colour,
			// shadow and alpha.
			inputText.setTypeface(currentTypeface);
			inputText.setTextColor(gradientColorStart);
			setShadowOffset(shadowDx, shadowDy);
			inputText.setAlpha(alphaValue / 255f);
			// The "isfrommulti" extra decides whether the gradient is restored; setChecked also
			// fires the bindCheckbox listener, which shows the gradient controls.
			boolean fromGradient = getIntent().getBooleanExtra("isfrommulti",false);
			if (fromGradient) {
				gradientCheck.setChecked(true);
				Log.e("b","b"+fromGradient);
				try {
					colorSwatchBitmap = BitmapFactory.decodeStream(getAssets().open("1_color-for-change.png"));
					gradientImg1.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorStart));
					gradientImg2.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorEnd));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A vertical gradient from y 0 to one line height; past that height CLAMP keeps
				// the end colour.
				inputText.getPaint().setShader(new LinearGradient(0, 0, 0, inputText.getLineHeight(), gradientColorStart, gradientColorEnd, Shader.TileMode.CLAMP));
			}else {
				gradientCheck.setChecked(false);
				Log.e("b","b"+fromGradient);
				inputText.getPaint().setShader(null);
			}
		

		}

	}

	/**
	 * Tints the bitmap in place, using its top-left pixel as the multiplier
	 * and the given colour as the addend.
	 */
	public static Bitmap tintBitmap(Bitmap bitmap, int color) {
	    // The bitmap must be mutable because a Canvas draws onto it; callers pass an ARGB_8888
	    // copy made with mutable true. Drawing it onto itself through the filter sets each channel
	    // to pixel times multiplier plus the given colour.
	    Paint paint = new Paint();

	    Canvas c = new Canvas(bitmap);

	    int pix = bitmap.getPixel(0,0);

	  paint.setColorFilter(new LightingColorFilter(pix, color));

	    c.drawBitmap(bitmap, 0, 0, paint);

	    return bitmap;
	}

	/**
	 * Locates views and sets up the key grid, panels, colour list and swatches. The grid is built
	 * in a fixed order: initKeys, the row layouts, lower labels, then tags, then updateInputMode
	 * applies the saved mode.
	 */
	private void findViews() {
		backIcon = findViewById(R.id.Back_Iv);

		micIcon = findViewById(R.id.btnMice);
		cancelIcon = findViewById(R.id.Cancel_Iv);
		correctIcon = findViewById(R.id.Correct_Iv);
		inputText = findViewById(R.id.edit);
		keyChangeIcon = findViewById(R.id.KeyChangePress_Iv);
		
		keyboardLayout = findViewById(R.id.xK1);
		keyboardContainer = findViewById(R.id.xKeyBoard);
		keyboardLayout.setVisibility(View.VISIBLE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Read before updateInputMode so the saved choice picks the mode at start; the default
		// true selects the Burmese grid.
		burmeseKeyboard = prefs.getBoolean("eng_filipino_flag", true);
		initKeys();
		layoutRowTwo();
		layoutRowThree();
		layoutRowFour();
		layoutBottomRowOne();
		showLowerKeys();
		tagLowerKeys();
		updateInputMode();
		toggleInputMethod();
		sizeSeek = findViewById(R.id.SizeSeek);
		fontsLayout = findViewById(R.id.Fonts_Linear);
		sizeLayout = findViewById(R.id.Size_Linear);
		colorLayout = findViewById(R.id.Color_Linear);
		shadowLayout = findViewById(R.id.Shadow_Linear);
		effectsLayout = findViewById(R.id.FontsEffect_Linear);
		noneIcon = findViewById(R.id.ImgNone);
		boldStyleIcon = findViewById(R.id.ImgBold);
		italicIcon = findViewById(R.id.ImgItalic);
		boldItalicIcon = findViewById(R.id.ImgBoldItalic);
		font1Icon = findViewById(R.id.fonts_1);
		font2Icon = findViewById(R.id.fonts_2);
		font3Icon = findViewById(R.id.fonts_3);
		font4Icon = findViewById(R.id.fonts_4);
		font5Icon = findViewById(R.id.fonts_5);
		font6Icon = findViewById(R.id.fonts_6);
		fontStyleIcon = findViewById(R.id.Fontstyle_Iv);
		colorIcon = findViewById(R.id.Color_Iv);
		shadowColorIcon = findViewById(R.id.ShadowColor_Iv);
		boldIcon = findViewById(R.id.Bold_Iv);
		opacitySeek = findViewById(R.id.multine_seek);
		gradientCheck = findViewById(R.id.Mutilne_cb);
		upShadowSeek = findViewById(R.id.UpShadow_seek);
		downShadowSeek = findViewById(R.id.DownShadow_Seek);
		shadowRadiusSeek = findViewById(R.id.Reduase_seek);
		
		shadowRadiusSeek.getThumb().setColorFilter(Color.BLACK,
                PorterDuff.Mode.SRC_IN);
		upShadowSeek.getThumb().setColorFilter(Color.parseColor("#753DE2"),
                PorterDuff.Mode.SRC_IN);
		
		downShadowSeek.getThumb().setColorFilter(Color.parseColor("#753DE2"),
                PorterDuff.Mode.SRC_IN);
		
		opacitySeek.getThumb().setColorFilter(Color.parseColor("#753DE2"),
                PorterDuff.Mode.SRC_IN);
		
		
		shadowRecycler = findViewById(R.id.shadowRecyclerView);
		colorRecycler = findViewById(R.id.ColorRecyclerView);
		colorRecycler.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
		shadowRecycler.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));

		colorList.clear();
		// The list is replaced by the palette, and flags then gets one true entry per colour.
		colorList = ColorPalette.getColors();
		

		for (int i = 0; i < colorList.size(); i++) {
			flags.add(i, true);
		}
		// One adapter serves both the colour and the shadow recyclers; the tab buttons move it
		// between them.
		colorAdapter = new ColorAdapter(this, colorList, flags);
		colorAdapter.setOnImageSelectedListener(this);
		gradientImg1 = findViewById(R.id.img1);
		gradientImg2 = findViewById(R.id.img2);
		gradientText1 = findViewById(R.id.text1);
		gradientText2 = findViewById(R.id.text2);
		// Gradient controls start hidden; bindCheckbox shows them when the box is checked.
		gradientImg1.setVisibility(View.GONE);
		gradientImg2.setVisibility(View.GONE);
		gradientText1.setVisibility(View.GONE);
		gradientText2.setVisibility(View.GONE);
		try {
			colorSwatchBitmap=BitmapFactory.decodeStream(getAssets().open("1_color-for-change.png"));
			// Swatches start tinted with the stored gradient colours so they match once the box is
			// checked.
			gradientImg1.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorStart));
			gradientImg2.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorEnd));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		fontsRecycler = findViewById(R.id.RecyclerFonts);
		fontsRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
		

	}
	
	/**
	 * Checking builds a vertical LinearGradient from gradientColorStart to gradientColorEnd over
	 * one line height and shows the retinted swatches; unchecking removes the shader and hides
	 * them. The stored colours are not reset on uncheck.
	 */
	private void bindCheckbox() {
		gradientCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							if(isChecked){
								inputText
								 .getPaint()
								 .setShader(
										 new LinearGradient( 0, 0, 0,
												 inputText.getLineHeight(),
										 gradientColorStart, gradientColorEnd, Shader.TileMode.CLAMP));
								
								gradientImg1.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorStart));
								gradientImg2.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorEnd));
								
								gradientImg1.setVisibility(View.VISIBLE);
								gradientImg2.setVisibility(View.VISIBLE);
								gradientText1.setVisibility(View.VISIBLE);
								gradientText2.setVisibility(View.VISIBLE);
							}else{
								inputText.getPaint().setShader(null);
								gradientImg1.setVisibility(View.GONE);
								gradientImg2.setVisibility(View.GONE);
								gradientText1.setVisibility(View.GONE);
								gradientText2.setVisibility(View.GONE);
							}
						
					}
				});
	
	}

	/**
	 * Applies the offset with the stored radius and colour, then stores it so later radius and
	 * colour changes keep it.
	 */
	public void setShadowOffset(int x, int y) {
		inputText.setShadowLayer(shadowRadius, x, y, shadowColor);
		shadowDx = x;
		shadowDy = y;
	}

	/**
	 * Applies the radius with the stored offset and colour, then stores it for later offset and
	 * colour changes.
	 */
	public void setShadowRadius(int r) {
		inputText.setShadowLayer(r, shadowDx, shadowDy, shadowColor);
		shadowRadius = r;
	}

	/**
	 * Hides the system keyboard when a touch moves or lifts outside the focused EditText, except
	 * for web views; the event is always passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hide the soft keyboard when a touch ends outside the focused EditText
		View currentFocus = getCurrentFocus();
		if (currentFocus != null
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
				&& currentFocus instanceof EditText
				&& !currentFocus.getClass().getName().startsWith("android.webkit.")) {
			int[] location = new int[2];
			currentFocus.getLocationOnScreen(location);
			// Converts screen coordinates to the parent's space used by getLeft and getRight. For
			// a view whose left is 20 and whose screen x is 50, a touch at raw x 40 gives x = 40 +
			// 20 - 50 = 10, which is below 20, so the touch is outside.
			float x = event.getRawX() + currentFocus.getLeft() - location[0];
			float y = event.getRawY() + currentFocus.getTop() - location[1];
			if (x < currentFocus.getLeft() || x > currentFocus.getRight()
					|| y < currentFocus.getTop() || y > currentFocus.getBottom()) {
				hideSoftInput(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}
    
	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
					inputText.setText(speechResult);
					// Moves the cursor to the end of the recognised text.
					inputText.setSelection(inputText.getText().length()); // To put cursor at End Position of String
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only hides the custom grid; a back press with the grid hidden
		// leaves the activity.
		if (keyboardVisible == 1) {
			hideKeyboard();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles every key and the inputText click in Burmese mode, and each tap first vibrates
		// for 100 ms.
		vibrator.vibrate(100);
		if (v == changeKey) {
			// The tag on changeKey records the current layer, so a shift tap alternates between
			// upper and lower.
			if (changeKey.getTag().equals(upperTag)) {
				showLowerKeys();
				tagLowerKeys();
			} else if (changeKey.getTag().equals(lowerTag)) {
				showUpperKeys();
				tagUpperKeys();
			}
		} else if ((v == doneKey) || (v == backKey) || (v == changeKey)
				|| (v == numKey)) {
			if (v == doneKey) {
				hideKeyboard();

			} else if (v == backKey) {
				deleteChar(v);
			} else if (v == numKey) {
				// With the tag "num", the number layer is shown and the shift key is made
				// INVISIBLE, which keeps its space; with "Abc", the upper layer returns and
				// tagUpperKeys resets the tag to "num".
				String tag = (String) numKey.getTag();
				if (tag.equals("num")) {
					showNumKeys();
					tagNumKeys();
					changeKey.setVisibility(View.INVISIBLE);
				}
				if (tag.equals("Abc")) {
					showUpperKeys();
					tagUpperKeys();
				}

			}

		} else {
			// Any other view using this listener counts as typing: the focus flag is set and its
			// tag is appended.
			inputFocused = true;
			appendTag(v);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == inputText) {
			if (hasFocus) {
				inputFocused = true;
			}
		}

	}

	/**
	 * Returns true for each touch, so inputText gets no touch handling of its own; in Burmese mode
	 * a touch hides the system keyboard and shows the grid.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v == inputText) {
			hideSoftKeyboard();
			showKeyboard();
		}
		return true;
	}

	/**
	 * Handles taps from both ColorAdapter (view id color_Iv) and FontAdapter (imgFonts); position
	 * indexes colorList or fontUrls respectively.
	 */
	@Override
	public void onImageSelected(int position, View view, String value,
			boolean isItemSelected) {
		int id = view.getId();
		if (id == R.id.color_Iv) {
			// Clears the previous selection. Since flags start all true, at most one entry is
			// false, so resetting the first false and then marking position keeps a single
			// selected item.
			for (int i = 0; i < (flags.size()); i++) {
				if (!flags.get(i)) {
					flags.set(i, true);
					break;
				}
			}
			flags.set(position, false);
			colorAdapter.refresh();
			// With the gradient on, a text tap updates whichever end is active and rebuilds the
			// shader; a shadow tap changes the shadow colour and also rebuilds the shader so the
			// gradient stays.
			if (gradientCheck.isChecked()) {
				if (!colorTargetShadow) {					
					if (gradientStartMode){
						 gradientColorStart=colorList.get(position);
						 gradientImg1.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorStart));
						 inputText.setTextColor(gradientColorStart);
					}
					if (gradientEndMode){
						 gradientColorEnd=colorList.get(position);
						 gradientImg2.setImageBitmap(tintBitmap(colorSwatchBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorEnd));
						 inputText.setTextColor(gradientColorEnd);
					}
					 inputText.getPaint().setShader(new LinearGradient(
					 0, 0, 0, inputText.getLineHeight(), gradientColorStart,
					 gradientColorEnd, Shader.TileMode.CLAMP));
				} else {
					shadowColor = colorList.get(position);
					setShadowOffset(shadowDx, shadowDy);
					 inputText.getPaint().setShader(new LinearGradient(
					 0, 0, 0, inputText.getLineHeight(), gradientColorStart,
					 gradientColorEnd, Shader.TileMode.CLAMP));
				}
			} else {
				// With the gradient off, gradientColorStart is the plain text colour.
				if (!colorTargetShadow) {
					

					gradientColorStart=(colorList.get(position));
					inputText.setTextColor(gradientColorStart);

				} else {
					shadowColor = colorList.get(position);
					setShadowOffset(shadowDx, shadowDy);

				}
			}
		}else if(id == R.id.imgFonts){
			selectedFontIndex=position;
			try {
				// Fonts are cached in the app's files directory under "Fonts", named by the URL's
				// file name. An existing file loads at once, so a second tap on the same thumbnail
				// uses no network; otherwise the file is downloaded.
				File dir = new File(getFilesDir().getAbsolutePath() + "/Fonts");
				if(!dir.exists()){
					dir.mkdirs();
				}
				
				Log.e("pos",fontUrls.get(position));
                URL url = new URL(fontUrls.get(position));
                File file = new File(dir.getAbsolutePath()+"/"+fileNameFromUrl(url));
                // Set before the download starts so the task's failure path deletes this same
                // file.
                fontFilePath = file.getAbsolutePath();

                Log.e(file.getAbsolutePath(), "");
                if(file.exists()){
                	currentTypeface = Typeface.createFromFile(fontFilePath);
    				inputText.setTypeface(currentTypeface);
                }else{
        			new FontDownloadTask().execute(fontUrls.get(position));
                }
                
				
			} catch (MalformedURLException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Downloads each given URL into the Fonts directory and reports combined progress to a
	 * horizontal dialog; onImageSelected passes one URL. It returns the path of the last file
	 * written, or null on any failure.
	 */
	class FontDownloadTask extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;
	    @Override
	    protected String doInBackground(String... params) {
	    	// The first pass sums the content length of each URL so the percentage covers all
	    	// files; a URL that throws is logged and adds nothing.
	    	totalBytes = 0;
	        try {
	        	for(int index=0;index<params.length;index++){
					try {
					URL url = new URL(params[index]);
	                URLConnection urlConnection = url.openConnection();
	                urlConnection.connect();
	               	totalBytes +=urlConnection.getContentLength();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
				long total = 0;
				for(int index=0;index<params.length;index++){
		        URL url = new URL(params[index]);
		        URLConnection connection = url.openConnection();
				connection.connect();
				
				// download the file
				InputStream input = new BufferedInputStream(url
						.openStream(), 8192);
				File dir = new File(getFilesDir().getAbsolutePath() + "/Fonts");
				if(!dir.exists()){
					dir.mkdirs();
				}
                File file = new File(dir.getAbsolutePath()+"/"+fileNameFromUrl(url));
				OutputStream output = new FileOutputStream(file.getAbsolutePath());
				fontFilePath = file.getAbsolutePath();
				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress((int) ((total * 100) / totalBytes));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				}
	        } catch (Exception e) {
	        	// Any failure is logged, the file at fontFilePath is deleted, and null is returned
	        	// so onPostExecute shows the error toast.
	        	Log.e("Error: ", e.getMessage());
	        	// No font is kept from a download that failed.
	        	new File(fontFilePath).delete();
	        	return null;
	        }
	        return fontFilePath;
	    }

	

		@Override
	    protected void onPostExecute(String result) {
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(FontText_Activity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Loads from the fontFilePath field, which the task set to the file it wrote last.
			currentTypeface = Typeface.createFromFile(fontFilePath);
			inputText.setTypeface(currentTypeface);
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // A non-cancelable determinate dialog whose range of 0 to 100 matches the published
	        // percentages.
	        dialog = new ProgressDialog(FontText_Activity.this);
	        dialog.setMessage("Downloading Fonts. Please wait...");
	        dialog.setIndeterminate(false);
	        dialog.setMax(100);
	        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
	    }

	    @Override
	    protected void onProgressUpdate(Integer... progress) {
	        dialog.setProgress(progress[0]);
	    }
	}
	
	/**
	 * Callbacks for the font list POST, using the String forms of the loopj handler methods.
	 * onSuccess parses the reply, and onFailure and onFinish dismiss the dialog.
	 */
	private class FontListCallback extends AsyncHttpResponseHandler {
		@Override
		public void onFailure(Throwable e, String response) {
			super.onFailure(e, response);
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = null;
			Toast.makeText(FontText_Activity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Dismisses without clearing the field; onSuccess and onFailure set it to null.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
            Log.e("len", "onSuccess" + response);

			// Expects an object with a "result" array whose entries carry font_name, font_url and
			// font_thumburl. The three lists are cleared first so a repeat fetch replaces them,
			// and a missing key throws JSONException, caught below.
			if (response != null && response.length() > 0) {
				try {
					JSONObject object = new JSONObject(response);
					JSONArray jArray = object.getJSONArray("result");
					fontUrls.clear();
					fontNames.clear();
					thumbUrls.clear();

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jobject = jArray.getJSONObject(i);
						String fontName = jobject.getString("font_name");
						String url = jobject.getString("font_url");
						String thumbUrl = jobject.getString("font_thumburl");
						fontUrls.add(url);
						fontNames.add(fontName);
                        thumbUrls.add(thumbUrl);

					}
					 
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
                    }

                    // The adapter gets only thumbUrls; tap positions index fontUrls, so the lists
                    // must stay in step.
                    FontAdapter adapter = new FontAdapter(FontText_Activity.this, thumbUrls);
                    adapter.setOnImageSelectedListener(FontText_Activity.this);
					fontsRecycler.setAdapter(adapter);

				} catch (Exception e) {
					e.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
			
		}
	}
	
    /**
     * Posts the font list request when online. If progressDialog already exists, it only dismisses
     * it and sends nothing; otherwise it shows the dialog and posts the request through a Handler
     * with zero delay, so the request starts on a later pass of the main loop. Offline, it shows a
     * toast.
     */
    private void fetchFontsFromServer() {
        try {

            if (AppState.isOnline(FontText_Activity.this)) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                } else {

                    progressDialog = new ProgressDialog(FontText_Activity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("please wait!!");
                    progressDialog.show();
                    progressDialog.setProgress(0);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AsyncHttpClient client = new AsyncHttpClient();
							// Sets a 60-second timeout on the client.
							client.setTimeout(1000 * 60); // 60 seconds
							try {

								// Building a URL first checks that fontListUrl parses; a malformed
								// value is logged and no request is sent.
								URL url = new URL(fontListUrl);

								client.post(FontText_Activity.this, url.toString(),
								RequestBuilder.build(requestFormat,
                                requestBody), new FontListCallback());
							} catch (MalformedURLException e) {
								e.printStackTrace();
							}

						}
					}, 0);

                }
            } else {
                Toast.makeText(FontText_Activity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();


        }


    }

}
