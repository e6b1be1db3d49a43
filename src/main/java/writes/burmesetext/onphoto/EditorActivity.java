/*
 * Drives the photo editor screen: it loads a base photo into a zoomable view and layers downloaded
 * backgrounds, light masks, frames, image stickers and text stickers over it inside one frame
 * layout, which is finally captured and written as a PNG. onCreate loads the bitmap, binds views,
 * sets up the image loader and listeners, then clicks the background tab so background categories
 * are fetched at once. Each bottom-menu tab shows one panel and, on first use, posts a JSON query;
 * the response handler inner classes fill parallel lists of items and Boolean flags and hand them
 * to an adapter whose taps come back to onImageSelected. Text editing, poems, camera, gallery and
 * cropping run in other activities and return through onActivityResult request codes, with style
 * values passed through static fields of FontText_Activity and AppState. One progressDialog field
 * is shared by every fetch and handler, so the order in which it is set, dismissed and nulled
 * decides whether a request is sent.
 */
package writes.burmesetext.onphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import adapters.BkgAdapter;
import adapters.BkgCategoryAdapter;
import adapters.ColorEffectAdapter;
import adapters.FrameAdapter;
import adapters.LightMaskAdapter;
import adapters.OnImageSelectedListener;
import adapters.StickerAdapter;
import adapters.StickerCategoryAdapter;

import ads.AdCloseListener;
import ads.AdsHelper;

import imaging.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import requests.RequestBuilder;

import models.CategoryItem;
import models.MediaItem;

import utils.AppState;
import utils.ColorPalette;

import org.json.JSONArray;
import org.json.JSONObject;

import writes.burmesetext.onphoto.imagesticker.DrawableSticker;
import writes.burmesetext.onphoto.imagesticker.ImageSticker;
import writes.burmesetext.onphoto.imagesticker.StickerImageView;
import writes.burmesetext.onphoto.stickers.Sticker;
import writes.burmesetext.onphoto.stickers.StickerEntry;
import writes.burmesetext.onphoto.stickers.StickerView;
import writes.burmesetext.onphoto.stickers.TextSticker;
import writes.burmesetext.onphoto.utils.TouchImageView;

public class EditorActivity extends Activity 
implements OnImageSelectedListener, 
StickerView.OnStickerListener, 
StickerImageView.OnImageStickerListener {

	/**
	 * Assigned in onCreate, so it always refers to the most recently created editor.
	 */
	public static EditorActivity instance;

	/**
	 * The photo under the edits; initImage and the crop result (request 98) both replace it with a
	 * mutable ARGB_8888 copy of the decoded image.
	 */
	private Bitmap baseBitmap;
	/**
	 * Used only while a cropped image is decoded in onActivityResult, after which baseBitmap
	 * refers to the same object.
	 */
	private Bitmap workingBitmap;
	Uri imageUri;

	/**
	 * Filled in initImage; screenHeight and screenWidth are later the target size for decoding
	 * tempJpgFile.
	 */
	private DisplayMetrics metrics;
	private int screenHeight;
	private int screenWidth;
	private String appName;
	private File saveDirectory;
	/**
	 * Both temp files sit in the public Pictures directory when external storage is mounted,
	 * otherwise in the app's private files directory; tempJpgFile is the photo source whenever
	 * AppState.imageUri is null.
	 */
	File tempPngFile;
	File tempJpgFile;

	FrameLayout editorFrame;
	RelativeLayout mainLayout;
	ImageView photoImageView;
	ImageView overlayImageView;
	ImageView frameImageView;
	ImageView backgroundImageView;
	ImageView addPhotoButton;

	ImageView searchButton;
	ImageView searchCloseButton;
	ImageView bkgSearchButton;
	ImageView bkgSearchCloseButton;

	TouchImageView zoomImageView;

	//Bottom menu
	ImageView doneButton;
	ImageView bgButton;
	ImageView overlayButton;
	ImageView shayariButton;
	ImageView stickerButton;
	ImageView framButton;
	ImageView colorEffectButton;
	ImageView textButton;

	public static LinearLayout cameraLayout;
	LinearLayout textLayout;
	LinearLayout stickerLayout;
	LinearLayout bkgLayout;
	LinearLayout poetryLayout;
	LinearLayout overlayLayout;
	LinearLayout frameButtonLayout;
	LinearLayout colorEffectLayout;
	LinearLayout categoryLayout;

	LinearLayout bkgCategoryLayout;
	LinearLayout searchLayout;
	EditText searchInput;

	LinearLayout bkgSearchLayout;
	EditText bkgSearchInput;

	LinearLayout lightMaskLayout;
	LinearLayout frameListLayout;

	ImageView backButton;

	//camera Widget
	ImageView cameraButton, cameraIcon;
	ImageView galleryButton, galleryIcon;
	private Uri cameraUri;

	/**
	 * The Universal Image Loader singleton and its default options, configured once in
	 * initStickerView.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Filled by saveEditedImage on the background thread; outputFile is read again in
	 * onPostExecute to pass its path to the viewer, and outputBitmap is captured in onPreExecute
	 * before the write starts.
	 */
	String outputPath;
	private Uri outputUri;
	File outputFile;
	Bitmap outputBitmap;

	/**
	 * Both are static; their click handlers copy FontText_Activity's current style onto the
	 * selected text sticker.
	 */
	public static ImageView colorButton;
	public static ImageView typefaceButton;

	int baseWidth;
	int baseHeight;
	int workingWidth;
	int workingHeight;
	
	//Transparency widget
	public static RelativeLayout transparencyLayout;
	private ImageView closeTransparencyButton;
	private SeekBar transparencySeekBar;
	/**
	 * True only while a drag on transparencySeekBar began with an image sticker selected;
	 * onProgressChanged ignores moves otherwise.
	 */
	private boolean transparencyVisible;


	LinearLayout opacityLayout;
	VerticalSeekBar opacitySeekBar;
	/**
	 * Last value from the vertical opacity bar, in the range 0 to 255; it starts fully opaque.
	 */
	int overlayAlpha=255;
	private RelativeLayout recyclerMainLayout;

	/**
	 * Static and never cleared in this class; each text sticker added here also gets a
	 * StickerEntry in stickerItemList.
	 */
	public static ArrayList<TextSticker> textStickerList = new ArrayList<TextSticker>();

	//MultiImage Sticker

	StickerImageView stickerImageView;

	public static ArrayList<StickerEntry> stickerItemList = new ArrayList<StickerEntry>();

	public static ArrayList<Object> undoList= new ArrayList<Object>();
	public static ArrayList<Object> redoList= new ArrayList<Object>();

	//Color Variable
	private final int[] colorValues =
	{
			Color.BLUE,
			Color.GREEN,
			Color.RED,
			Color.LTGRAY,
			Color.MAGENTA,
			Color.CYAN,
			Color.YELLOW,
			Color.WHITE

	};

	private LinearLayout colorDrawLayout;

	RecyclerView recyclerViewLightMasks;
	LightMaskAdapter lightMaskAdapter;

	private RecyclerView colorRecycler;
	ColorEffectAdapter colorAdapter;
	RecyclerView recyclerViewFrames;
	FrameAdapter frameAdapter;

	//category
	private String baseUrl = System.getProperty("baseUrl", "http://service.example/webservice/webservice.php");
	/**
	 * Every request posts to baseUrl, which a "baseUrl" system property can override;
	 * RequestBuilder combines this format with one of the fixed JSON queries below or with a body
	 * built per category in fetchBkgs and fetchStickers.
	 */
	private String responseFormat = "json";
	private String stickerCategoriesQuery = "{\"name\":\"stickers_categories\"}";
	private String lightMaskQuery = "{\"name\":\"lightmask\"}";
	private String frameQuery = "{\"name\":\"frame\"}";
	private String bkgCategoriesQuery = "{\"name\":\"bkg_categories\"}";

	StickerView stickerView;
	SeekBar lightOpacitySeekBar;

	int loadCounter = 0;
	int totalCounter = 0;
	List<String> nameList = new ArrayList<>();
	List<Boolean> nameFlags = new ArrayList<>();
	private List<String> pendingNames = new ArrayList<String>();
	public int selectedMode = 1;
	ProgressDialog progressDialog;

	RecyclerView categoryRecycler;
	RecyclerView stickerRecycler;

	//sticker category
	public static int picksSinceAd=0;
	int stickerFetchMode=1;
	/**
	 * Null until the sticker tab is first opened; its click handler then creates an empty list
	 * that StickerCategoryTask appends to, with the two flag lists below kept index for index
	 * beside it.
	 */
	private List<CategoryItem> stickerCategories = null;
	private List<Boolean> stickerCategorySelected = new ArrayList<Boolean>();
	private List<Boolean> stickerCategoryLoaded = new ArrayList<Boolean>();
	private List<MediaItem> stickerItems = new ArrayList<MediaItem>();
	private StickerCategoryAdapter stickerCategoryAdapter;
	/**
	 * Each item list has two Boolean lists of the same length; false marks the tapped entry, and
	 * onImageSelected turns the previous false back to true before marking the new position.
	 */
	private List<Boolean> stickerSelected = new ArrayList<Boolean>();
	private List<Boolean> stickerLoaded = new ArrayList<Boolean>();
	private StickerAdapter stickerAdapter;

	//bkg category
	int bkgFetchMode=1;
	/**
	 * Null until the background tab is first opened; BkgCategoryTask appends to the list its click
	 * handler creates, and the two flag lists follow it index for index.
	 */
	private List<CategoryItem> bkgCategories = null;
	private List<Boolean> bkgCategorySelected = new ArrayList<Boolean>();
	private List<Boolean> bkgCategoryLoaded = new ArrayList<Boolean>();
	RecyclerView bkgCategoryRecycler;
	private BkgCategoryAdapter bkgCategoryAdapter;

	private BkgAdapter bkgAdapter;


	//bkg
	private List<MediaItem> bkgItems = new ArrayList<MediaItem>();
	private List<Boolean> bkgItemSelected = new ArrayList<Boolean>();
	private List<Boolean> bkgItemLoaded = new ArrayList<Boolean>();
	RecyclerView bkgRecycler;


	//LightMask
	private List<MediaItem> lightMaskItems = new ArrayList<MediaItem>();
	private List<Boolean> lightMaskSelected = new ArrayList<Boolean>();
	private List<Boolean> lightMaskLoaded = new ArrayList<Boolean>();

	//color
	private List<Integer> colorList = new ArrayList<Integer>();
	/**
	 * Rebuilt as all true each time the color tab opens; a tap sets its index to false.
	 */
	List<Boolean>colorSelected=new ArrayList<Boolean>();

	//frame
	private List<MediaItem> frameItems = new ArrayList<MediaItem>();
	private List<Boolean> frameSelected = new ArrayList<Boolean>();
	private List<Boolean> frameLoaded = new ArrayList<Boolean>();

	/**
	 * Order matters here: initImage must load baseBitmap before bindViews hands it to the zoom
	 * view, bindViews must find every view before setupListeners attaches handlers, and the
	 * background tab can only be clicked once its listener exists; that click starts the
	 * background category fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_editor);

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		EditorActivity.instance = this;

		initImage();
		bindViews();
		initStickerView();
		setupListeners();
		bkgLayout.performClick();

		// The banner is placed in the layout's banner container, and an interstitial is preloaded
		// for the pick counter and the save flow.
		RelativeLayout root = findViewById(R.id.banner_container);
		AdsHelper.loadBanner(getApplicationContext(), root);
		AdsHelper.loadInterstitial(getApplicationContext());
	}

	/**
	 * Loads baseBitmap from AppState.imageUri when it is set, otherwise from tempJpgFile decoded
	 * at about screen size, after fixing the temp file locations. On any load failure only a stack
	 * trace is printed and baseBitmap may stay null, which bindViews then passes on to the zoom
	 * view.
	 */
	private void initImage() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// wi and he are only logged; nothing else reads them.
		int wi = (screenWidth * 698) / 720;
		int he = (screenHeight * 702) / 1280;
		Log.i(">>>asd>>", "w  " + wi + "h  " + he);
		// appName has to be read before createImageFile, which names the save folder after it.
		appName = getResources().getString(R.string.app_name);
		saveDirectory = createImageFile();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			tempPngFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"tempBackgroung2.png");
		}
		else
		{
			tempPngFile = new File(this.getFilesDir(), "tempBackgroung2.png");
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			tempJpgFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"tempBackgroung.jpg");
		}
		else
		{
			tempJpgFile = new File(this.getFilesDir(), "tempBackgroung.jpg");
		}
		if (AppState.imageUri != null)
		{
			imageUri = AppState.imageUri;
			try
			{
				baseBitmap = BitmapLoader.loadBitmap(getContentResolver(), imageUri);
				baseWidth = baseBitmap.getWidth();
				baseHeight = baseBitmap.getHeight();
				// Scaling to the bitmap's own width and height leaves its size unchanged; the copy
				// on the next step yields a mutable ARGB_8888 bitmap.
				baseBitmap = Bitmap.createScaledBitmap(baseBitmap,
						baseWidth, baseHeight, false);
				baseBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
				
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else {
			try {
				// The target size is passed as screenHeight then screenWidth, and adjustBitmap
				// receives the same file together with the decoded bitmap.
				baseBitmap = BitmapLoader.decodeSampledBitmap(tempJpgFile, screenHeight, screenWidth);
				baseBitmap = BitmapLoader.adjustBitmap(tempJpgFile, baseBitmap);
				baseWidth = baseBitmap.getWidth();
				baseHeight = baseBitmap.getHeight();
				baseBitmap = Bitmap.createScaledBitmap(baseBitmap,
						baseWidth, baseHeight, false);
				baseBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets up the Universal Image Loader singleton with memory and disk caching and with EXIF
	 * orientation ignored; the library needs init before it can display images.
	 */
	private void initStickerView() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(false)
		.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(displayOptions)
		.build();
		
		imageLoader.init(config);
	}

	/**
	 * Broadcasts a media-scanner request for the file; saveEditedImage additionally calls
	 * MediaScannerConnection.scanFile for the same file.
	 */
	private void scanMediaFile(File photo) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(photo);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Attaches every click, text and slider handler and depends on bindViews having set all
	 * fields. closeTransparencyButton gets its handler before the tab handlers, which call its
	 * performClick to hide the transparency panel.
	 */
	private void setupListeners(){
		searchButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.GONE);
			}
		});

		// Each keystroke lowercases the whole query in the default locale and passes it to the
		// category adapter; nothing is filtered before the categories arrive, because the adapter
		// is still null then.
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (stickerCategoryAdapter != null) {
					String query = searchInput.getText().toString().toLowerCase(Locale.getDefault());
					stickerCategoryAdapter.filter(query);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}});

		searchCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.GONE);
				searchButton.setVisibility(View.VISIBLE);
				// Clearing the text fires onTextChanged with an empty query, which is passed to
				// the adapter's filter as well.
				searchInput.setText("");
				AppState.hideKeyboard(EditorActivity.this);
			}
		});

		bkgSearchButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				bkgSearchLayout.setVisibility(View.VISIBLE);
				bkgSearchButton.setVisibility(View.GONE);
			}
		});

		bkgSearchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (bkgCategoryAdapter != null) {
					// Same lowercase filtering as the sticker search, applied to the background
					// category adapter.
					String query = bkgSearchInput.getText().toString().toLowerCase(Locale.getDefault());
					bkgCategoryAdapter.filter(query);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}});

		bkgSearchCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bkgSearchLayout.setVisibility(View.GONE);
				bkgSearchButton.setVisibility(View.VISIBLE);
				bkgSearchInput.setText("");
				AppState.hideKeyboard(EditorActivity.this);
			}
		});

		closeTransparencyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				transparencyLayout.setVisibility(View.GONE);
			}
		});

		// The slider covers the full 0 to 255 alpha range and starts opaque; it only writes alpha
		// when the drag began with a sticker selected, as decided in onStartTrackingTouch.
		transparencySeekBar.setMax(255);
		transparencySeekBar.setProgress(255);
		transparencySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					if(transparencyVisible)
					{
						stickerImageView.currentSticker.getDrawable();
						List<ImageSticker> imgStickerList=StickerImageView.stickers;
						if(imgStickerList.size()!=0) {
							// Alpha is set only when the current sticker is found in the shared
							// static list and is a DrawableSticker; its drawable is first stored
							// as a bitmap in AppState.cachedBitmap.
							int index = imgStickerList.indexOf(stickerImageView.currentSticker);
							if (index >= 0) {
								if (imgStickerList.get(index) != null) {
									if (imgStickerList.get(index) instanceof DrawableSticker) {
										DrawableSticker imgStick = (DrawableSticker) imgStickerList.get(index);
										AppState.cachedBitmap= AppState.loadBitmap(imgStick.getDrawable());
										imgStick.setAlpha(progress);
										stickerImageView.invalidate();
									}
								}
								stickerImageView.invalidate();
							}
						}

						stickerImageView.invalidate();
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Decided once per drag, so a drag with no selected sticker only shows a toast and
				// changes nothing.
				if(stickerImageView.currentSticker!=null)
				{
					transparencyVisible = true;
				}
				else
				{
					Toast.makeText(EditorActivity.this,"please Pick the sticker!!",Toast.LENGTH_SHORT).show();
					transparencyVisible=false;
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// The light-mask slider and the overlay image both start at 128, half of 255, so they
		// agree before the user touches the slider; later light-mask picks read this progress.
		lightOpacitySeekBar=this.findViewById(R.id.SBLightOpecity);
		lightOpacitySeekBar.setProgress(128);
		this.overlayImageView.setImageAlpha(128);
		lightOpacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					overlayImageView.setImageAlpha(progress);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {


			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// Toggles the camera and gallery buttons: when they are visible they slide out and the
		// plus icon rotates back from 45 to 0 degrees, otherwise they slide in and the icon turns
		// to 45 degrees. Each rotation lasts 200 ms and keeps its end state through setFillAfter.
		addPhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				transparencyLayout.setVisibility(View.GONE);

				RotateAnimation rotateAnimationRight = new RotateAnimation(0, 45,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimationRight.setDuration(200);
				rotateAnimationRight.setFillAfter(true);
				rotateAnimationRight.setInterpolator(new LinearInterpolator());

				RotateAnimation rotateAnimationLeft = new RotateAnimation(45, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimationLeft.setDuration(200);
				rotateAnimationLeft.setFillAfter(true);
				rotateAnimationLeft.setInterpolator(new LinearInterpolator());

				if (cameraButton.getVisibility() == View.VISIBLE)
				{
					Animation leftSlideAnimation = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.leftslide);
					leftSlideAnimation.setFillAfter(true);
					Animation bounceAnimation = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.bounce);
					bounceAnimation.setFillAfter(true);
					AnimationSet set = new AnimationSet(false);
					set.addAnimation(leftSlideAnimation);
					cameraButton.startAnimation(set);
					galleryButton.startAnimation(set);
					addPhotoButton.startAnimation(rotateAnimationLeft);
					// The buttons turn invisible only after 180 ms, so the slide-out plays while
					// they are still shown.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							cameraButton.setVisibility(View.INVISIBLE);
							galleryButton.setVisibility(View.INVISIBLE);
						}
					}, 180);
				}
				else
				{
					Animation rightSlideAnimation = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.rightslide);
					rightSlideAnimation.setFillAfter(true);
					Animation bounceAnimation = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.bounce);
					bounceAnimation.setFillAfter(true);
					AnimationSet set = new AnimationSet(false);
					set.addAnimation(rightSlideAnimation);
					cameraButton.startAnimation(set);
					galleryButton.startAnimation(set);
					cameraButton.setVisibility(View.VISIBLE);
					galleryButton.setVisibility(View.VISIBLE);
					addPhotoButton.startAnimation(rotateAnimationRight);
				}
			}
		});

		cameraButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A MediaStore row is inserted first so the camera app has a content URI to write
				// into; that URI is kept in cameraUri and read back when request 1 returns.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "New Picture");
				values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
				cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intent, 1);

			}
		});

		galleryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request 2 returns the picked image's URI in the result intent.
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, 2);
				Log.d("alfafa", "RESULT_FROM_GALLERY");
			}
		});

		// Restyles the selected text sticker from FontText_Activity's statics: start color and
		// typeface, and the end color only when the sticker has its gradient on; applyGradient
		// runs in both cases. Nothing changes unless the current sticker is a TextSticker in
		// StickerView.stickers.
		colorButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				List<Sticker> textStickerList =  StickerView.stickers;
				if(textStickerList.size()!=0)
				{
					int index=textStickerList.indexOf(stickerView.currentSticker);
					if(index >=0 )
					{
						if(textStickerList.get(index)!=null)
						{
							if(textStickerList.get(index) instanceof TextSticker)
							{
								TextSticker textStick=(TextSticker)textStickerList.get(index);
								
								textStick.setGradientStartColor(FontText_Activity.gradientColorStart);
								textStick.setTypeface(FontText_Activity.currentTypeface);
								textStick.setText(textStick.getText());
								textStick.setAlpha(textStick.getAlpha());
								if(textStick.isGradientEnabled())
								{
									textStick.setGradientEndColor(FontText_Activity.gradientColorEnd);
									textStick.applyGradient();
								}
								else {
									textStick.applyGradient();
								}
								textStick.refresh();
								stickerView.updateSticker(textStickerList.get(index));
								stickerView.invalidate();
							}
						}
						stickerView.invalidate();
					}
				}
				Log.e("index=>",""+textStickerList.indexOf(stickerView.currentSticker));
				stickerView.invalidate();

			}
		});

		// Same lookup as the color button, but only the start color and typeface are reapplied and
		// the gradient is left alone.
		typefaceButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				List<Sticker> textStickerList =  StickerView.stickers;
				if(textStickerList.size()!=0)
				{
					int index=textStickerList.indexOf(stickerView.currentSticker);
					if(index >=0 )
					{
						if(textStickerList.get(index)!=null)
						{
							if(textStickerList.get(index) instanceof TextSticker)
							{

								Log.e("Fonts Flagdone=1","1");
								TextSticker textStick=(TextSticker)textStickerList.get(index);
								textStick.setGradientStartColor(FontText_Activity.gradientColorStart);
								textStick.setTypeface(FontText_Activity.currentTypeface);
								Log.e("Typeface", "" + FontText_Activity.currentTypeface);
								textStick.setText(textStick.getText());
								textStick.refresh();
								stickerView.updateSticker(textStickerList.get(index));
								stickerView.invalidate();
							}
						}
						stickerView.invalidate();
					}
				}
				Log.e("index=>",""+textStickerList.indexOf(stickerView.currentSticker));
				stickerView.invalidate();
			}
		});

		// Shows the background category panel and marks its tab as pressed. Categories are fetched
		// only while the list is null or empty; the list is recreated first because
		// BkgCategoryTask appends to it, and progressDialog is nulled so fetchBkgCategories takes
		// the branch that opens a dialog and sends instead of the one that only dismisses.
		bkgLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTransparencyButton.performClick();

				textButton.setImageResource(R.drawable.wirtetext_unpress);
				bgButton.setImageResource(R.drawable.backgraund_press);
				overlayButton.setImageResource(R.drawable.overlay_unpress);
				shayariButton.setImageResource(R.drawable.poetry_unpress);
				stickerButton.setImageResource(R.drawable.sticker_unpress);
				framButton.setImageResource(R.drawable.frame_unpress);
				colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

				categoryLayout.setVisibility(View.GONE);
				bkgCategoryLayout.setVisibility(View.VISIBLE);
				recyclerMainLayout.setVisibility(View.GONE);
				lightMaskLayout.setVisibility(View.GONE);
				colorDrawLayout.setVisibility(View.GONE);
				frameListLayout.setVisibility(View.GONE);
				if(bkgCategories==null || bkgCategories.isEmpty()) {

					bkgCategories = new ArrayList<CategoryItem>();
					bkgCategories.clear();
					pendingNames.clear();
					bkgCategorySelected.clear();
					bkgCategoryLoaded.clear();
					bkgFetchMode = 3;
					progressDialog = null;
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);
					if (isInternetPresent)
					{
						fetchBkgCategories();
					}
					else {
						Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Resets the shared shadow offsets, gradient colors and alpha in FontText_Activity to
		// defaults before opening the poem picker with request 8; addNewTextSticker reads these
		// values when it returns.
		poetryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				FontText_Activity.shadowDx=0;
				FontText_Activity.shadowDy=0;
				FontText_Activity.gradientColorStart=Color.BLACK;
				FontText_Activity.gradientColorEnd=Color.BLACK;
				FontText_Activity.alphaValue=255;
				Intent poetry_Intent=new Intent(EditorActivity.this,MainPoetry_Activity.class);
				startActivityForResult(poetry_Intent,8);
			}
		});

		// Sticker tab: same panel switching as the background tab, with the sticker category list
		// recreated and progressDialog nulled so fetchStickerCategories sends its request.
		stickerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTransparencyButton.performClick();

				textButton.setImageResource(R.drawable.wirtetext_unpress);
				bgButton.setImageResource(R.drawable.backgraund_unpress);
				overlayButton.setImageResource(R.drawable.overlay_unpress);
				shayariButton.setImageResource(R.drawable.poetry_unpress);
				stickerButton.setImageResource(R.drawable.sticker_press);
				framButton.setImageResource(R.drawable.frame_unpress);
				colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

				bkgCategoryLayout.setVisibility(View.GONE);
				categoryLayout.setVisibility(View.VISIBLE);
				bkgCategoryLayout.setVisibility(View.GONE);
				recyclerMainLayout.setVisibility(View.GONE);
				lightMaskLayout.setVisibility(View.GONE);
				colorDrawLayout.setVisibility(View.GONE);
				frameListLayout.setVisibility(View.GONE);

				if(stickerCategories==null || stickerCategories.isEmpty()) {
					stickerCategories = new ArrayList<CategoryItem>();
					stickerCategories.clear();
					pendingNames.clear();
					stickerCategorySelected.clear();
					stickerCategoryLoaded.clear();
					stickerFetchMode = 3;
					progressDialog = null;
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

					if (isInternetPresent) {
						fetchStickerCategories();
					}
					else {
						Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Same style reset as the poem button, then the text editor opens with request 3, whose
		// result becomes a new sticker through addTextStickerFromFont.
		textLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FontText_Activity.shadowDx=0;
				FontText_Activity.shadowDy=0;
				FontText_Activity.gradientColorStart=Color.BLACK;
				FontText_Activity.gradientColorEnd=Color.BLACK;
				FontText_Activity.alphaValue=255;
				Intent textIntent=new Intent(EditorActivity.this,FontText_Activity.class);
				startActivityForResult(textIntent, 3);
			}
		});

		// Shows the light mask panel and fetches the list only while it is empty; the "sample"
		// argument only reaches LightMaskTask, while the request body is always lightMaskQuery.
		overlayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTransparencyButton.performClick();

				textButton.setImageResource(R.drawable.wirtetext_unpress);
				bgButton.setImageResource(R.drawable.backgraund_unpress);
				overlayButton.setImageResource(R.drawable.overlay_press);
				shayariButton.setImageResource(R.drawable.poetry_unpress);
				stickerButton.setImageResource(R.drawable.sticker_unpress);
				framButton.setImageResource(R.drawable.frame_unpress);
				colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

				colorDrawLayout.setVisibility(View.GONE);
				categoryLayout.setVisibility(View.GONE);
				bkgCategoryLayout.setVisibility(View.GONE);
				recyclerMainLayout.setVisibility(View.GONE);
				lightMaskLayout.setVisibility(View.VISIBLE);
				frameListLayout.setVisibility(View.GONE);


				if(lightMaskItems.size()==0)
				{
					progressDialog=null;
					if (AppState.isOnline(EditorActivity.this)) {
						fetchLightMasks("sample");
					} else {
						Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Frame tab: mirrors the overlay tab, fetching frames only while frameItems is empty, with
		// frameQuery as the fixed request body.
		frameButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTransparencyButton.performClick();

				textButton.setImageResource(R.drawable.wirtetext_unpress);
				bgButton.setImageResource(R.drawable.backgraund_unpress);
				overlayButton.setImageResource(R.drawable.overlay_unpress);
				shayariButton.setImageResource(R.drawable.poetry_unpress);
				stickerButton.setImageResource(R.drawable.sticker_unpress);
				framButton.setImageResource(R.drawable.frame_press);
				colorEffectButton.setImageResource(R.drawable.unpressed_coloreffect);

				categoryLayout.setVisibility(View.GONE);
				bkgCategoryLayout.setVisibility(View.GONE);
				recyclerMainLayout.setVisibility(View.GONE);
				lightMaskLayout.setVisibility(View.GONE);
				colorDrawLayout.setVisibility(View.GONE);
				frameListLayout.setVisibility(View.VISIBLE);

				if(frameItems.size()==0)
				{
					progressDialog=null;
					if (AppState.isOnline(EditorActivity.this)) {
						fetchFrames("sample");
					} else {
						Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Rebuilds the color list from ColorPalette and an all-true flag list on every open, then
		// installs a new adapter, so a previous highlight is not shown again.
		colorEffectLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textButton.setImageResource(R.drawable.wirtetext_unpress);
				bgButton.setImageResource(R.drawable.backgraund_unpress);
				overlayButton.setImageResource(R.drawable.overlay_unpress);
				shayariButton.setImageResource(R.drawable.poetry_unpress);
				stickerButton.setImageResource(R.drawable.sticker_unpress);
				framButton.setImageResource(R.drawable.frame_unpress);
				colorEffectButton.setImageResource(R.drawable.pressed_coloreffect);

				categoryLayout.setVisibility(View.GONE);
				bkgCategoryLayout.setVisibility(View.GONE);
				recyclerMainLayout.setVisibility(View.GONE);
				lightMaskLayout.setVisibility(View.GONE);
				colorDrawLayout.setVisibility(View.VISIBLE);
				frameListLayout.setVisibility(View.GONE);

				colorList.clear();
				colorList = ColorPalette.getColors();
				colorSelected.clear();
				for(int i=0;i<colorList.size();i++)
				{
					colorSelected.add(i,true);
				}
				colorAdapter=new ColorEffectAdapter(EditorActivity.this,colorList,colorSelected);
				colorAdapter.setOnImageSelectedListener(EditorActivity.this);
				colorRecycler.setAdapter(colorAdapter);
			}
		});

		// Both sticker views are redrawn without borders before SaveImageTask captures the editor
		// frame.
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				transparencyLayout.setVisibility(View.GONE);
				opacityLayout.setVisibility(View.GONE);
				cameraLayout.setVisibility(View.GONE);
				stickerView.drawBorders=false;
				stickerView.invalidate();
				stickerImageView.drawBorders=false;
				stickerImageView.invalidate();
				
				SaveImageTask save=new SaveImageTask();
				save.execute();
				
			}
		});
	}

	/**
	 * Looks up every view and gives all recyclers horizontal layout managers. It also puts
	 * baseBitmap into the zoom view, which starts shown while the plain photo view is hidden.
	 */
	private void bindViews() {

		transparencyLayout=findViewById(R.id.RelTransparencySeek);
		closeTransparencyButton=findViewById(R.id.Close_Transparency);
		transparencySeekBar=findViewById(R.id.TransparencySeek);
		opacityLayout=findViewById(R.id.LinOpecity);
		opacitySeekBar=findViewById(R.id.SBOpecity);
		// The vertical opacity bar writes its value into overlayAlpha and the overlay's alpha,
		// starting at 255.
		opacitySeekBar.setProgress(255);
		opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {

					overlayAlpha = progress;
					overlayImageView.setAlpha(progress);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		framButton = findViewById(R.id.Fram);
		textButton = findViewById(R.id.text);
		stickerButton = findViewById(R.id.sticker);
		bgButton = findViewById(R.id.bg);
		shayariButton = findViewById(R.id.shayari);
		overlayButton = findViewById(R.id.overlay);
		doneButton = findViewById(R.id.done);
		overlayImageView = findViewById(R.id.ivOverlay);
		frameImageView = findViewById(R.id.ivFrame);
		photoImageView = findViewById(R.id.ivPhotoImage);

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		cameraIcon = findViewById(R.id.Camera_Iv);
		galleryIcon = findViewById(R.id.Gallery_Iv);
		colorEffectButton = findViewById(R.id.ColorEffect);

		cameraLayout = findViewById(R.id.cameraview);

		editorFrame = findViewById(R.id.flEditor);
		mainLayout = findViewById(R.id.relMain);

		zoomImageView = findViewById(R.id.ZoomableImageView);
		zoomImageView.setVisibility(View.VISIBLE);
		photoImageView.setVisibility(View.GONE);

		zoomImageView.setImageBitmap(baseBitmap);

		colorButton = findViewById(R.id.Color);
		typefaceButton = findViewById(R.id.Typeface);

		backgroundImageView = findViewById(R.id.ivBackground);
		addPhotoButton = findViewById(R.id.BtnAddPhoto);
		cameraButton = findViewById(R.id.btnECamera);
		galleryButton = findViewById(R.id.btnEGallary);

		stickerView = findViewById(R.id.sticker_view);
		stickerView.setOnStickerListener(this);

		stickerImageView = findViewById(R.id.sticker_Imageview);
		stickerImageView.setOnImageStickerListener(this);

		textLayout = findViewById(R.id.Lintext);
		stickerLayout = findViewById(R.id.Linsticker);
		bkgLayout = findViewById(R.id.Linbg);
		poetryLayout = findViewById(R.id.Linshayari);
		overlayLayout = findViewById(R.id.Linoverlay);
		frameButtonLayout = findViewById(R.id.LinFram);
		colorEffectLayout = findViewById(R.id.LinColorEffect);
		categoryLayout = findViewById(R.id.linearCategiory);

		categoryRecycler = findViewById(R.id.recycleCategory);
		// All strips scroll horizontally and share this one onImageSelected handler through their
		// adapters.
		categoryRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		stickerRecycler = findViewById(R.id.recyclerviewStickers);
		stickerRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		searchCloseButton = findViewById(R.id.btnSClose);
		searchButton = findViewById(R.id.btnSearch);
		searchLayout = findViewById(R.id.LinForSearch);
		searchInput = findViewById(R.id.inputSearch);

		bkgSearchCloseButton = findViewById(R.id.btnBKGSClose);
		bkgSearchButton = findViewById(R.id.btnBKGSearch);
		bkgSearchLayout = findViewById(R.id.LinForBKGSearch);
		bkgSearchInput = findViewById(R.id.inputBKGSearch);

		lightMaskLayout = findViewById(R.id.listLightMask);
		recyclerViewLightMasks=findViewById(R.id.LstLightMask);
		recyclerViewLightMasks.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		frameListLayout = findViewById(R.id.listFrame);
		recyclerViewFrames = findViewById(R.id.LstFrame);
		recyclerViewFrames.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		bkgCategoryLayout = findViewById(R.id.linearBKGCategiory);

		bkgCategoryRecycler = findViewById(R.id.recycleBKGCategory);
		bkgCategoryRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		bkgRecycler = findViewById(R.id.recyclerviewBKG);
		bkgRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		colorDrawLayout = findViewById(R.id.LinColordraw);
		colorRecycler=findViewById(R.id.ColorRecyclerView);
		colorRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		recyclerMainLayout=findViewById(R.id.RecyclerMainRelative);
		// The recycler container starts invisible; the tab handlers later set it to GONE.
		recyclerMainLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Requests one category's backgrounds with the body {"name":"bkg","categoryname":...};
	 * JSONObject.quote escapes the name and wraps it in quotes, so "Nature%20Art" is sent as
	 * "categoryname":"Nature%20Art". The reply goes to a BkgTask.
	 */
	private void fetchBkgs(final String category) {
		try {
			// An open dialog is only closed; no request is sent in that case
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			} else {
				progressDialog = new ProgressDialog(EditorActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("please wait!!");
				progressDialog.show();
				progressDialog.setProgress(0);
				// A zero-delay post runs the request from the main thread's queue after the
				// current call returns, once the dialog is showing; the response handler, created
				// on this thread, reports back on it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AsyncHttpClient client = new AsyncHttpClient();
						// The timeout is in milliseconds, so each request may take up to one
						// minute.
						client.setTimeout(60000);
						try {
							URL url = new URL(baseUrl);
							String params = "{\"name\":\"bkg\",\"categoryname\":" + JSONObject.quote(category) + "}";
							Log.e("paramsStickerss=>",""+params);
							client.post(EditorActivity.this,
									url.toString(),
									RequestBuilder.build(responseFormat, params),
									new BkgTask(category));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
				}, 0);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts the fixed bkgCategoriesQuery with a BkgCategoryTask; with an open dialog it only
	 * closes it, and when offline it only shows a toast.
	 */
	private void fetchBkgCategories()
	{
		try {
			boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

			if (isInternetPresent) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				} else {
					progressDialog = new ProgressDialog(EditorActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("please wait!!");
					progressDialog.show();
					progressDialog.setProgress(0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(60000);
							try {
								URL url = new URL(baseUrl);
								Log.e("Bkgscategoryparams",""+bkgCategoriesQuery);
								client.post(EditorActivity.this,
										url.toString(),
										RequestBuilder.build(responseFormat, bkgCategoriesQuery),
										new BkgCategoryTask());
							} catch (MalformedURLException e) {
								e.printStackTrace();
							}
						}
					}, 0);
				}
			} else {
				Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same as fetchBkgCategories but posts stickerCategoriesQuery and hands the reply to a
	 * StickerCategoryTask.
	 */
	private void fetchStickerCategories()
	{
		try {
			boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

			if (isInternetPresent) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				} else {
					progressDialog = new ProgressDialog(EditorActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("please wait!!");
					progressDialog.show();
					progressDialog.setProgress(0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(60000);
							try {
								URL url = new URL(baseUrl);
								client.post(EditorActivity.this,
										url.toString(),
										RequestBuilder.build(responseFormat, stickerCategoriesQuery),
										new StickerCategoryTask());
							} catch (MalformedURLException e) {
								e.printStackTrace();
							}
						}
					}, 0);
				}
			} else {
				Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike the category fetches, this always opens a new dialog and sends, overwriting whatever
	 * progressDialog held; the category is passed only to FrameTask.
	 */
	private void fetchFrames(final String category) {
		try {
			boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

			if (isInternetPresent) {
				progressDialog = new ProgressDialog(EditorActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("please wait!!");
				progressDialog.show();
				progressDialog.setProgress(0);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AsyncHttpClient client = new AsyncHttpClient();
						client.setTimeout(60000);
						try {
							Log.e("params",""+frameQuery);
							URL url = new URL(baseUrl);
							client.post(EditorActivity.this,
									url.toString(),
									RequestBuilder.build(responseFormat, frameQuery),
									new FrameTask(category));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
				}, 0);
			} else {
				Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same pattern as fetchFrames, with lightMaskQuery and a LightMaskTask.
	 */
	private void fetchLightMasks(final String category) {
		try {
			boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

			if (isInternetPresent) {
				progressDialog = new ProgressDialog(EditorActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("please wait!!");
				progressDialog.show();
				progressDialog.setProgress(0);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AsyncHttpClient client = new AsyncHttpClient();
						client.setTimeout(60000);
						try {
							Log.e("params",""+lightMaskQuery);
							URL url = new URL(baseUrl);
							client.post(EditorActivity.this,
									url.toString(),
									RequestBuilder.build(responseFormat, lightMaskQuery),
									new LightMaskTask(category));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
				}, 0);
			} else {
				Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests one category's stickers with the body {"name":"stickers","categoryname":...}, the
	 * name escaped by JSONObject.quote; the reply goes to a StickerTask.
	 */
	private void fetchStickers(final String category) {
		try {
			// An open dialog is only closed; no request is sent in that case
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			} else {
				progressDialog = new ProgressDialog(EditorActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("please wait!!");
				progressDialog.show();
				progressDialog.setProgress(0);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AsyncHttpClient client = new AsyncHttpClient();
						client.setTimeout(60000);
						try {
							URL url = new URL(baseUrl);
							String params = "{\"name\":\"stickers\",\"categoryname\":" + JSONObject.quote(category) + "}";
							Log.e("paramsStickerss=>",""+params);
							client.post(EditorActivity.this,
									url.toString(),
									RequestBuilder.build(responseFormat, params),
									new StickerTask(category));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
				}, 0);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the app-named folder under public Pictures, creating it when needed; if the Pictures
	 * path is null, or the folder is missing and cannot be made, it returns the Pictures lookup
	 * itself.
	 */
	private File createImageFile() {
		File extDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if(null == extDirectory)
		{
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		File mediaStorageDir = new File(extDirectory, appName);
		if (mediaStorageDir.exists()) {
			return mediaStorageDir;
		} else if (mediaStorageDir.mkdirs()) {
			return mediaStorageDir;
		}
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	/**
	 * Decodes a bitmap from the app's assets; returns null when the file cannot be opened or
	 * decoded, logging only the decode case.
	 */
	public static Bitmap loadAssetBitmap(Context context, String fileName)
	{
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap=null;
		try {
			InputStream inputStream = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			if(bitmap==null)
			{
				Log.e("null","null");
			}
		} catch(IOException e) {
		}
		return bitmap;
	}

	/**
	 * Captures what editorFrame currently draws by building its drawing cache and creating a
	 * bitmap from it before the cache is destroyed; SaveImageTask calls it from onPreExecute.
	 */
	public Bitmap getEditorBitmap()
	{
		editorFrame.postInvalidate();
		editorFrame.setDrawingCacheEnabled(true);
		editorFrame.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(editorFrame.getDrawingCache());
		editorFrame.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * Example: with the save directory "/x/Pictures/App", prefix "img_" and a clock of 12345 ms
	 * the path is "/x/Pictures/App/img_12345.png", so two saves share a name only within the same
	 * millisecond.
	 */
	public String createOutputPath()
	{
		return AppState.getSaveDirectory(EditorActivity.this) + "/"+getResources().getString(R.string.imagePrefix) + System.currentTimeMillis() + ".png";
	}

	/**
	 * Writes outputBitmap, after AppState.flattenBitmap, as a PNG at a new timestamped path and
	 * asks the media scanner to index it twice, once through MediaScannerConnection and once by
	 * broadcast. Returns true only when the write finished; any exception is printed and yields
	 * false, which onPostExecute turns into an error toast. PNG is lossless, so the quality value
	 * 80 has no effect.
	 */
	protected boolean saveEditedImage()
	{
		outputPath = createOutputPath();
		outputFile = new File(outputPath);
		if(outputFile.exists()){
			outputFile.delete();
		}
		try {
			outputUri = Uri.parse("file://" + outputFile.getPath());
			FileOutputStream fos = new FileOutputStream(outputFile);
			outputBitmap = AppState.flattenBitmap(outputBitmap);
			outputBitmap.compress(Bitmap.CompressFormat.PNG,80,fos);
			fos.flush();
			fos.close();
			MediaScannerConnection.scanFile(EditorActivity.this,  new String[] {outputFile.getAbsolutePath()}, new String[] { "image/png" }, null);
			scanMediaFile(outputFile);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Wraps the bitmap in a BitmapDrawable tied to this screen's resources and adds it as a
	 * DrawableSticker, the type whose alpha the transparency slider can change.
	 */
	protected void addBitmapSticker(Bitmap sticker)
	{
		stickerImageView.setEditable(false);
		stickerImageView.setSelectable(true);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), sticker);
		stickerImageView.addSticker(new DrawableSticker(drawable));
	}

	/**
	 * Builds a text sticker from the selected poem with a fixed black start color and the
	 * AbrilFatface asset font, taking alpha, size and shadow from FontText_Activity's statics,
	 * which the poem button reset beforehand. The sticker is added to the static textStickerList,
	 * the sticker view and, as a selected StickerEntry, stickerItemList.
	 */
	protected void addNewTextSticker()
	{
		stickerView.setEditable(false);
		stickerView.setSelectable(true);
		TextSticker sticker = new TextSticker(this);
		sticker.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.sticker_transparent_background));
		Log.e("edit",""+MainPoetry_Activity.getSelectedPoem());
		sticker.setText(MainPoetry_Activity.getSelectedPoem());
		sticker.setGradientStartColor(getResources().getColor(R.color.black));
		sticker.setTypeface(Typeface.createFromAsset(getAssets(), "AbrilFatface-Regular.ttf"));
		sticker.setAlpha(FontText_Activity.alphaValue);
		sticker.setTextSize(FontText_Activity.textSize);
		sticker.setShadowOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
		sticker.setShadowRadius(FontText_Activity.shadowRadius);
		sticker.setShadowColor(FontText_Activity.shadowColor);
		sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
		sticker.refresh();

		textStickerList.add(sticker);
		stickerView.addSticker(sticker);
		StickerEntry stickerItem= new StickerEntry();
		stickerItem.setStickerView(stickerView);
		stickerItem.setSelected(true);
		stickerItemList.add(stickerItem);
		Log.e("TextStickerList==>",""+textStickerList.size());
	}

	/**
	 * Same steps as addNewTextSticker, but every value comes from FontText_Activity, including its
	 * EditText, so those static views must be set when request 3 returns. The height is line
	 * height times line count, for example 3 lines of 40 px give 120.
	 */
	protected void addTextStickerFromFont()
	{
		stickerView.setEditable(false);
		stickerView.setSelectable(true);
		TextSticker sticker = new TextSticker(this);
		sticker.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.sticker_transparent_background));
		Log.e("edit",""+FontText_Activity.inputText.getText().toString());
		sticker.setText(FontText_Activity.inputText.getText().toString());
		sticker.setGradientStartColor(FontText_Activity.gradientColorStart);
		sticker.setTypeface(FontText_Activity.currentTypeface);
		sticker.setAlpha(FontText_Activity.alphaValue);
		sticker.setTextSize(FontText_Activity.textSize);
		sticker.setShadowOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
		sticker.setShadowColor(FontText_Activity.shadowColor);
		sticker.setShadowRadius(FontText_Activity.shadowRadius);
		sticker.setHeight(FontText_Activity.inputText.getLineHeight()*FontText_Activity.inputText.getLineCount());
		sticker.setShadowOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
		sticker.setShadowRadius(FontText_Activity.shadowRadius);
		sticker.setShadowColor(FontText_Activity.shadowColor);
		sticker.setShadowRadius(FontText_Activity.shadowRadius);

		// The gradient checkbox decides whether an end color is set; applyGradient runs in both
		// cases so a disabled gradient is applied too.
		if(FontText_Activity.gradientCheck.isChecked())
		{
			sticker.setGradientEnabled(true);
			sticker.setGradientEndColor(FontText_Activity.gradientColorEnd);
			sticker.applyGradient();
		}
		else
		{
			sticker.setGradientEnabled(false);
			sticker.applyGradient();
		}

		sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
		sticker.refresh();

		textStickerList.add(sticker);
		stickerView.addSticker(sticker);
		StickerEntry stickerItem= new StickerEntry();
		stickerItem.setStickerView(stickerView);
		stickerItem.setSelected(true);
		stickerItemList.add(stickerItem);
		Log.e("TextStickerList==>",""+textStickerList.size());
	}

	/**
	 * Opens the text editor for the selected text sticker with request 4, first passing its text
	 * as "Msg" and copying its style into FontText_Activity's statics; "isfrommulti" is added only
	 * when the gradient is on. It looks up stickerView.currentSticker, not the passed sticker, and
	 * does nothing for non-text stickers.
	 */
	@Override
	public void onStickerClicked(Sticker sticker)
	{
		Intent in=new Intent(EditorActivity.this,FontText_Activity.class);
		int index=StickerView.stickers.indexOf(stickerView.currentSticker);
		if(index >=0 )
		{
			if(StickerView.stickers.get(index)!=null)
			{
				if(StickerView.stickers.get(index) instanceof TextSticker)
				{
					Log.e("Fonts Flagdone=1","1");
					TextSticker textStick=(TextSticker)StickerView.stickers.get(index);
					in.putExtra("Msg",textStick.getText());
					FontText_Activity.gradientColorStart=textStick.getGradientStartColor();
					// The float text size is truncated by the cast, so 24.7 becomes 24.
					FontText_Activity.textSize=(int)textStick.getTextSize();
					FontText_Activity.currentTypeface = textStick.getTypeface();
					FontText_Activity.alphaValue=textStick.getAlpha();
					FontText_Activity.gradientColorEnd=textStick.getGradientEndColor();
					FontText_Activity.shadowColor=textStick.getShadowColor();
					Log.e("Multi",""+textStick.isGradientEnabled());
					if(textStick.isGradientEnabled())
					{
						in.putExtra("isfrommulti",true);
					}
					FontText_Activity.shadowDx=textStick.getShadowDx();
					FontText_Activity.shadowDy=textStick.getShadowDy();
					startActivityForResult(in,4);
				}
			}
		}
	}

	/**
	 * The remaining sticker callbacks are required by the two listener interfaces and do nothing
	 * here.
	 */
	@Override
	public void onStickerDeleted(Sticker sticker) {

	}

	@Override
	public void onStickerAdded(Sticker sticker) {

	}

	@Override
	public void onStickerDragFinished(Sticker sticker) {

	}

	@Override
	public void onStickerZoomFinished(Sticker sticker) {

	}

	@Override
	public void onStickerFlipped(Sticker sticker) {

	}

	@Override
	public void onImageStickerClicked(ImageSticker sticker) {

	}

	@Override
	public void onImageStickerDeleted(ImageSticker sticker) {

	}

	@Override
	public void onImageStickerAdded(ImageSticker sticker) {

	}

	@Override
	public void onImageStickerDragFinished(ImageSticker sticker) {

	}

	@Override
	public void onImageStickerZoomFinished(ImageSticker sticker) {

	}

	@Override
	public void onImageStickerFlipped(ImageSticker sticker) {

	}

	/**
	 * One tap handler for every adapter, chosen by the id of the tapped item's view. Each case
	 * moves the false flag to the tapped position, refreshes the adapter, and then either
	 * downloads and applies the image or loads the next level of items.
	 */
	@Override
	public void onImageSelected(final int position, View view, String value, boolean isSelected)
	{
		switch (view.getId()) {
			case R.id.ImgSticker:
				// Only the first false entry is reset, which keeps a single false as long as every
				// change goes through here. Example: flags [true,false,true] and a tap on 2 make
				// index 1 true, then index 2 false.
				for (int k = 0; k < stickerSelected.size(); k++) {
					if (stickerSelected.get(k) == false) {
						stickerSelected.set(k, true);
						break;
					}
				}
				stickerSelected.set(position, false);

				for (int k = 0; k < stickerLoaded.size(); k++) {
					if (stickerLoaded.get(k) == false) {
						stickerLoaded.set(k, true);
						break;
					}
				}
				stickerLoaded.set(position, false);

				stickerAdapter.refresh();
				String strPreviewURL = stickerItems.get(position).getUrl();
				// Both branches run the same Glide load with the thumbnail placeholder; they
				// differ only in where the options object is built.
				if (stickerItems.get(position).hasPlaceholder() == true) {
					RequestOptions requestOptions = new RequestOptions()
							.placeholder(R.drawable.image_thumb);
					Glide.with(this)
							.asBitmap()
							.load(Uri.parse(strPreviewURL))
							.apply(requestOptions)
							.listener(new RequestListener<Bitmap>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
									// On success or failure the entry in stickerSelected goes back
									// to true, so once the download ends the tapped position stays
									// false only in stickerLoaded.
									stickerSelected.set(position, true);
									stickerAdapter.refreshItem(position);
									return false;
								}

								@Override
								public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
									stickerSelected.set(position, true);
									stickerAdapter.refreshItem(position);
									return false;
								}
							})
							.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
								AppState.stickerBitmap = resource;
								addBitmapSticker(resource);
							}
						});
				} else {
					Glide.with(this)
							.asBitmap()
							.load(Uri.parse(strPreviewURL))
							.apply(new RequestOptions().placeholder(R.drawable.image_thumb))
							.listener(new RequestListener<Bitmap>() {

								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
									stickerSelected.set(position, true);
									stickerAdapter.refreshItem(position);
									return false;
								}

								@Override
								public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
									stickerSelected.set(position, true);
									stickerAdapter.refreshItem(position);
									return false;
								}
							})
							.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
								AppState.stickerBitmap = resource;
								addBitmapSticker(resource);
							}
						});
				}

				// When the count equals the configured interval and the device is online, an
				// interstitial is shown and the count restarts from 0 on close; offline, the count
				// stays equal, so the next pick checks again. Example with interval 3: picks one
				// to three raise it to 3 and the fourth shows the ad. Integer.parseInt throws if
				// adInterval is not a number.
				if (picksSinceAd == Integer.parseInt(AdsHelper.adInterval)) {
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

					if (isInternetPresent) {
						AdsHelper.showInterstitial(EditorActivity.this, new AdCloseListener() {
							@Override
							public void onAdClosed() {
								picksSinceAd = 0;
							}
						});
					}
				} else {
					picksSinceAd++;
				}
				break;

			case R.id.ImgLightMask:
				for (int k = 0; k < lightMaskSelected.size(); k++) {
					if (lightMaskSelected.get(k) == false) {
						lightMaskSelected.set(k, true);
						break;
					}
				}
				lightMaskSelected.set(position, false);

				for (int k = 0; k < lightMaskLoaded.size(); k++) {
					if (lightMaskLoaded.get(k) == false) {
						lightMaskLoaded.set(k, true);
						break;
					}
				}
				lightMaskLoaded.set(position, false);
				lightMaskAdapter.refresh();
				String lightmaskUrl = lightMaskItems.get(position).getUrl();
				Glide.with(this)
						.asBitmap()
						.load(Uri.parse(lightmaskUrl))
						.listener(new RequestListener<Bitmap>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
								lightMaskSelected.set(position, true);
								lightMaskAdapter.refreshItem(position);
								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
								lightMaskSelected.set(position, true);
								lightMaskAdapter.refreshItem(position);
								return false;
						}

					})
					.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							// Position 0 is the "none" entry, so choosing it clears the overlay
							// even though its image was downloaded.
							if(position==0)
							{
								overlayImageView.setImageBitmap(null);
							}
							else
							{
								// Otherwise the downloaded image is combined with the bundled
								// mask.png by AppState.applyMask, and the overlay takes the light
								// slider's current value so a new mask keeps the chosen strength.
								Bitmap mask= loadAssetBitmap(getApplicationContext(),"mask.png");
								Bitmap overLay= AppState.applyMask(mask,resource);
								overlayImageView.setImageBitmap(overLay);
								overlayImageView.setAlpha(lightOpacitySeekBar.getProgress());

							}
						}
				});
				
				if (picksSinceAd == Integer.parseInt(AdsHelper.adInterval)) {
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);
					
					if (isInternetPresent) {
						AdsHelper.showInterstitial(EditorActivity.this, new AdCloseListener() {
							@Override
							public void onAdClosed() {
								picksSinceAd = 0;
							}
						});
					}
				} else {
					picksSinceAd++;
				}
				break;

			case R.id.ImgFrame:
				for (int k = 0; k < frameSelected.size(); k++) {
					if (frameSelected.get(k) == false) {
						frameSelected.set(k, true);
						break;
					}
				}
				frameSelected.set(position, false);

				for (int k = 0; k < frameLoaded.size(); k++) {
					if (frameLoaded.get(k) == false) {
						frameLoaded.set(k, true);
						break;
					}
				}
				frameLoaded.set(position, false);
				frameAdapter.refresh();
				String frameUrl = frameItems.get(position).getUrl();
				Glide.with(this)
						.asBitmap()
						.load(Uri.parse(frameUrl))
						.listener(new RequestListener<Bitmap>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
									frameSelected.set(position, true);
									frameAdapter.refreshItem(position);
									return false;
								}

								@Override
								public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
									frameSelected.set(position, true);
									frameAdapter.refreshItem(position);
									return false;
								}
						})
						.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							// The bitmap is stored in AppState even for position 0, where the view
							// is cleared instead of showing it.
							AppState.frameBitmap=resource;
							frameImageView.setVisibility(View.VISIBLE);
							if(position==0)
							{
								frameImageView.setImageBitmap(null);
							}
							else
							{
								frameImageView.setImageBitmap(AppState.frameBitmap);
							}
						}
				});

				if (picksSinceAd == Integer.parseInt(AdsHelper.adInterval)) {
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

					if (isInternetPresent) {
						AdsHelper.showInterstitial(EditorActivity.this, new AdCloseListener() {
							@Override
							public void onAdClosed() {
								picksSinceAd = 0;
							}
						});
					}
				}
				else {
					picksSinceAd++;
				}
				break;

			case R.id.llbkgLatest:
				for (int k = 0; k < bkgCategorySelected.size(); k++) {
					if (bkgCategorySelected.get(k) == false) {
						bkgCategorySelected.set(k, true);
						break;
					}
				}
				bkgCategorySelected.set(position, false);

				for (int k = 0; k < bkgCategoryLoaded.size(); k++) {
					if (bkgCategoryLoaded.get(k) == false) {
						bkgCategoryLoaded.set(k, true);
						break;
					}
				}
				bkgCategoryLoaded.set(position, false);

				bkgCategoryAdapter.refresh();
				// Picking a category reloads the background strip for that category; fetchBkgs
				// decides from progressDialog whether a request is actually sent.
				loadBkgsForCategory(bkgCategories.get(position).getName());
				if (picksSinceAd == Integer.parseInt(AdsHelper.adInterval)) {
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

					if (isInternetPresent) {
						AdsHelper.showInterstitial(EditorActivity.this, new AdCloseListener() {
							@Override
							public void onAdClosed() {
								picksSinceAd = 0;
							}
						});
					}
				} else {
					picksSinceAd++;
				}
				break;

			case R.id.ImgBkg:

				for (int k = 0; k < bkgItemSelected.size(); k++) {
					if (bkgItemSelected.get(k) == false) {
						bkgItemSelected.set(k, true);
						break;
					}
				}
				bkgItemSelected.set(position, false);

				for (int k = 0; k < bkgItemLoaded.size(); k++) {
					if (bkgItemLoaded.get(k) == false) {
						bkgItemLoaded.set(k, true);
						break;
					}
				}
				bkgItemLoaded.set(position, false);
				bkgAdapter.refresh();
				String strbkgURL = bkgItems.get(position).getUrl();
				if (bkgItems.get(position).hasPlaceholder() == true) {
					RequestOptions requestOptions = new RequestOptions()
							.placeholder(R.drawable.image_thumb);
					Glide.with(this)
							.asBitmap()
							.load(Uri.parse(strbkgURL))
							.apply(requestOptions)
							.listener(new RequestListener<Bitmap>() {

								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
									bkgItemSelected.set(position, true);
									bkgAdapter.refreshItem(position);
									return false;
								}

								@Override
								public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
									bkgItemSelected.set(position, true);
									bkgAdapter.refreshItem(position);
									return false;
								}
					})
					.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							// A background replaces the zoomable photo: the zoom view is hidden
							// and the plain image view shows the download, which is also kept in
							// AppState.backgroundBitmap.
							AppState.backgroundBitmap = resource;
							zoomImageView.setVisibility(View.INVISIBLE);
							photoImageView.setVisibility(View.VISIBLE);
							photoImageView.setImageBitmap(AppState.backgroundBitmap);
						}
					});
				} 
				else 
				{
					Glide.with(this)
							.asBitmap()
							.load(Uri.parse(strbkgURL))
							.apply(new RequestOptions().placeholder(R.drawable.image_thumb))
							.listener(new RequestListener<Bitmap>() {

							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
								bkgItemSelected.set(position, true);
								bkgAdapter.refreshItem(position);
								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
								bkgItemSelected.set(position, true);
								bkgAdapter.refreshItem(position);
								return false;
							}
					})
					.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							AppState.backgroundBitmap = resource;
							zoomImageView.setVisibility(View.INVISIBLE);
							photoImageView.setVisibility(View.VISIBLE);
							photoImageView.setImageBitmap(AppState.backgroundBitmap);
						}
					});
				}
				if (picksSinceAd == Integer.parseInt(AdsHelper.adInterval))
				{
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);
					if (isInternetPresent)
					{	
						AdsHelper.showInterstitial(EditorActivity.this, new AdCloseListener() {
							@Override
							public void onAdClosed() {
								picksSinceAd = 0;
							}
						});
					}
				}
				else
				{
					picksSinceAd++;
				}
				break;

			case R.id.llLatest:
				for (int k = 0; k < stickerCategorySelected.size(); k++) {
					if (stickerCategorySelected.get(k) == false) {
						stickerCategorySelected.set(k, true);
						break;
					}
				}
				stickerCategorySelected.set(position, false);

				for (int k = 0; k < stickerCategoryLoaded.size(); k++) {
					if (stickerCategoryLoaded.get(k) == false) {
						stickerCategoryLoaded.set(k, true);
						break;
					}
				}
				stickerCategoryLoaded.set(position, false);

				stickerCategoryAdapter.refresh();
				// Picking a sticker category reloads the sticker strip, with the same
				// progressDialog rule as for backgrounds.
				loadStickersForCategory(stickerCategories.get(position).getName());

				if (picksSinceAd == Integer.parseInt(AdsHelper.adInterval)) {
					boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

					if (isInternetPresent) {
						AdsHelper.showInterstitial(EditorActivity.this, new AdCloseListener() {
							@Override
							public void onAdClosed() {
								picksSinceAd = 0;
							}
						});
					}
				}
				else {
					picksSinceAd++;
				}
				break;
			// Color effects do not count toward the ad interval. The chosen color multiplies both
			// photo views channel by channel as value times color over 255, so pure red (255,0,0)
			// turns a pixel (200,100,50) into (200,0,0).
			case R.id.drawcolor_Iv:
				for (int k = 0; k < colorSelected.size(); k++) {
					if (colorSelected.get(k) == false) {
						colorSelected.set(k, true);
						break;
					}
				}
				colorSelected.set(position, false);
				colorAdapter.refresh();
				int newColorValue=colorList.get(position);
				zoomImageView.setColorFilter(newColorValue, PorterDuff.Mode.MULTIPLY);
				photoImageView.setColorFilter(newColorValue, PorterDuff.Mode.MULTIPLY);
				break;
		}
	}

	/**
	 * Checks connectivity first and shows a toast instead of fetching when offline.
	 */
	private void loadBkgsForCategory(final String category) {
		boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

		if (isInternetPresent) {
			fetchBkgs(category);
		} else {
			Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same connectivity check before fetchStickers.
	 */
	private void loadStickersForCategory(final String category)
	{
		boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

		if (isInternetPresent) {
			fetchStickers(category);
		} else {
			Toast.makeText(EditorActivity.this, "No Internet Conection", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Saves the edit in three steps: onPreExecute captures the frame and shows a progress dialog,
	 * doInBackground writes the file through saveEditedImage, and onPostExecute acts on the
	 * Boolean it returns.
	 */
	class SaveImageTask extends AsyncTask
	{
		ProgressDialog dialog;

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			try
			{
				if(dialog!=null)
					dialog.dismiss();
				// A false or missing result leaves the editor open with its stickers and shows a
				// toast.
				if (!Boolean.TRUE.equals(result)) {
					Toast.makeText(EditorActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
					return;
				}

				// The static sticker lists are cleared before leaving, so the next editor starts
				// without them.
				StickerImageView.stickers.clear();
				StickerView.stickers.clear();

				boolean isInternetPresent = AppState.isOnline(EditorActivity.this);

				// Online, the viewer opens only after the interstitial closes; offline it opens at
				// once; in both cases this activity then finishes.
				if (isInternetPresent) {
					AdsHelper.showInterstitial(EditorActivity.this, new AdCloseListener() {
						@Override
						public void onAdClosed() {
							final Intent intentView = new Intent(EditorActivity.this, ViewImage_Activity.class);
							// The viewer receives the absolute path of the file just written.
							intentView.putExtra("imgPath", outputFile.getAbsolutePath());
							intentView.putExtra("isfromcreation", false);
							startActivity(intentView);
							finish();
						}
					});
				}
				else {
					final Intent intentView = new Intent(EditorActivity.this, ViewImage_Activity.class);
					intentView.putExtra("imgPath", outputFile.getAbsolutePath());
					intentView.putExtra("isfromcreation", false);
					startActivity(intentView);
					finish();
				}
			}
			catch (Exception e)
			{
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The frame is drawn here, on the main thread; only the file is written in the background.
			outputBitmap = getEditorBitmap();
			dialog = new ProgressDialog(EditorActivity.this);
			dialog.setMessage("Saving the Image!!");
			dialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return saveEditedImage();
		}
	}

	/**
	 * Dispatches on request code: camera (1) and gallery (2) both go on to cropping as 98; 98
	 * reloads the cropped photo; 3 and 8 add text stickers; 4 updates the current text sticker; 5,
	 * 6 and 7 apply a sticker, background or overlay bitmap left in AppState. A cancelled result
	 * only turns text sticker borders back on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch(requestCode)
			{	
				case 1:
					// The camera wrote into cameraUri, so that URI is handed to the crop screen
					// through AppState.
					AppState.imageUri = cameraUri;

					final Intent intentCrop1 = new Intent(EditorActivity.this, Crop_Activity.class);
					intentCrop1.putExtra("isFromMain2", true);
					startActivityForResult(intentCrop1, 98);
					break;
					
				case 2:
					// data must be non-null here, since getData is called on it.
					imageUri = data.getData();
					AppState.imageUri = imageUri;
					final Intent intentCrop = new Intent(getApplicationContext(), Crop_Activity.class);
					intentCrop.putExtra("isFromMain2", true);
					startActivityForResult(intentCrop, 98);
					break;

			//For Crop the gallery Image
				case 98:

					// Same load path as initImage: from AppState.imageUri when set, else from
					// tempJpgFile. The new bitmap becomes baseBitmap; FIT_XY is set only in the
					// URI branch, and errors there are dropped without a message.
					if (AppState.imageUri != null)
					{
						imageUri = AppState.imageUri;
						try
						{
							workingBitmap = BitmapLoader.loadBitmap(getContentResolver(), imageUri);
							workingWidth = workingBitmap.getWidth();
							workingHeight = workingBitmap.getHeight();
							workingBitmap = Bitmap.createScaledBitmap(workingBitmap,
									workingWidth, workingHeight, false);
							workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
							baseBitmap = workingBitmap;
							zoomImageView.setImageBitmap(workingBitmap);
							zoomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
							
						} catch (Exception e)
						{
						}
					}
				else
				{
					Log.e("mFileTemp",""+tempJpgFile.getAbsolutePath());
					workingBitmap = BitmapLoader.decodeSampledBitmap(tempJpgFile, screenHeight, screenWidth);
					workingBitmap = BitmapLoader.adjustBitmap(tempJpgFile, workingBitmap);
					workingWidth = workingBitmap.getWidth();
					workingHeight = workingBitmap.getHeight();
					workingBitmap = Bitmap.createScaledBitmap(workingBitmap,
							workingWidth, workingHeight, false);
					
					workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
					baseBitmap = workingBitmap;
					
					zoomImageView.setImageBitmap(workingBitmap);
				}
					// In both branches the zoom view is shown again and the plain image view
					// hidden, so a new photo takes the place of any chosen background.
					zoomImageView.setVisibility(View.VISIBLE);
					photoImageView.setVisibility(View.INVISIBLE);
					break;

			case 3:
				addTextStickerFromFont();
				overlayButton.performClick();
				break;
			case 4:
				// Reapplies every edited value from FontText_Activity to the current text sticker;
				// the height is recalculated only when the gradient box is checked.
				List<Sticker> textStickerList =  StickerView.stickers;
				if(textStickerList.size()!=0)
				{
					int index=textStickerList.indexOf(stickerView.currentSticker);
					if(index >=0 )
					{
						if(textStickerList.get(index)!=null)
						{
							if(textStickerList.get(index) instanceof TextSticker)
							{
								Log.e("Fonts Flagdone=1","1");
								TextSticker textStick=(TextSticker)textStickerList.get(index);
								textStick.setText(FontText_Activity.inputText.getText().toString());
								textStick.setGradientStartColor(FontText_Activity.gradientColorStart);
								textStick.setTypeface(FontText_Activity.currentTypeface);
								textStick.setAlpha(FontText_Activity.alphaValue);

								if(FontText_Activity.gradientCheck.isChecked())
								{
									textStick.setHeight(FontText_Activity.inputText.getLineHeight()*FontText_Activity.inputText.getLineCount());
									textStick.setGradientEnabled(true);
									textStick.setGradientEndColor(FontText_Activity.gradientColorEnd);
									textStick.applyGradient();
								}
								else
								{
									textStick.setGradientEnabled(false);
									textStick.applyGradient();
								}
								textStick.setTextSize(FontText_Activity.textSize);
								textStick.setShadowOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
								textStick.setShadowRadius(FontText_Activity.shadowRadius);
								textStick.setShadowColor(FontText_Activity.shadowColor);
								textStick.setAlignment(Layout.Alignment.ALIGN_CENTER);
								textStick.refresh();

								stickerView.updateSticker(textStickerList.get(index));
								stickerView.invalidate();
							}
						}
						stickerView.invalidate();
					}
				}
				// Borders come back after editing, undoing the Done handler's switch-off.
				stickerView.drawBorders=true;
				stickerView.invalidate();
				break;
			case 5:
				addBitmapSticker(AppState.sourceBitmap);
				break;
			case 6:
				zoomImageView.setVisibility(View.VISIBLE);
				photoImageView.setVisibility(View.GONE);
				// Shows AppState.backgroundBitmap in the zoom view again, the reverse of picking
				// an online background.
				zoomImageView.setImageBitmap(AppState.backgroundBitmap);
				break;
			case 7:
				overlayImageView.setVisibility(View.VISIBLE);
				overlayImageView.setImageBitmap(AppState.overlayBitmap);

				break;
			case 8:
				addNewTextSticker();
				stickerButton.performClick();
				break;
			default: break;
			}
		}
		else if(resultCode==RESULT_CANCELED)
		{
			// Returning from any screen without a result turns the text sticker borders back on.
			stickerView.drawBorders=true;
			stickerView.invalidate();
		}
	}

	/**
	 * Asks before leaving; Yes clears both static sticker lists, returns to StartMain_Activity
	 * with CLEAR_TOP so activities above an existing instance are removed, and finishes this one.
	 * No only closes the dialog.
	 */
	@Override
	public void onBackPressed()
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which) 
				{
					case DialogInterface.BUTTON_POSITIVE:
						stickerImageView.stickers.clear();
						stickerView.stickers.clear();
											
						Intent appIntent = new Intent(getApplicationContext(), StartMain_Activity.class);
						appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(appIntent);
						finish();
					break;
					
					case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		new AlertDialog.Builder(EditorActivity.this,R.style.AlertDialogTheme)
		.setMessage("Are you sure, You want to go back without saving?").setPositiveButton("Yes", dialogClickListener)
		.setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * The keep-screen-on flag is set in initImage and onResume and cleared on stop and destroy, so
	 * it holds only while the editor is visible.
	 */
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * drawBorders on StickerImageView is read through the class, so this method and the Done
	 * handler write the same static flag.
	 */
	public void resetStickerFlag()
	{
		StickerImageView.drawBorders=false;
		stickerImageView.invalidate();
	}

	public void resetStickerViewFlag()
	{
		stickerView.drawBorders=false;
		stickerView.invalidate();
	}

	/**
	 * Handles the sticker category reply {"result":[{"stickers_category":...}]}: each name is kept
	 * as read and with spaces turned into %20, only the first category is marked with false, and
	 * the adapter is replaced. Afterwards the first category's stickers are requested whenever at
	 * least one entry was added, even if parsing stopped part way.
	 */
	private class StickerCategoryTask extends AsyncHttpResponseHandler {
		public StickerCategoryTask() {

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// On failure the dialog is dismissed and cleared, so the next fetch opens a new one.
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = null;
			Toast.makeText(EditorActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish runs after onSuccess or onFailure and dismisses whatever dialog the shared
			// field holds at that moment, leaving the field set.
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(String content)
		{
			super.onSuccess(content);
			if (content != null) {
				try {
					if (content.length() > 0) {
						Log.e("api response", "Dst File details:" + content);
						JSONObject object = new JSONObject(content);
						JSONArray jsonArray = object.getJSONArray("result");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject data = jsonArray.getJSONObject(i);

							String category = data.getString("stickers_category");
							// Example: "Funny Cats" is stored both as "Funny Cats" and as
							// "Funny%20Cats".
							String name = data.getString("stickers_category").replace(" ","%20");
							CategoryItem item = new CategoryItem(category, name);
							stickerCategories.add(item);

							if(i==0)
							{
								stickerCategorySelected.add(false);
								stickerCategoryLoaded.add(false);
							}
							else
							{
								stickerCategorySelected.add(true);
								stickerCategoryLoaded.add(true);
							}
						}
						stickerCategoryAdapter = null;
						stickerCategoryAdapter = new StickerCategoryAdapter(EditorActivity.this, stickerCategories, stickerCategorySelected, stickerCategoryLoaded);
						stickerCategoryAdapter.setOnImageSelectedListener(EditorActivity.this);
						categoryRecycler.setAdapter(stickerCategoryAdapter);

						// The dialog is nulled before loadStickersForCategory below, so
						// fetchStickers opens a new dialog and sends instead of only dismissing.
						if(progressDialog!=null)
						{
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if(progressDialog!=null)
					{	
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
			// Reached also when content was null or parsing failed; stickerCategories is non-null
			// here because the tab handler created it before fetching.
			if (!stickerCategories.isEmpty()) {
				loadStickersForCategory(stickerCategories.get(0).getName());
			}
		}
	}

	/**
	 * Same flow as StickerCategoryTask for background categories, reading bkg_category and then
	 * loading the first category's backgrounds.
	 */
	private class BkgCategoryTask extends AsyncHttpResponseHandler
	{
		public BkgCategoryTask() {

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = null;
			Toast.makeText(EditorActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e("len", "onSuccess" + content);
			if (content != null) {
				try {
					if (content.length() > 0) {
						JSONObject object = new JSONObject(content);
						JSONArray jsonArray = object.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject data = jsonArray.getJSONObject(i);
							String category = data.getString("bkg_category");
							Log.e("CName==>",""+category);
							String name = data.getString("bkg_category").replace(" ","%20");
							CategoryItem item = new CategoryItem(category, name);
							Log.e("BKG Name=>",""+item);
							bkgCategories.add(item);

							if(i==0)
							{
								bkgCategorySelected.add(false);
								bkgCategoryLoaded.add(false);
							}
							else
							{
								bkgCategorySelected.add(true);
								bkgCategoryLoaded.add(true);
							}

						}

						bkgCategoryAdapter = null;
						bkgCategoryAdapter = new BkgCategoryAdapter(EditorActivity.this, bkgCategories, bkgCategorySelected, bkgCategoryLoaded);
						bkgCategoryAdapter.setOnImageSelectedListener(EditorActivity.this);
						bkgCategoryRecycler.setAdapter(bkgCategoryAdapter);

						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}

			// The first category is loaded automatically, matching its false flag set above.
			if (!bkgCategories.isEmpty()) {
				Log.e("BKG Cat Name=>",""+bkgCategories.get(0).getName());
				loadBkgsForCategory(bkgCategories.get(0).getName());
			}
		}
	}

	/**
	 * Replaces the sticker strip with the reply's items: each stickers_url has spaces turned into
	 * %20 and serves as both URLs of its MediaItem, and every flag starts true so no item is
	 * marked.
	 */
	private class StickerTask extends AsyncHttpResponseHandler {
		private final String categoryName;
		public StickerTask(String categoryName) {
			this.categoryName = categoryName;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = null;
			Toast.makeText(EditorActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content != null)
			{
				try {
					if (content.length() > 0) {
						// Lists are cleared only for a non-null, non-empty reply; a failure
						// callback leaves them as they were.
						stickerItems.clear();
						stickerSelected.clear();
						stickerLoaded.clear();
						pendingNames.clear();
						JSONObject object = new JSONObject(content);
						JSONArray jsonArray = object.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject data = jsonArray.getJSONObject(i);
							String name = data.getString("stickers_name");
							String replacedUrl = data.getString("stickers_url").replace(" ", "%20");
							MediaItem item = new MediaItem("walpaper" + name, replacedUrl, replacedUrl, false);
							stickerItems.add(item);
							stickerSelected.add(true);
							stickerLoaded.add(true);
						}
						stickerAdapter = null;
						stickerAdapter = new StickerAdapter(EditorActivity.this, stickerItems, stickerSelected, stickerLoaded);
						stickerAdapter.setOnImageSelectedListener(EditorActivity.this);
						stickerRecycler.setAdapter(stickerAdapter);

						if(progressDialog!=null)
						{
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if(progressDialog!=null)
					{
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}
	}

	/******************************************************************LightMask*****************************************************************************/
	private class LightMaskTask extends AsyncHttpResponseHandler {
		/**
		 * LightMaskTask turns the light mask reply into the strip, putting a bundled "none" entry
		 * first.
		 */
		private final String categoryName;
		public LightMaskTask(String categoryName) {
			this.categoryName = categoryName;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = null;
			Toast.makeText(EditorActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content != null) {
				try {
					if (content.length() > 0) {
						lightMaskItems.clear();
						lightMaskSelected.clear();
						lightMaskLoaded.clear();
						JSONObject object = new JSONObject(content);
						JSONArray jsonArray = object.getJSONArray("result");

						// The first entry is an empty "none" mask
						for (int i = 0; i < jsonArray.length() + 1; i++) {
							// The loop runs one step more than the reply has entries and reads
							// reply item i-1, so three server masks give four strip items, with
							// server item 0 at index 1.
							if (i == 0) {
								String name = "walpaper";
								// The bundled none.png goes through the same space replacement and
								// Glide load as server items; onImageSelected treats its index 0
								// as clearing the overlay.
								String replacedUrl = "file:///android_asset/none.png".replace(" ", "%20");
								MediaItem item = new MediaItem(name + "0", replacedUrl, replacedUrl, false);
								lightMaskItems.add(item);
							} else {
								JSONObject data = jsonArray.getJSONObject(i - 1);
								String name = data.getString("light_mask_name");
								String replacedUrl = data.getString("light_mask_url").replace(" ", "%20");
								MediaItem item = new MediaItem("walpaper" + name, replacedUrl, replacedUrl, false);
								lightMaskItems.add(item);
							}

							lightMaskSelected.add(true);
							lightMaskLoaded.add(true);
						}
						// The old adapter is replaced with one over the refilled lists, so every
						// flag starts true again.
						lightMaskAdapter=null;
						lightMaskAdapter = new LightMaskAdapter(EditorActivity.this, lightMaskItems, lightMaskSelected, lightMaskLoaded);
						lightMaskAdapter.setOnImageSelectedListener(EditorActivity.this);
						recyclerViewLightMasks.setAdapter(lightMaskAdapter);

						if(progressDialog!=null)
						{	
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if(progressDialog!=null)
					{
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}
	}

	/******************************************************************Frame*****************************************************************************/
	private class FrameTask extends AsyncHttpResponseHandler {
		/**
		 * FrameTask mirrors LightMaskTask, reading frame_name and frame_url and putting the same
		 * bundled "none" entry first.
		 */
		private final String categoryName;
		public FrameTask(String categoryName) {
			this.categoryName = categoryName;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = null;
			Toast.makeText(EditorActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e("len", "onSuccess" + content);
			if (content != null) {
				try {
					if (content.length() > 0) {
						frameItems.clear();
						frameSelected.clear();
						frameLoaded.clear();
						JSONObject object = new JSONObject(content);
						JSONArray jsonArray = object.getJSONArray("result");

						// The first entry is an empty "none" frame
						for (int i = 0; i < jsonArray.length() + 1; i++) {
							// As with light masks, index 0 is the bundled entry, which
							// onImageSelected uses to clear the frame.
							if (i == 0) {
								String name = "walpaper";
								String replacedUrl = "file:///android_asset/none.png".replace(" ", "%20");
								MediaItem item = new MediaItem(name + "0", replacedUrl, replacedUrl, false);
								frameItems.add(item);
							} else {
								JSONObject data = jsonArray.getJSONObject(i - 1);
								String name = data.getString("frame_name");
								String replacedUrl = data.getString("frame_url").replace(" ", "%20");
								MediaItem item = new MediaItem("walpaper" + name, replacedUrl, replacedUrl, false);
								frameItems.add(item);
							}

							frameSelected.add(true);
							frameLoaded.add(true);
						}
						frameAdapter=null;
						frameAdapter = new FrameAdapter(EditorActivity.this, frameItems, frameSelected, frameLoaded);
						frameAdapter.setOnImageSelectedListener(EditorActivity.this);
						recyclerViewFrames.setAdapter(frameAdapter);

						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}
	}

	/**
	 * Replaces the background strip with the reply's bkg_name and bkg_url entries, every flag
	 * true, then clears the dialog; a null or empty reply leaves the old lists in place.
	 */
	private class BkgTask extends AsyncHttpResponseHandler {
		private final String categoryName;
		public BkgTask(String categoryName) {
			this.categoryName = categoryName;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = null;
			Toast.makeText(EditorActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e("len", "onSuccess" + content);
			if (content != null) {
				try {
					if (content.length() > 0) {
						bkgItems.clear();
						pendingNames.clear();
						bkgItemSelected.clear();
						bkgItemLoaded.clear();
						JSONObject object = new JSONObject(content);
						JSONArray jsonArray = object.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject data = jsonArray.getJSONObject(i);
							String name = data.getString("bkg_name");
							String replacedUrl = data.getString("bkg_url").replace(" ", "%20");
							MediaItem item = new MediaItem("walpaper" + name, replacedUrl, replacedUrl, false);
							bkgItems.add(item);
							bkgItemSelected.add(true);
							bkgItemLoaded.add(true);
						}
						// The adapter is replaced so the recycler shows the refilled lists from
						// the start.
						bkgAdapter = null;
						bkgAdapter = new BkgAdapter(EditorActivity.this, bkgItems, bkgItemSelected, bkgItemLoaded);
						bkgAdapter.setOnImageSelectedListener(EditorActivity.this);
						bkgRecycler.setAdapter(bkgAdapter);

						if(progressDialog!=null)
						{
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}
	}

}
