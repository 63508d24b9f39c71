/*
 * Runs a two-photo frame editor: the user fills two photo slots inside a frame image taken from
 * bundled assets, rotates the chosen slot, adds stickers and text on top, then saves a flattened
 * JPEG and moves on to a sharing screen. onCreate builds most of the screen in code, stacking the
 * frame layout, a sticker layer, an overlay layer and a text layer inside one square canvas, and
 * wires a scrollable toolbar whose buttons toggle panels that hide one another. Picked and
 * captured images come back through onActivityResult, keyed by request code, and go either to the
 * slot whose index equals the static selectedFrameIndex or onto the sticker layer. Saving draws
 * the canvas into a bitmap on the UI thread, writes it in a background task, and then either shows
 * a loaded interstitial ad or opens the share screen directly; both paths start the share screen
 * with request code 2000.
 */
package com.evmevex.duallovelyringphotoframe;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import sticker.StickerView;
import colorpicker.ColorChangeListener;
import colorpicker.ColorPickerStyle;
import colordialog.ColorPickerBuilder;
import colordialog.ColorPickerOkListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TwoFrame extends Activity {

    /**
     * Set from the default display in onCreate. Being static, they hold the size seen by the most
     * recently created instance, and all layout math below needs them set before any view is
     * positioned.
     */
    static int screenHeight;
    static int screenWidth;
    /**
     * Index of the photo slot that gallery, camera and rotate actions target. This class only
     * reads it and compares it with positions 0 and 1 of frameViews, so any other value makes
     * those actions do nothing.
     */
    public static int selectedFrameIndex;
    //frame
    ImageView frameImage, saveFrameImage;
    /**
     * The two photo slots from the dualframe layout, bk1 then bk2; a slot's list position is its
     * slot index.
     */
    private ArrayList<ViewCustom> frameViews = new ArrayList<ViewCustom>();

    /**
     * Last file path resolved from a gallery pick, shared by the slot-photo and sticker branches
     * of onActivityResult.
     */
    private String picturePath;
    private InterstitialAd interstitialAd;

    //photo
    private Button stickerButton, frameButton, editButton, saveButton, galleryButton, cameraButton, photoButton, textButton;
    private Button rotateLeft90Button, rotateLeftButton, rotateRightButton, rotateRight90Button;

    private RelativeLayout rootLayout;
    private LinearLayout topPanel, backgroundLayout;
    private FrameLayout canvasLayout, stickerLayer;
    HorizontalScrollView toolbarScroll;
    private FrameLayout overlayLayer;
    private TextOverlayView textOverlay;
    //text
    LinearLayout textPanel;
    EditText textInput;
    String inputText;
    Typeface selectedFont;
    ImageView colorPickerButton, textOkButton;
    HorizontalListView fontList;
    FontAdapter fontAdapter;
    ArrayList<Typeface> fonts;
    /**
     * Color for newly added text; white until the color picker's OK button changes it.
     */
    int textColor = Color.WHITE;
    Dialog saveDialog;
    LinearLayout saveProgressLayout, saveDoneLayout;
    Button dialogSaveButton;
    /**
     * Target file of the latest camera capture, read back in the request 2 branch.
     */
    File cameraFile;
    Animation slideInAnim, slideOutAnim;

    HorizontalListView frameList, stickerList;


    /**
     * Supplies the 33 frame thumbnails, ringfrm0 to ringfrm32. A row's position is also the asset
     * number the frame list click loads, so the count has to match the bundled assets.
     */
    private BaseAdapter frameAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 33;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            // A fresh row is inflated on every call and the recycled view is ignored, so each
            // scroll decodes the asset again.
            View v = layoutInflater.inflate(R.layout.viewitem_square, null);
            ImageView photoIV = v.findViewById(R.id.imageFrame);
            photoIV.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm" + i + ".png"));
            photoIV.setId(i);
            return v;
        }
    };

    /**
     * Same pattern as frameAdapter for 50 sticker assets, ringsticker0 to ringsticker49; the
     * sticker list click uses the same position to load the asset it adds.
     */
    private BaseAdapter stickerAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 50;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View v = layoutInflater.inflate(R.layout.viewitem_square, null);
            ImageView photoIV = v.findViewById(R.id.imageFrame);
            photoIV.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Sticker/ringsticker" + i + ".png"));
            photoIV.setId(i);
            return v;
        }
    };

    /**
     * Decodes a bundled asset into a bitmap. An IOException, such as a missing file, is swallowed
     * and yields null, and data BitmapFactory cannot decode also yields null, so callers may hand
     * null on to image views.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        Bitmap bitmap = null;
        try {
            AssetManager assets = context.getAssets();
            InputStream is = assets.open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size: first the background
     * drawable, or plain white when there is none, then the view and its children. The view must
     * already be laid out, since Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Every sticker currently on the sticker layer. It is created at the end of onCreate, so
     * addSticker must not run before that.
     */
    private ArrayList<View> stickerViews;
    /**
     * The sticker in edit mode. Being static, it is cleared in onDestroy so it stops referring to
     * this activity's view.
     */
    public static StickerView selectedSticker;
    int pickerColor = Color.WHITE;

    /**
     * Moves edit mode to the given sticker, first switching it off on the previous one, if there
     * is one.
     */
    private void setActiveSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Looks up the text panel's views in the content view, so it must run after setContentView.
     * loadFonts fills fonts before the adapter receives that list.
     */
    private void initTextPanel() {
        loadFonts();
        selectedFont = Typeface.DEFAULT;

        textPanel = findViewById(R.id.linText);

        textInput = findViewById(R.id.t_edtText);
        colorPickerButton = findViewById(R.id.t_color);
        textOkButton = findViewById(R.id.t_ok);
        fontList = findViewById(R.id.t_font);
        fontAdapter = new FontAdapter(TwoFrame.this, fonts, "AABBCC");
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list that was handed to FontAdapter.
                selectedFont = fonts.get(i);
                textInput.setTypeface(fonts.get(i));
            }
        });
        // OK Button: Add text to overlay
        textOkButton.setOnClickListener(v -> {
            // Empty text is not added, but the panels are hidden either way. Added text keeps the
            // font and color chosen at this moment.
            inputText = textInput.getText().toString();
            if (!TextUtils.isEmpty(inputText)) {
                textOverlay.addText(inputText, selectedFont, textColor);
            }
            hideEditPanels();
        });
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerBuilder colorPickerBuilder = ColorPickerBuilder.create(TwoFrame.this);
                colorPickerBuilder.setTitle("Choose color");
                // The dialog opens at pickerColor, while the chosen color is stored in textColor,
                // which the OK button later passes to the text overlay.
                colorPickerBuilder.setInitialColor(pickerColor);
                colorPickerBuilder.setShape(ColorPickerStyle.Shape.FLOWER);
                colorPickerBuilder.setSize(12);
                colorPickerBuilder.setColorChangeListener(new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int i) {

                    }
                });
                colorPickerBuilder.setPositiveButton("ok", new ColorPickerOkListener() {
                    @Override
                    public void onColorPicked(DialogInterface dialogInterface, int i, Integer[] integers) {
                        // i is the picked color. It also recolors the input so the preview matches
                        // what will be drawn.
                        textColor = i;
                        textInput.setTextColor(i);
                    }
                });
                colorPickerBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface
                                                dialogInterface, int i) {

                    }
                });
                colorPickerBuilder.build().show();
            }
        });
    }

    /**
     * Creates a sticker for the bitmap, puts it on top of the sticker layer, records it in
     * stickerViews and makes it the one in edit mode.
     */
    private void addSticker(final Bitmap bitmap) {
        StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onRemove() {
                // Removes the sticker from both the list and the layer so the two stay in step.
                stickerViews.remove(sticker);
                stickerLayer.removeView(sticker);
            }

            @Override
            public void onDuplicate(StickerView view) {
                // A duplicate is a fresh sticker built from the same bitmap, added like any other
                // and made active.
                addSticker(bitmap);
            }

            @Override
            public void onSelect(StickerView view) {
                // Uses selectedSticker without a null check; it is set here because addSticker has
                // already made this or an earlier sticker active.
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }
        });
        // Every sticker view spans the whole sticker layer.
        stickerLayer.addView(sticker, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    /**
     * Hides every bottom panel: both lists, the four rotate buttons and the text panel. Called
     * after text is added.
     */
    private void hideEditPanels() {
        frameList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        rotateLeft90Button.setVisibility(View.GONE);
        rotateLeftButton.setVisibility(View.GONE);
        rotateRightButton.setVisibility(View.GONE);
        rotateRight90Button.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);
    }

    /**
     * Fills fonts with 23 typefaces in a fixed order. The font list position picks from this
     * order, so inserting a font shifts every later index.
     */
    private void loadFonts() {
        fonts = new ArrayList<>();
        fonts.add(FontFactory.loadFont1(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont2(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont3(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont4(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont5(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont6(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont7(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont8(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont9(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont10(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont11(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont12(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont13(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont14(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont15(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont16(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont17(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont18(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont19(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont20(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont21(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont22(this.getApplicationContext()));
        fonts.add(FontFactory.loadFont23(this.getApplicationContext()));
    }

    private void initSaveDialog() {
        // The dialog layout has two states, lin1 while saving and lin2 once saved, and SaveTask
        // switches between them. It cannot be cancelled, so after a successful save its button is
        // how the user leaves it.
        saveDialog = new Dialog(this, R.style.Theme_Dialog);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.save_process_dialog);
        saveProgressLayout = saveDialog.findViewById(R.id.lin1);
        saveDoneLayout = saveDialog.findViewById(R.id.lin2);
        dialogSaveButton = saveDialog.findViewById(R.id.btnSave);
        dialogSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
                // Either branch brings the user to Share_Activity with request code 2000: directly
                // here, or from the ad listener's dismiss callback set in onCreate. interstitialAd
                // is assigned in onCreate after this method runs, which works because the field is
                // read only on click.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivityForResult(new Intent(TwoFrame.this, Share_Activity.class), 2000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedSticker = null;
        System.gc();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    /**
     * Writes the captured canvas on a background thread. The constructor runs on the caller's
     * thread, here the UI thread, and puts the dialog into its progress state before execute
     * starts the work.
     */
    public class SaveTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap bitmap;

        public SaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            saveProgressLayout.setVisibility(View.VISIBLE);
            saveDoneLayout.setVisibility(View.GONE);
            saveDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // saveBitmap does the file work off the UI thread and reports success or failure as a
            // Boolean.
            return saveBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            // On failure the dialog closes and a toast is shown. On success the dialog stays open
            // in its done state, waiting for its save button.
            if (!saved) {
                saveDialog.dismiss();
                Toast.makeText(TwoFrame.this, "Picture wasn't saved!", Toast.LENGTH_SHORT).show();
                return;
            }
            saveDoneLayout.setVisibility(View.VISIBLE);
            saveProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a File named imgName in a MyCustomApp folder under the app-specific pictures
     * directory. A failed mkdirs is only logged, and the File is returned whether or not its
     * folder exists.
     */
    public File getOutputFile(String imgName) {
        File mediaStorageDir = new File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyCustomApp");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("MyCustomApp", "failed to create directory");
        }
        File file = new File(mediaStorageDir.getPath() + File.separator + imgName);
        return file;
    }

    /**
     * Turns a content Uri into a file path through the MediaStore DATA column. When the resolver
     * returns no cursor, the Uri's own path is used instead. The result may be null, which callers
     * check before decoding.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Request code 1 marks a gallery pick that goes into the selected photo slot. The photo button
     * opens the same picker with code 3 to make a sticker.
     */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String title = "Select Picture";
        Intent chooser = Intent.createChooser(intent, title);
        startActivityForResult(chooser, 1);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after the app under the external
     * storage root, returns whether that worked, and asks the media scanner to index the file.
     * Runs on SaveTask's background thread.
     */
    public boolean saveBitmap(Bitmap finalBitmap) {

        File root = Environment.getExternalStorageDirectory();
        File myDir = new File(root.getAbsolutePath() + "/" + getString(R.string.app_name));
        myDir.mkdirs();
        Date cDate = new Date();
        // The name comes from the current time to the second, so two saves within one second get
        // the same name and the later write replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(cDate);
        String fname = timeStamp + ".jpeg";
        File file = new File(myDir, fname);
        String fileUri = "file://" + root.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + fname;
        // Recorded before the write, so it holds this path even when saving fails.
        ImagePaths.savedPath = root.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + fname;

        try (FileOutputStream out = new FileOutputStream(file)) {
            // A false return from compress and any exception both end in false, which SaveTask
            // turns into the failure toast.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
            out.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(fileUri));
            sendBroadcast(mediaScanIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The share screen returned 2000, so this editor closes. With 4000 the code is first
        // passed back to this activity's caller.
        if (resultCode == 2000 && requestCode == 2000) {
            finish();
        }

        if (resultCode == 4000 && requestCode == 2000) {
            setResult(4000);
            finish();
        }

        // Non-OK results stop here, except for the camera request, which continues so its failure
        // toast can be shown. The checks above do not return, but for request 2000 none of the
        // branches below match.
        if (resultCode != RESULT_OK && requestCode != 2) {
            return;
        }

        if (requestCode == 1) {

            Bitmap bm;
            float aspectRatio;
            picturePath = getPathFromUri(data.getData());
            if (picturePath != null) {
                bm = BitmapFactory.decodeFile(picturePath);
                if (bm == null) {
                    Toast.makeText(this, "Picture couldn't be read!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Images wider than the screen are scaled to screen width at the same aspect
                // ratio. For example, a 4000 by 3000 photo on a 1080 px screen gives a ratio of
                // 1.333, so the height is (int) (1080 / 1.333) = 810. Narrower images keep their
                // size.
                aspectRatio = (float) bm.getWidth() / bm.getHeight();
                if (bm.getWidth() > screenWidth)
                    bm = Bitmap.createScaledBitmap(bm, screenWidth, (int) (screenWidth / aspectRatio), false);

                // Only the slot whose index equals selectedFrameIndex receives the photo.
                for (int index = 0; index < frameViews.size(); index++) {
                    if (selectedFrameIndex == index) {
                        frameViews.get(index).setPhoto(bm);
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Unlike the gallery branches, the camera photo is not scaled to screen width.
                // A recreated activity has no cameraFile yet; the capture went to the same file.
                if (cameraFile == null) cameraFile = getOutputFile(photoFileName);
                Bitmap takenImage = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
                for (int i = 0; i < frameViews.size(); i++) {
                    if (selectedFrameIndex == i) {
                        frameViews.get(i).setPhoto(takenImage);
                    }
                }
            } else { // Result was a failure
                Toast.makeText(this, "Picture wasn't taken!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {

            Bitmap bm;
            float aspectRatio;
            // Same path lookup, decode and scaling as request 1, but the result becomes a new
            // sticker instead of a slot photo.
            picturePath = getPathFromUri(data.getData());
            if (picturePath != null) {
                bm = BitmapFactory.decodeFile(picturePath);
                if (bm == null) {
                    Toast.makeText(this, "Picture couldn't be read!", Toast.LENGTH_SHORT).show();
                    return;
                }

                aspectRatio = (float) bm.getWidth() / bm.getHeight();
                if (bm.getWidth() > screenWidth)
                    bm = Bitmap.createScaledBitmap(bm, screenWidth, (int) (screenWidth / aspectRatio), false);
                addSticker(bm);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so these come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_frame);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));

        // Starting frame chosen by the caller; 0 when the extra is absent.
        int frameNumber = getIntent().getIntExtra("number_frame", 0);

        Display display = getWindowManager().getDefaultDisplay();
        // Raw display size in pixels, stored in the static fields that the layout math reads.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        topPanel = new LinearLayout(this);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(screenWidth, screenWidth);
        topPanel.setX(0);
        topPanel.setY(screenHeight / 5);
        topPanel.setLayoutParams(lp);
        topPanel.setBackgroundColor(Color.parseColor("#dfdfdf"));

        backgroundLayout = new LinearLayout(this);
        ActionBar.LayoutParams lpBk1 = new ActionBar.LayoutParams(screenWidth, screenWidth);
        backgroundLayout.setX(0);
        backgroundLayout.setY(0);
        backgroundLayout.setLayoutParams(lpBk1);
        backgroundLayout.setBackgroundColor(Color.parseColor("#98cfaf"));


        canvasLayout = findViewById(R.id.layout_view);
        saveFrameImage = findViewById(R.id.saveframe);

        initSaveDialog();

        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left);
        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right);
        // The canvas sits screenHeight / 11 from the top, in integer math: 212 px on a 2340 px
        // screen.
        canvasLayout.setY(screenHeight / 11);
        // Needs setContentView to have run. It is called before textOverlay exists, which works
        // because the OK handler reads textOverlay only on click.
        initTextPanel();
        // 4 * screenWidth / 4 is simply screenWidth, so the canvas and each layer placed over it
        // are square, for example 1080 by 1080.
        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 4 * screenWidth / 4));
        stickerLayer = new FrameLayout(this);
        stickerLayer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 4 * screenWidth / 4));

        overlayLayer = new FrameLayout(this);
        overlayLayer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 4 * screenWidth / 4));

        // text layer
        textOverlay = new TextOverlayView(this);
        textOverlay.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 4 * screenWidth / 4));

        LayoutInflater inflater = LayoutInflater.from(this);
        // dualframe supplies the frame image bg_frame and the two photo slots bk1 and bk2.
        View view = inflater.inflate(R.layout.dualframe, null, false);
        frameImage = view.findViewById(R.id.bg_frame);
        // Default frame, kept when number_frame is missing or outside 1..33.
        frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/ringfrm0.png"));

        // Maps number_frame n to asset ringfrm(n - 1); case 1 repeats the default.
        switch (frameNumber) {
            case 1:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm0.png"));
                break;
            case 2:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm1.png"));
                break;
            case 3:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm2.png"));
                break;
            case 4:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm3.png"));
                break;
            case 5:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm4.png"));
                break;
            case 6:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm5.png"));
                break;
            case 7:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm6.png"));
                break;
            case 8:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm7.png"));
                break;
            case 9:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm8.png"));
                break;
            case 10:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm9.png"));
                break;
            case 11:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm10.png"));
                break;
            case 12:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm11.png"));
                break;
            case 13:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm12.png"));
                break;
            case 14:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm13.png"));
                break;
            case 15:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm14.png"));
                break;
            case 16:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm15.png"));
                break;
            case 17:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm16.png"));
                break;
            case 18:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm17.png"));
                break;
            case 19:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm18.png"));
                break;
            case 20:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm19.png"));
                break;
            case 21:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm20.png"));
                break;
            case 22:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm21.png"));
                break;
            case 23:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm22.png"));
                break;
            case 24:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm23.png"));
                break;
            case 25:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm24.png"));
                break;
            case 26:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm25.png"));
                break;
            case 27:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm26.png"));
                break;
            case 28:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm27.png"));
                break;
            case 29:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm28.png"));
                break;
            case 30:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm29.png"));
                break;
            case 31:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm30.png"));
                break;
            case 32:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm31.png"));
                break;
            case 33:
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm32.png"));
                break;

        }

        // Ad loading starts now so the ad may be ready by the time a save finishes. Only the
        // dismiss callback acts, opening the share screen with request code 2000.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interestial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                startActivityForResult(new Intent(TwoFrame.this, Share_Activity.class), 2000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();


        // Child order is draw order: the frame and slots at the bottom, then stickers, the overlay
        // layer and text on top. captureView(canvasLayout) flattens them in this order into the
        // saved image.
        canvasLayout.addView(view);
        canvasLayout.addView(stickerLayer);
        canvasLayout.addView(overlayLayer);
        canvasLayout.addView(textOverlay);

        // Slot index is list position, so bk1 is 0 and bk2 is 1, matching the init calls below and
        // the values of selectedFrameIndex.
        frameViews.add(view.findViewById(R.id.bk1));
        frameViews.add(view.findViewById(R.id.bk2));

        frameViews.get(0).init(this, 0);
        frameViews.get(1).init(this, 1);

        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        // A float, so the later screenHeight / screenHeightDp divisions are floating point and do
        // not truncate.
        float screenHeightDp = dm.heightPixels / dm.density;

        //| --------------------------Toolbar------------------------------
        frameList = findViewById(R.id.listview);
        frameList.setAdapter(frameAdapter);
        frameList.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // The offset is about 75 dp in pixels, because screenHeight divided by the height in dp
        // gives pixels per dp. For example, with screenHeight 2340 and density 3.0, screenHeightDp
        // is 780, so 2340 / 780 * 75 = 225 px, and Y = 2340 - 180 - 225 = 1935. The sticker list
        // and the four rotate buttons use the same formula, so they all share one row.
        frameList.setY(screenHeight - screenHeight / 13 - (screenHeight / screenHeightDp) * 75);
        frameList.setVisibility(View.GONE);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i loads ringfrm(i) directly, unlike the intent's number_frame, which
                // starts at 1.
                frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this, "Frame/ringfrm" + i + ".png"));
            }
        });

        stickerList = findViewById(R.id.stickerview);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setBackgroundColor(Color.parseColor("#dfdfdf"));
        stickerList.setY(screenHeight - screenHeight / 13 - (screenHeight / screenHeightDp) * 75);
        stickerList.setVisibility(View.GONE);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap adds another sticker, even when the same asset is tapped again.
                Bitmap bitmap = loadAssetBitmap(TwoFrame.this, "Sticker/ringsticker" + i + ".png");
                addSticker(bitmap);
            }
        });

        // Horizontal row of eight toolbar buttons inside a scroll view. Each button is screenWidth
        // / 6 wide, so the row spans 8/6 of the screen and must scroll, for example 8 * 180 = 1440
        // px on a 1080 px screen.
        LinearLayout layout;
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, 5, 0, 5);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        toolbarScroll = new HorizontalScrollView(this);
        toolbarScroll.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // The toolbar's top is screenHeight / 12 above the bottom edge: 2340 - 195 = 2145 px on a
        // 2340 px screen.
        toolbarScroll.setY(screenHeight - screenHeight / 12);
        toolbarScroll.setHorizontalScrollBarEnabled(false);
        // Size shared by the four rotate buttons. The height is screenHeight / 13, and the width
        // is that height * 400 / 218 in integer math; for example, 2560 px gives 196, then 78400 /
        // 218 = 359.
        ActionBar.LayoutParams lps = new ActionBar.LayoutParams(screenHeight / 13 * 400 / 218, screenHeight / 13);

        photoButton = new Button(this);
        photoButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        photoButton.setBackgroundResource(R.drawable.photo);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                String title = "Select Picture";
                Intent chooser = Intent.createChooser(intent, title);
                // Code 3 sends the picked image to the sticker branch of onActivityResult.
                startActivityForResult(chooser, 3);
            }
        });

        textButton = new Button(this);
        textButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        textButton.setBackgroundResource(R.drawable.text);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is cleared on every press, whether the panel opens or closes. Opening
                // also hides the other panels.
                textInput.setText("");
                if (textPanel.getVisibility() == View.VISIBLE) {
                    textPanel.setVisibility(View.GONE);
                    textPanel.startAnimation(slideOutAnim);
                } else {
                    textPanel.startAnimation(slideInAnim);
                    textPanel.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    rotateLeft90Button.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                    rotateRight90Button.setVisibility(View.GONE);
                }
            }
        });

        stickerButton = new Button(this);
        stickerButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        stickerButton.setBackgroundResource(R.drawable.sticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the sticker list and, when opening it, hides the other panels, the same
                // pattern as the frame, edit and text buttons.
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                    frameList.setVisibility(View.GONE);
                    rotateLeft90Button.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                    rotateRight90Button.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);

                }
            }
        });

        editButton = new Button(this);
        editButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        editButton.setBackgroundResource(R.drawable.edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rotateLeft90Button's visibility stands for all four rotate buttons, which are
                // always shown and hidden together.
                if (rotateLeft90Button.getVisibility() == View.VISIBLE) {
                    rotateLeft90Button.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                    rotateRight90Button.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    rotateLeft90Button.setVisibility(View.VISIBLE);
                    rotateLeftButton.setVisibility(View.VISIBLE);
                    rotateRightButton.setVisibility(View.VISIBLE);
                    rotateRight90Button.setVisibility(View.VISIBLE);
                    textPanel.setVisibility(View.GONE);
                }

            }
        });
        frameButton = new Button(this);
        frameButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        frameButton.setBackgroundResource(R.drawable.frame);
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    rotateLeft90Button.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                    rotateRight90Button.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                }
            }
        });

        galleryButton = new Button(this);
        galleryButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        galleryButton.setBackgroundResource(R.drawable.gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFromGallery();
            }
        });
        cameraButton = new Button(this);
        cameraButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        cameraButton.setBackgroundResource(R.drawable.camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLaunchCamera(view);
            }
        });

        saveFrameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker leaves edit mode before the capture. The capture itself runs here on
                // the UI thread, and SaveTask only writes the result.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                new SaveTask(captureView(canvasLayout)).execute();
            }
        });

        saveButton = new Button(this);
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenHeight / 13));
        saveButton.setBackgroundResource(R.drawable.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same save path as the saveframe image's click handler.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                new SaveTask(captureView(canvasLayout)).execute();
            }
        });
        //| --------------------------Toolbar------------------------------

        rotateLeft90Button = new Button(this);
        // The screen width is split into four equal quarters, with each button centered in its
        // own: quarter start + (quarter - width) / 2. On a 1440 by 2560 px screen the width is 359
        // and the quarter 360, giving X values of 0, 360, 720 and 1080.
        rotateLeft90Button.setX((screenWidth * 0 / 4) + (screenWidth * 1 / 4 - screenHeight / 13 * 400 / 218) / 2);
        rotateLeft90Button.setY(screenHeight - screenHeight / 13 - (screenHeight / screenHeightDp) * 75);
        rotateLeft90Button.setLayoutParams(lps);
        rotateLeft90Button.setBackgroundResource(R.drawable.left_90);
        rotateLeft90Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < frameViews.size(); i++) {
                    if (selectedFrameIndex == i) {
                        // rotate90 gets -1 here and 1 on the right-90 button, and rotate gets -1
                        // and 1 the same way. Only the selected slot turns.
                        frameViews.get(i).rotate90(-1);
                    }
                }
            }
        });

        rotateLeftButton = new Button(this);
        rotateLeftButton.setX((screenWidth * 1 / 4) + (screenWidth * 1 / 4 - screenHeight / 13 * 400 / 218) / 2);
        rotateLeftButton.setY(screenHeight - screenHeight / 13 - (screenHeight / screenHeightDp) * 75);
        rotateLeftButton.setLayoutParams(lps);
        rotateLeftButton.setBackgroundResource(R.drawable.left);
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < frameViews.size(); i++) {
                    if (selectedFrameIndex == i) {
                        frameViews.get(i).rotate(-1);
                    }
                }
            }
        });

        rotateRightButton = new Button(this);
        rotateRightButton.setX((screenWidth * (2) / 4) + (screenWidth * 1 / 4 - screenHeight / 13 * 400 / 218) / 2);
        rotateRightButton.setY(screenHeight - screenHeight / 13 - (screenHeight / screenHeightDp) * 75);
        rotateRightButton.setLayoutParams(lps);
        rotateRightButton.setBackgroundResource(R.drawable.right);
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < frameViews.size(); i++) {
                    if (selectedFrameIndex == i) {
                        frameViews.get(i).rotate(1);
                    }
                }
            }
        });

        rotateRight90Button = new Button(this);
        rotateRight90Button.setX((screenWidth * (3) / 4) + (screenWidth * 1 / 4 - screenHeight / 13 * 400 / 218) / 2);
        rotateRight90Button.setY(screenHeight - screenHeight / 13 - (screenHeight / screenHeightDp) * 75);
        rotateRight90Button.setLayoutParams(lps);
        rotateRight90Button.setBackgroundResource(R.drawable.right_90);
        rotateRight90Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < frameViews.size(); i++) {
                    if (selectedFrameIndex == i) {
                        frameViews.get(i).rotate90(1);
                    }
                }
            }
        });

        // All four start hidden and appear only through the edit button.
        rotateLeft90Button.setVisibility(View.GONE);
        rotateLeftButton.setVisibility(View.GONE);
        rotateRightButton.setVisibility(View.GONE);
        rotateRight90Button.setVisibility(View.GONE);

        // Added to the root layout, not the toolbar, so they sit over the screen at the X and Y
        // set above.
        rootLayout.addView(rotateLeft90Button);
        rootLayout.addView(rotateLeftButton);
        rootLayout.addView(rotateRightButton);
        rootLayout.addView(rotateRight90Button);

        rootLayout.addView(toolbarScroll);
        toolbarScroll.addView(layout);
        layout.addView(galleryButton);
        layout.addView(cameraButton);
        layout.addView(frameButton);
        layout.addView(editButton);
        layout.addView(stickerButton);
        layout.addView(photoButton);
        layout.addView(textButton);
        layout.addView(saveButton);

        stickerViews = new ArrayList<>();
    }

    /**
     * Prepares photo.jpg in the app pictures folder, passes its FileProvider Uri as the capture
     * output and starts the camera with request code 2. The authority string must match the
     * provider declared for this app, or getUriForFile throws. When no camera app resolves the
     * intent, nothing happens.
     */
    public void onLaunchCamera(View view) {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create a File reference for future access
        cameraFile = getOutputFile(photoFileName);
        // wrap File object into a content provider
        Uri fileProvider = FileProvider.getUriForFile(this, "com.evmevex.duallovelyringphotoframe.provider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        // If you call startActivityForResult() using an intent that no app can handle, your app will crash.
        // So as long as the result is not null, it's safe to use the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A fixed name, so each camera capture overwrites the previous file.
     */
    public String photoFileName = "photo.jpg";

}
