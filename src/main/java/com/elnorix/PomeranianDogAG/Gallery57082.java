/*
 * Shows the bundled photo assets as a grid of square thumbnails and lets the user open a photo,
 * set it as wallpaper or share it. A tap forwards the adapter position to onItemClick, which
 * starts a detail activity loaded by class name. A long press builds a context menu whose item id
 * carries the position and whose group id picks the action. The wallpaper action first checks
 * storage permission, keeping the position in pendingPosition until the permission result arrives.
 * It then either streams the asset straight into WallpaperManager, or copies it to a Pictures
 * subfolder, resolves a media store URI and offers an ATTACH_DATA chooser. The wallpaperPending
 * flag is shared with an inner receiver that shows a success toast when the system reports a
 * wallpaper change.
 */
package com.elnorix.PomeranianDogAG;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index activity.
 * Shows thumbnails of the images in the Gallery57082/gallery_0 asset directory and offers
 * setting them as wallpaper or sharing them.
 */

public class Gallery57082 extends AndromoActivity implements ItemClickListener {

    // If false, wallpaper option is disabled
    private static boolean wallpaperEnabled = !FeatureFlags.isEnabled();

    // Whether to show the 'Share image' context menu option
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance; only isParentReachable uses it, to check support for the
     * "material" theme.
     */
    private static AndromoActivity.ThemeHelper themeHelper =
            new AndromoActivity.ThemeHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request and sent as the request code from the rationale dialog,
     * so it must match the case handled in onRequestPermissionsResult.
     */
    int pendingAction;
    /**
     * Holds the chosen photo position while the permission request is in progress, because the
     * result arrives in a separate callback.
     */
    private int pendingPosition;
    /**
     * Looked up from AppHelper in onCreate only while it is still -1.
     */
    int themeIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write, and cleared by a failed write or by
     * WallpaperReceiver after its success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Pixel width of a grid column, computed in onCreate from the display size and passed to the
     * adapter for square thumbnails.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a
     * LinearLayoutManager.
     */
    private int layoutMode = 1;

    /**
     * Copy an image bundled with the app to the Pictures directory, with an optional
     * flag for eventual setting as the system wallpaper.
     * @param position Position of the photo in the index list
     * @param isWallpaper Whether the copy is named as a wallpaper
     *
     * @return The file URI of the created asset, or null
     */
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        File imageFile = null;
        Uri imageUri = null;

        // An empty path means the photo array has an empty entry at this position; no file is
        // created then.
        String assetName = getPhotoPath(position);
        if (assetName != "") {
            Uri uri = Uri.parse(assetName);
            if (uri != null) {
                // The last path segment is the bare file name, for example "dog.jpg" from
                // "Gallery57082/gallery_0/dog.jpg".
                String assetFile = uri.getLastPathSegment();
                // The extension keeps its leading dot, so "dog.jpg" gives ".jpg".
                String targetExtension = assetFile.substring(assetFile.lastIndexOf("."));
                String targetBaseName = assetFile;

                // Wallpaper copies are named from the base "wallpaper" and keep the asset's
                // extension; uniqueFileUrl then adds a number when needed.
                if (isWallpaper) {
                    if (assetFile != null && !"".equals(assetFile)) {
                        targetBaseName = "wallpaper";
                        targetExtension = assetFile.substring(assetFile.lastIndexOf("."));
                    } else {
                        // Default to a JPG for unnamed assets
                        targetBaseName = "wallpaper";
                        targetExtension = ".jpg";
                    }
                } else {
                    // A named asset keeps its own name, so a non-wallpaper copy of "dog.jpg"
                    // starts as base "dog.jpg" plus extension ".jpg".
                    if (assetFile == null || "".equals(assetFile)) {
                        targetBaseName = "image";
                        targetExtension = ".jpg";
                    }
                }

                File targetDir;
                // From API level 8 the public Pictures directory comes from the platform; older
                // builds compose the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pomeranian Dog Wallpapers HD..");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Pomeranian Dog Wallpapers HD..");
                }
                // Creates the folder and any missing parents so the uniqueness check and the copy
                // have a real directory to work in.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                String targetPath = targetDir.getAbsolutePath();
                if (targetPath != null)
                    targetPath = uniqueFileUrl(targetPath, targetBaseName, targetExtension);

                if (targetPath != null) {
                    imageUri = Uri.parse(targetPath);
                    if (imageUri != null)
                        imageFile = new File(imageUri.getPath());
                }
            }
        }

        // imageFile is set only when every step above succeeded, so an empty asset path yields a
        // null return.
        if (imageFile != null) {
            try {
                // The scan broadcast makes the new file show up in the media store. On IOException
                // the trace is printed, the partial copy is deleted and null is returned.
                copyStream(getResources().getAssets().openFd(assetName), imageFile);
                sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
            } catch (IOException e) {
                e.printStackTrace();
                imageFile.delete();
                imageUri = null;
            }
        }

        return imageUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        Uri imageUri = null;

        String selection = MediaStore.MediaColumns.DATA + "=? ";
        String imagePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID},
                selection,
                new String[]{imagePath}, null);

        // moveToFirst is false for an empty result, so the insert branch runs; with several
        // matches only the first row's id is used.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                imageUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            }
        }
        // The cursor is closed in both the found and the inserted branch before returning.
        if (cursor != null) {
            cursor.close();
        }

        return imageUri;
    }

    /**
     * Returns a file name in a given dir that doesn't already exist
     *
     * @param dir    Directory in which the file will be created
     * @param base   The base file name
     * @param ext    the extension of the file e.g ".png"
     * @return a file URL with the given constraints that does not already exist
     */
    private static String uniqueFileUrl(String dir, String base, String ext) {
        // Tries base+ext first, then base1+ext, base2+ext and so on. With "wallpaper.jpg" and
        // "wallpaper1.jpg" present, the loop stops at "wallpaper2.jpg".
        String fileName = base + ext;
        boolean foundUnique = false;
        int numAppendix = 0;
        File file = new File(dir, fileName);
        while (!foundUnique) {
            if (file.exists()) {
                ++numAppendix;
                fileName = base + numAppendix + ext;
                file = new File(dir, fileName);
            } else {
                foundUnique = true;
            }
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies the whole asset into dest through buffered streams in 8 KB chunks, overwriting dest;
     * errors are printed and rethrown so the caller can delete a partial file.
     */
    private static void copyStream(AssetFileDescriptor source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; each pass writes only the len bytes actually read.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes to the file, so the copy
            // is complete only after this block.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get the asset directory-relative path for a given photo entry by its index
     * @param position Ordinal position in the photo index to reference
     *
     * @return The relative path to the photo asset, or an empty string if the
     * referenced photo asset is missing or empty
     */
    private String getPhotoPath(int position) {
        // Reads the Gallery57082_photo_files array and prefixes the asset folder, so an entry
        // "dog.jpg" becomes "Gallery57082/gallery_0/dog.jpg".
        String assetFilename = "";

        String assetFiles[] =
                getResources().getStringArray(R.array.Gallery57082_photo_files);

        // The array is indexed directly, so position must be a valid index; the adapter's
        // positions index the thumbnail array, and the same position is used here.
        if (assetFiles[position] != "") {
            assetFilename = "Gallery57082/gallery_0/" + assetFiles[position];
        }

        return assetFilename;
    }

    /**
     * Set a full size photo index image as the system wallpaper,
     * either directly through the WallpaperManager on older devices,
     * or through an "Attach photo as" chooser otherwise
     * @param position Array position of the photo index image to be used as wallpaper
     */
    private void setAsWallpaper(int position) {
        // When wallpaper is disabled the call does nothing at all.
        if (wallpaperEnabled) {
            // The direct WallpaperManager path is taken only below Gingerbread and when
            // WallpaperHelper reports no support; every other case goes through the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported()) {
                // Direct wallpaper setting on Froyo and lower

                String assetName = getPhotoPath(position);
                if (assetName != "") {
                    try {
                        // The flag is raised before writing, so the WALLPAPER_CHANGED broadcast
                        // caused by setStream triggers the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetName);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // Closing in finally releases the asset stream even when setStream
                            // throws.
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Otherwise use the attach data intent
                attachPhotoAsWallpaper(position);
            }
        }
    }

    /**
     * Copies the asset to public storage, resolves a media store URI for the copy and offers it
     * through an ATTACH_DATA chooser. Should no activity handle the chooser, it falls back to the
     * platform wallpaper picker when WallpaperHelper reports one, and otherwise writes the asset
     * directly.
     */
    private void attachPhotoAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String assetName = getPhotoPath(position);
            if (assetName != "") {
                // wallpaperEnabled is true here, so the copy is always named as a wallpaper file.
                Uri imageUri = copyAssetToPictures(position, wallpaperEnabled);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(imageUri.getPath());

                Uri fileUri = findOrInsertMediaUri(this, imageFile);
                // When no media store URI can be obtained the method returns without a toast.
                if (fileUri != null) {
                    Intent intent = new Intent(
                            Intent.ACTION_ATTACH_DATA);
                    // The type is set both as the intent type and as a "mimeType" extra; the grant
                    // flags let the chosen app open the content URI.
                    intent.setDataAndType(fileUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(
                            intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // Reached only when startActivity throws ActivityNotFoundException.
                        if (WallpaperHelper.hasPicker()) {
                            // Failing that, show the built-in wallpaper picker
                            WallpaperHelper.openPicker(this);
                        } else {
                            try {
                                if (assetName != "") {
                                    try {
                                        // Same direct write as in setAsWallpaper: the flag goes up
                                        // first so the receiver toasts on success, and it is reset
                                        // on failure.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Launches the detail activity, loaded by class name, with the clicked position in the
     * "index_position" extra. CLEAR_TOP reuses an existing instance in the back stack. If the
     * class cannot be found the click does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> contentClass = Class.forName("com.elnorix.PomeranianDogAG.Gallery57082_Content");

            Intent i = new Intent(this, contentClass);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);

            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery57082_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The parent screen counts as reachable only when the theme helper reports support for
     * "material".
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.supportsTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action: FIRST sets the wallpaper, FIRST + 2 shares, and FIRST + 1 is consumed with no
     * action. NO_POSITION (-1) goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case Menu.FIRST:
                if (wallpaperEnabled) {
                    // Action and position are stored before any permission request, because the
                    // grant arrives later in onRequestPermissionsResult.
                    pendingAction = 2;
                    pendingPosition = index;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale should be shown, a dialog explains the request first;
                        // both buttons share one listener and only the positive one asks for
                        // permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Gallery57082.this, new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                },
                                                        pendingAction);
                                            }
                                        }
                                    };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // Request code 2 is the value handled by onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    2);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is set at once.
                        setAsWallpaper(pendingPosition);
                    }
                }
                // The item is reported as handled even when wallpaper is disabled.
                return true;

            case Menu.FIRST + 2:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        // The share stream is a content URI built from a fixed authority followed
                        // by the asset path, for example ".../Gallery57082/gallery_0/dog.jpg"; the
                        // type is always image/jpeg.
                        String assetName = getPhotoPath(index);
                        if (assetName != "") {
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.elnorix.PomeranianDogAG.provider.FileAssetProvider/"
                                            + assetName));
                            intent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        } else {
                            // With an empty asset path no intent is started.
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            case Menu.FIRST + 1:
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes so WallpaperReceiver can confirm a direct write;
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeIndex == -1) {
            themeIndex = AppHelper.getThemeIndex(this);
        }

        setToolbarTitle(R.string.Gallery57082_activity_title);

        // Without a recycler view in the layout no grid is built, but the banner ad is still
        // loaded.
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Size the columns as a third of the smaller screen dimension
            columnWidth =
                    Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // The column count is the display width over the column width, rounded up. For
            // 1080x1920, the column width is min(360, 640) = 360 and 1080 / 360 = 3 with no
            // remainder, so the count stays 3. For 1920x1080, it is min(640, 360) = 360 and 1920 /
            // 360 = 5 remainder 120, so the count becomes 6.
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < display.getWidth() / (double) columnWidth) {
                spanCount++;
            }

            // Spreads the width evenly over the columns, making each one no wider than the first
            // estimate: in landscape, 1920 / 6 = 320. Integer division can leave a few pixels
            // unused.
            columnWidth = display.getWidth() / spanCount;

            // Tells RecyclerView the item count does not change the view's size, which lets it
            // skip some layout passes.
            recyclerView.setHasFixedSize(true);

            // The RecyclerView.LayoutManager defines how elements are laid out.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // layoutMode starts at 1, so this grid branch is the one taken unless the
                    // field is changed.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter =
                    new PhotoAdapter(this, columnWidth, this);

            // The grid gets a spacing decoration with a value of 4.0; the linear layout gets none.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // The banner goes into contentAdLayout here and is loaded again in onDelayedAdLoad.
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is not kept registered after
        // the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // The platform may deliver an empty results array when a request is interrupted,
                // so the length is checked first; if the user denies, nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that onCreate later searches for the recycler and ad container.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * A RecyclerView Adapter to display thumbnails for the photo index
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * A RecyclerView ViewHolder that forwards clicks by adapter position
         * and offers the photo context menu
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Found in the inflated entry; may be null, in which case no sizing or image binding
             * happens.
             */
            ImageView thumbnail = null;

            /**
             * Clicks are always forwarded. The context menu listener is attached only when
             * wallpaper or sharing is enabled, and the thumbnail is forced to a square of
             * columnWidth pixels.
             */
            public ThumbnailHolder(View view, int columnWidth, ItemClickListener listener) {
                super(view);
                this.clickListener = listener;
                view.setOnClickListener(this);

                if (Gallery57082.wallpaperEnabled || Gallery57082.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(columnWidth, columnWidth);

                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be NO_POSITION while the holder is being rebound; the
                    // value is passed on unchanged.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each menu item's id, which onContextItemSelected reads
                // back.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery57082.wallpaperEnabled) {
                    menu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery57082.shareEnabled) {
                    menu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
                }
            }

            private ItemClickListener clickListener;
        }

        /**
         * Thumbnails come from this array, while getPhotoPath reads Gallery57082_photo_files; both
         * are indexed by the same position.
         */
        int photoArrayId = R.array.Gallery57082_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbWidth;
        private ItemClickListener itemClickListener;

        /**
         * Reads the thumbnail name array once, so the item count stays fixed for the adapter's
         * lifetime.
         */
        public PhotoAdapter(Context context, int columnWidth, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbWidth = columnWidth;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // The view's tag is set to the asset name before loading. When loadImage returns a
                // drawable right away, it is shown and the tag cleared; when it returns null, the
                // tag stays and the ImageRequest holding the view goes to the loader.
                String assetName = "Gallery57082/gallery_0/" + photoFiles[position];
                ImageRequest imageRequest =
                        new ImageRequest(thumbHolder.thumbnail, assetName);
                thumbHolder.thumbnail.setTag(assetName);

                BitmapDrawable drawable =
                        imageLoader.loadImage(assetName, imageRequest);

                if (drawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view =
                    LayoutInflater.from(
                            parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbWidth, this.itemClickListener);
        }
    }

    /**
     * BroadcastReceiver for the ACTION_WALLPAPER_CHANGED broadcast intent
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * A non-static inner class, so it reads the activity's wallpaperPending. Any wallpaper
         * change while the flag is up shows the success toast once and lowers the flag, and
         * changes while it is down are ignored.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).
                        show();
                wallpaperPending = false;
            }
        }
    }
}
