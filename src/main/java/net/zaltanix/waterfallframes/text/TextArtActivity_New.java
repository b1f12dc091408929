/*
 * Lets the user compose a line of styled text and save it as a cropped image. onCreate picks the
 * landscape or portrait layout from an intent extra and wires the font, texture, color and style
 * panels. It loads fonts before the font list that indexes them and draws a random tiled
 * background. Helper listener classes receive this activity and reach the preview through the
 * static previewText and appContext fields. saveArt renders the preview TextView to a bitmap,
 * trims transparent margins, writes it under a TextArt folder in external storage and returns the
 * path as the textimgurl result before finishing.
 */
package net.zaltanix.waterfallframes.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import net.zaltanix.waterfallframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public class TextArtActivity_New extends Activity {
    /**
     * Static and set to the activity in onCreate, so toasts and resource lookups from helpers use
     * the most recently created instance.
     */
    static Context appContext;
    /**
     * Static so listener classes can restyle the preview; each onCreate replaces it with the view
     * found in the new layout.
     */
    public static TextView previewText;
    private View page;
    GridView shaderGrid;
    ArrayList imageIds;
    private ImageAdapter imageAdapter;
    private View container;
    Button shaderButton;
    Button colorButton;
    Button fontsButton;
    EditText textInput;
    Button styleButton;
    GridView colorGrid;
    ListView styleList;
    int[] styleIds;
    String[] styleNames;
    ListView fontList;
    TextView candyTab;
    TextView hotMetalTab;
    TextView textTab;
    LinearLayout tabHost;
    InputMethodManager inputManager;
    private String[] fontNameArray;
    private String[] fontPathArray = null;
    /**
     * Eight palette colors; setupColorPalette shows them after one extra picker box.
     */
    String[] colorHexes = {"#f44236", "#e91d62", "#9b27b0", "#3e50b4", "#2095f2", "#019587", "#4baf4f", "#fdc006"};
    private String url;
    private String savedPath;
    View styleLayout;
    boolean shown = false;
    boolean autoDraw = true;
    int selectedIndex = 0;
    /**
     * One flag per entry of fontNames, sized in loadFonts; setupFontList marks the saved index.
     */
    boolean[] fontChecked;
    boolean fromSaved = false;
    int selectedStyle = 0;
    private SeekBar textSizeBar;
    String artText;
    boolean pendingSave;
    boolean fromListItem;
    /**
     * Shadow color read by applyShadowStyle; a change shows only when a style is applied again.
     */
    int shadowColor = Color.GREEN;
    HashMap fontMap;
    /**
     * Returns a uniformly chosen element using a new Random per call; an empty array makes nextInt
     * throw IllegalArgumentException.
     */
    public static int pickRandom(int[] numbers)
    {
        int index;

        Random random = new Random();
        index = random.nextInt(numbers.length);
        return numbers[index];
    }

    @Deprecated
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        // Display.getSize exists from API 13; on older platforms the call throws NoSuchMethodError
        // and the deprecated width and height getters fill the point instead.
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private void saveBitmap(Bitmap origbmp) {
        // Cropping first means the saved file holds only the non-transparent part of the rendered
        // text.
        Bitmap bmp = cropToContent(origbmp);
        String file_path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(file_path + "/TextArt/");
        dir.mkdirs();
        // The millisecond timestamp gives each save its own name, so the delete below only acts if
        // two saves land in the same millisecond.
        String fileName = "MyArt_" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream fout = new FileOutputStream(file);
            try {
                /*
                 * @param quality Hint to the compressor, 0-100. 0 meaning compress
                 * for small size, 100 meaning compress for max quality. Some
                 * formats, like PNG which is lossless, will ignore the quality
                 * setting
                 */
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            // Set only after a complete write; on any exception the message is toasted and
            // savedPath keeps its earlier value, null if nothing was saved yet.
            savedPath = file.getPath();
        } catch (Exception e) {
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Scans every pixel column by column and keeps the smallest and largest x and y of any pixel
     * that is not fully zero. Content only at x 10 to 19 and y 5 to 9 of a 100 by 50 bitmap yields
     * a 10 by 5 crop at 10,5.
     */
    private static Bitmap cropToContent(Bitmap bmp) {

        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = 0, smallY = 0, largeX = 0, largeY = 0;
        int i, j;
        smallX = imgWidth;
        smallY = imgHeight;

        for (i = 0; i < imgWidth; i++) {
            for (j = 0; j < imgHeight; j++) {
                // Color.TRANSPARENT is 0, so a pixel counts as empty only when all its bits are
                // zero; any other pixel with alpha 0 still widens the box.
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if (smallX > i)
                        smallX = i;
                    if (largeX < i)
                        largeX = i;
                    if (smallY > j)
                        smallY = j;
                    if (largeY < j)
                        largeY = j;
                }
            }
        }
        // crop bitmap to region of interest
        int regionWidth = largeX - smallX + 1;
        int regionHeight = largeY - smallY + 1;
        // With no content found, smallX stays at the width and largeX at 0, so the width is not
        // positive and the bitmap comes back uncropped.
        if (regionWidth > 0 && regionHeight > 0) {
            bmp = Bitmap.createBitmap(bmp, smallX, smallY, regionWidth,
                    regionHeight);
        }
        return bmp;

    }

    /**
     * Type 1 and any unknown type load the candy set, 2 the hot metal set and 3 the text set;
     * entries that are not resources fall back to candy1.
     */
    final void loadImageIds(int type) {
        imageIds = new ArrayList();
        int i;
        TypedArray imgs;
        switch (type) {
            case 1:
                imgs = getResources().obtainTypedArray(
                        R.array.image_ids_candy);
                break;
            case 2:
                imgs = getResources().obtainTypedArray(
                        R.array.image_ids_hot_metal);
                break;
            case 3:
                imgs = getResources().obtainTypedArray(
                        R.array.image_ids_text);
                break;
            default:
                imgs = getResources().obtainTypedArray(
                        R.array.image_ids_candy);
                break;
        }
        for (i = 0; i < imgs.length(); i++) {
            imageIds.add(imgs
                    .getResourceId(i, R.drawable.candy1));
        }
        // Sorting orders the list by numeric resource id rather than array order; the TypedArray
        // is recycled only after every id is read.
        Collections.sort(imageIds);
        imgs.recycle();
    }

    private void setupTextWatcher() {
        textInput.addTextChangedListener(new EditTextWatcher(this));
    }

    /**
     * Indices 0 to 6 line up with the seven entries built in setupStyleList; the arguments are
     * blur radius, x offset and y offset, and any other index reuses the style 0 values.
     */
    private void applyShadowStyle(int style) {
        switch (style) {
            case 0:
                previewText.setShadowLayer(1.5f, 3, 3,
                        shadowColor);
                break;
            case 1:
                previewText.setShadowLayer(1.5f, 3, -3,
                        shadowColor);
                break;
            case 2:
                previewText.setShadowLayer(10, 0, 0,
                        shadowColor);
                break;
            case 3:
                previewText.setShadowLayer(15, 0, 0,
                        shadowColor);
                break;
            case 4:
                previewText.setShadowLayer(2, 0, 0,
                        shadowColor);
                break;
            case 5:
                previewText.setShadowLayer(7, 5, 9,
                        shadowColor);
                break;
            case 6:
                previewText.setShadowLayer(20, 0, 0,
                        shadowColor);
                break;
            default:
                previewText.setShadowLayer(1.5f, 3, 3,
                        shadowColor);

        }
    }

    private void setupColorGrid() {
        ColorAdapter textColorAdapter = new ColorAdapter(this, this);
        colorGrid.setAdapter(textColorAdapter);
        colorGrid.setOnItemClickListener(new ColorGridClickListener(this));
    }

    int backgroundResId;

    /**
     * Runs only when a texture was chosen. The tiled, screen-sized bitmap goes to a new
     * StickerView, whose static field shares it with every StickerView, and to the photo image
     * view. A null bitmap means allocation failed, and the activity finishes.
     */
    private void loadBackground() {
        if(backgroundResId>0) {
            Bitmap bitmap = createTiledBackground(backgroundResId);
            if(bitmap!=null) {
                stickerView = new StickerView(appContext);
                stickerView.applyBitmap(bitmap);
                stickerView.invalidate();
            }
            else
            {
                finish();
            }

            ((ImageView) findViewById(R.id.imageview_photo)).setImageBitmap(bitmap);

        }
    }

    private void setupTabListeners() {
        colorButton.setOnClickListener(new ColorButtonClickListener(this));
        fontsButton.setOnClickListener(new FontsButtonClickListener(this));
        shaderButton.setOnClickListener(new ShaderButtonClickListener(this));
        styleButton.setOnClickListener(new StyleButtonClickListener(this));
    }

    private ArrayList fontNames;

    /**
     * Starts from the system font map and, only for an English locale, adds bundled names mapped
     * to paths, so the two string arrays must be the same length. Five named fonts and any font
     * without a path are left out, and the rest are sorted by name.
     */
    private void loadFonts() {
        fontNames = new ArrayList();
        fontMap = new HashMap();
        fontMap = net.zaltanix.waterfallframes.sprite.FontUtils.getFontMap();
        String language = Locale.getDefault().getLanguage();
        if (language.equals("en")) {
            fontNameArray = appContext.getResources().getStringArray(
                    R.array.font_names);
            fontPathArray = appContext.getResources().getStringArray(
                    R.array.font_path);
            for (int i = 0; i < fontNameArray.length; i++) {
                fontMap.put(fontNameArray[i], fontPathArray[i]);
            }
        }
        Iterator it = fontMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) fontMap.get(key);
            if (!(key.equalsIgnoreCase("3Dumb")
                    || key.equalsIgnoreCase("AndroidClock-Large Regular")
                    || key.equalsIgnoreCase("MIUI EX Bold")
                    || key.equalsIgnoreCase("MIUI EX Light")
                    || key.equalsIgnoreCase("MIUI EX Normal") || TextUtils
                    .isEmpty(value)))
                fontNames.add(key);
        }
        Collections.sort(fontNames);
        fontChecked = new boolean[fontNames.size()];
    }

    /**
     * Needs loadFonts first: fontChecked must exist, and the saved font index must be below the
     * number of sorted fonts or the array access throws.
     */
    private void setupFontList() {
        fontChecked[PreferenceHelper.getFontIndex(appContext)] = true;
        FontListAdapter adapter = new FontListAdapter(this, appContext,
                R.layout.spinner_row, fontNames, true, fontMap);
        fontList.setAdapter(adapter);
        fontList.setSelection(PreferenceHelper
                .getFontIndex(appContext));
    }

    final void updatePreviewText() {
        previewText.setText(artText);
        previewText.invalidate();
    }

    /**
     * The shader page is inflated and inserted only while page is null, so the candy tab starts
     * selected with its images on the first call; tab listeners are set on every call.
     */
    private void setupTabs() {
        candyTab = (TextView) findViewById(R.id.candyTab);
        hotMetalTab = (TextView) findViewById(R.id.hotMetalTab);
        textTab = (TextView) findViewById(R.id.textTab);

        if (page == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            page = inflater.inflate(R.layout.page, null);
            shaderGrid = (GridView) page
                    .findViewById(R.id.gridShader);
            candyTab.setBackgroundResource(R.drawable.tab_selected);
            loadImageIds(1);
            setupImageGrid();
            container = findViewById(R.id.container);
            ((ViewGroup) container).addView(page, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        candyTab.setOnClickListener(new CandyTabClickListener(this));
        hotMetalTab.setOnClickListener(new HotMetalTabClickListener(this));
        textTab.setOnClickListener(new TextTabClickListener(this));
    }

    /**
     * Needs imageIds and shaderGrid ready, so it runs after loadImageIds and after the page is
     * inflated.
     */
    final void setupImageGrid() {
        imageAdapter = new ImageAdapter(this, this, imageIds);
        shaderGrid.setAdapter(imageAdapter);
        shaderGrid.setOnItemClickListener(new ImageGridClickListener(this));
    }

    private void setupStyleList() {
        // styleIds and styleNames are parallel by index and match the cases of applyShadowStyle.
        styleIds = new int[]{R.style.soft_shadow,
                R.style.soft_shadow_below, R.style.glowing_text1,
                R.style.glowing_text2, R.style.spooky_text1, R.style.spooky_text2,
                R.style.outer_shadow};
        styleNames = new String[]{"Soft Shadow", "Soft Shadow Below",
                "Glowing Text 1", "Glowing Text 2", "Spooky Text 1",
                "Spooky Text 2", "Outer Shadow"};
        StyleAdapter styleAdapter = new StyleAdapter(this, this);
        styleList.setAdapter(styleAdapter);
        styleList.setOnItemClickListener(new StyleListClickListener(this));
    }

    private void setupColorPalette() {
        // Box size in pixels comes from a dimension resource; margins are a fixed 5 px.
        final int rectSize = (int) getResources().getDimension(R.dimen.color_view_size);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_color);

        if (linearLayout != null) { // if list not null clear all views
            // then set views in to this list.
            linearLayout.removeAllViewsInLayout();
        }
        // Builds colorHexes.length + 1 boxes, nine in all: box 0 shows the picker drawable and box
        // k shows colorHexes[k - 1]. Each box's id is its index, which the shared click listener
        // can read.
        for (int setColor = 0; setColor < colorHexes.length + 1; setColor++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    rectSize, rectSize); // set params of view.
            params.setMargins(5, 5, 5, 5);
            ImageView colorBox = new ImageView(this);// create new view
            // programmatically.

            colorBox.setLayoutParams(params);// set params for view.

            if (setColor == 0) {
                colorBox.setImageResource(R.drawable.selector_color_pallete);
            } else {
                colorBox.setBackgroundColor(Color.parseColor(colorHexes[setColor - 1]));
            }
            colorBox.setId(setColor);// set view id.

            colorBox.setOnClickListener(new ColorPaletteClickListener(this));
            linearLayout.addView(colorBox);// finally add this created view to
            // list.

        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

    }

    /**
     * Creates a bitmap the size of the screen and fills it with the drawable repeated in both
     * directions. The resource must be a bitmap drawable or the cast throws; if allocation runs
     * out of memory, a toast is shown and null is returned.
     */
    protected Bitmap createTiledBackground(int resId) {
        Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = getDisplaySize(mDisplay);
        int mScreenWidth = size.x;
        int mScreenHeight = size.y;
        Rect bounds = new Rect(0, 0, mScreenWidth, mScreenHeight);

        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {

            Toast.makeText(
                    TextArtActivity_New.appContext,
                    getString(R.string.msg_low_memory_on_TextArtActivity),
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(bounds);
        drawable.draw(canvas);

        return bitmap;
    }

    public void openFillColorPicker() {

        // Starts the dialog from the fill color stored in preferences.
        com.km.colorpickerlibrary.ColorPickerDialog colorPickerDialog = new com.km.colorpickerlibrary.ColorPickerDialog(
                this, PreferenceHelper.getFillColor(appContext), false,
                new FillColorPickerListener(this));

        colorPickerDialog.show();
    }

    public void openShadowColorPicker() {

        // Starts from the stored shadow color.
        com.km.colorpickerlibrary.ColorPickerDialog shadowPickerDialog = new com.km.colorpickerlibrary.ColorPickerDialog(
                this, PreferenceHelper.getShadowColor(appContext), false,
                new ShadowColorPickerListener(this));
        shadowPickerDialog.show();
    }

    protected void resetShaderAndStyle(int style) {
        // Clearing the shader first removes any texture fill before the shadow style is reapplied.
        previewText.getPaint().setShader(null);
        applyShadowStyle(style);
    }


    @Override
    public void onBackPressed() {
        onClickBack(null);
    }

    public void onClickBack(View view) {
        // From a list item the result is RESULT_CANCELED with the flag attached; otherwise finish
        // sets no result, which the caller also sees as canceled with no data.
        if (fromListItem) {
            Intent intent = new Intent();
            intent.putExtra("IS_LIST_ITEM_SELECTED", fromListItem);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        } else
            finish();
    }

    StickerView stickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_art_2);
        appContext = this;
        // The layout is set again here once the orientation extra is read; all view lookups come
        // after this, so they find views in the chosen layout.
        if (getIntent().getBooleanExtra("isLandscapeMode",false)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            setContentView(R.layout.activity_textart_landscape);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_text_art_2);
        }

        textInput = (EditText) findViewById(
                R.id.editText);
        setupTextWatcher();

        // artText stays null when the field starts empty, and updatePreviewText then leaves the
        // preview empty.
        String text = textInput.getText().toString();
        if (text != null && text.length() > 0)
            artText = text;

        // The launching intent must carry extras, because url and the list-item flag are read from
        // them.
        Bundle extras = getIntent().getExtras();
        // A random texture from the shared id list becomes the background drawn by loadBackground.
        backgroundResId = pickRandom(net.zaltanix.waterfallframes.stickers.StickerConfig.TEXTURE_IDS);
        url = extras.getString("url");

        fromListItem = extras.getBoolean("IS_LIST_ITEM_SELECTED");
        inputManager = (InputMethodManager) this.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        fontsButton = (Button) findViewById(R.id.btnFonts);
        shaderButton = (Button) findViewById(R.id.btnShader);
        colorButton = (Button) findViewById(R.id.btnColor);
        fontList = (ListView) findViewById(R.id.lstFonts);
        tabHost = (LinearLayout) findViewById(R.id.tabhost);
        previewText = (TextView) findViewById(R.id.txtPreview);
        colorGrid = (GridView) findViewById(R.id.gridview_color);

        fontTypeface = Typeface.createFromAsset(
                getAssets(), "fonts/AlexBrush-Regular.ttf");

        previewText.setTypeface(fontTypeface);

        // Text color comes from default preferences under color_2, white if unset.
        textColor = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "color_2", Color.WHITE);
        previewText.setTextColor(textColor);

        styleList = (ListView) findViewById(R.id.listView_style);
        styleLayout = findViewById(R.id.linearLayout_style);
        styleButton = (Button) findViewById(R.id.btnStyle);
        setupTabListeners();
        loadFonts();
        setupFontList();
        fontsButton.setTextColor(Color.WHITE);
        shaderButton.setTextColor(Color.GRAY);
        colorButton.setTextColor(Color.GRAY);
        styleButton.setTextColor(Color.GRAY);
        fontsButton.setBackgroundResource(R.drawable.tab_selected);
        shaderButton.setBackgroundResource(R.drawable.bg_tab);
        colorButton.setBackgroundResource(R.drawable.bg_tab);
        styleButton.setBackgroundResource(R.drawable.bg_tab);
        textSizeBar = (SeekBar) findViewById(R.id.seekBartxtsize);
        textSizeBar.setMax(150);
        textSizeBar.setProgress(50);
        textSizeBar
                .setOnSeekBarChangeListener(new TextSizeChangeListener(this));
        setupTabs();
        loadBackground();
        setupColorGrid();
        setupStyleList();
        updatePreviewText();
        setupColorPalette();

        if (com.dexati.adclient.AdClient.isAdReady(this.getApplication())) {

            com.dexati.adclient.AdClient.showAd();
        }
    }

    private Typeface fontTypeface;
    private int textColor;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With an ad ready, the back key shows it and finishes directly, bypassing onClickBack, so
        // no list-item result is set; otherwise default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (com.dexati.adclient.AdClient.isAdReady(this.getApplication())) {

                com.dexati.adclient.AdClient.showAd();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void saveArt(View view) {
        hideKeyboard();
        // Blank or whitespace-only text shows a prompt and nothing is saved.
        if (previewText.getText() == null
                || previewText.getText().toString().trim().length() <= 0) {
            Toast.makeText(this,
                    getString(R.string.msg_enter_some_txt),
                    Toast.LENGTH_SHORT).show();
        } else {

            // The bitmap takes the preview's current size, so the view must be laid out; where the
            // view draws no background, the margins stay transparent for cropToContent to trim.
            Bitmap b = Bitmap.createBitmap(previewText.getWidth(),
                    previewText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            previewText.draw(c);

            saveBitmap(b);

            Intent returnIntent = new Intent();
            // savedPath is the new file on success, or its earlier value if the write failed.
            returnIntent.putExtra("textimgurl", savedPath);
            setResult(RESULT_OK, returnIntent);

            if (com.dexati.adclient.AdClient.isAdReady(this.getApplication())) {

                com.dexati.adclient.AdClient.showAd();
            }
            finish();
        }

    }
}
