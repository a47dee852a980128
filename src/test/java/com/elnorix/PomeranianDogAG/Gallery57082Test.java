/*
 * Robolectric tests drive the Gallery57082 index through its recycler. Thumbnails must decode to
 * known colours, and a tap must open the detail screen. A long press must offer wallpaper and
 * share. The checks compare asset bytes, permission requests, chooser intents and a replacement
 * wallpaper service. The helpers sleep and idle the main looper until background decodes land, and
 * they read assets directly for byte comparisons.
 */
package com.elnorix.PomeranianDogAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Gallery57082Test {
    /**
     * These are the centre colours of the photos at positions 0, 1 and 2. assertColor allows a
     * small per-channel difference since decoded JPEG pixels drift slightly.
     */
    private static final int[] COLORS = {Color.rgb(200, 60, 60), Color.rgb(60, 160, 80), Color.rgb(60, 90, 200)};
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Gallery57082 activity = Robolectric.buildActivity(Gallery57082.class).setup().get();
    private final RecyclerView recycler = activity.findViewById(R.id.recycler);

    @Before
    public void legacyMediaStore() {
        // Robolectric's media store refuses the _data column, which the app's target SDK 28 may
        // write: without a provider the resolver records the insert and answers a new row's URI.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    @Test
    public void indexShowsOneDecodedThumbnailPerPhoto() throws Exception {
        assertEquals(activity.getString(R.string.Gallery57082_activity_title), activity.getSupportActionBar().getTitle());
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        // Three laid-out children means one per photo.
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertColor(COLORS[i], thumbnail(i));
        }
    }

    @Test
    public void tapOpensDetailScreenWithThatPhoto() throws Exception {
        // Tapping position 2 records the started intent without launching it, and that intent must
        // carry 2 as index_position.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery57082_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));

        // Building the detail activity from the captured intent shows the extra reaching onCreate;
        // assertColor waits for its asynchronous decode.
        Gallery57082_Content content = Robolectric.buildActivity(Gallery57082_Content.class, intent).setup().get();
        assertEquals(activity.getString(R.string.Gallery57082_activity_title), content.getSupportActionBar().getTitle());
        assertColor(COLORS[2], content.findViewById(R.id.photo));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndStartsTheChooser() throws Exception {
        recycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getListView().getAdapter().getItem(0).toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getListView().getAdapter().getItem(1).toString());

        // With the permission granted, picking wallpaper for position 0 must copy dog1.jpg byte
        // for byte and start an ATTACH_DATA chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        choose(0, 0);
        assertArrayEquals(asset("dog1.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertChooser(Intent.ACTION_ATTACH_DATA, R.string.set_as_chooser_title);

        // With the permission denied, the choice must first request it with code 2. The granted
        // result then resumes the copy, which the test expects under wallpaper1.jpg since
        // wallpaper.jpg already exists.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        choose(2, 0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("dog3.jpg"), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
        assertChooser(Intent.ACTION_ATTACH_DATA, R.string.set_as_chooser_title);
    }

    @Test
    public void wallpaperRationaleAsksForThePermissionAndADenialCopiesNothing() {
        // When a rationale is due, the test expects a support AlertDialog whose positive button
        // leads to the permission request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(1, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A denial and a pair of empty result arrays must both end quietly, and the file check
        // confirms nothing was written.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(copy("wallpaper.jpg").exists());
    }

    /** The device's wallpaper service: Robolectric's own shadow can't load on SDK 35's jar. */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * The field is static so the test can read what the shadow instance received.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            // Reads the whole stream so it can be compared with the asset byte for byte.
            wallpaper = data.readAllBytes();
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void withoutAChooserTheWallpaperIsSetFromTheAssetWithOneToast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Starting an intent that no registered activity handles now throws
        // ActivityNotFoundException instead of being recorded, so the chooser cannot open. The
        // test then expects the wallpaper to be set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A device without the system picker.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN - 1);
        try {
            choose(1, 0);
        } finally {
            // The finally block restores SDK_INT so later tests in the same process are not run as
            // an old device.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertArrayEquals(asset("dog2.jpg"), WallpaperService.wallpaper);
        // Two change broadcasts must still produce exactly one toast, carrying the success text.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheAssetThroughTheProvider() throws Exception {
        // For positions 0 and 1, share must start an ACTION_SEND chooser whose EXTRA_STREAM URI
        // reads back exactly dog1.jpg or dog2.jpg through the content resolver.
        for (int i = 0; i < 2; i++) {
            choose(i, 1);
            Intent send = assertChooser(Intent.ACTION_SEND, R.string.share_using);
            try (InputStream is = activity.getContentResolver().openInputStream(
                    send.getParcelableExtra(Intent.EXTRA_STREAM))) {
                assertArrayEquals(asset("dog" + (i + 1) + ".jpg"), is.readAllBytes());
            }
        }
    }

    /** Long-presses a thumbnail and picks an entry of its context menu. */
    private void choose(int position, int entry) {
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // Idling runs whatever the item click posted to the main thread before the caller checks
        // results.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent assertChooser(String action, int titleId) {
        // getNextStartedActivity removes the intent from the recorded queue, so each call checks
        // the next start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(titleId), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream is = activity.getAssets().open("Gallery57082/gallery_0/" + name)) {
            return is.readAllBytes();
        }
    }

    private static File copy(String name) {
        // Copies are looked up in this folder under the public Pictures directory, with the folder
        // name used exactly as written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pomeranian Dog Wallpapers HD../" + name);
    }

    private ImageView thumbnail(int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Waits for the background decode, then checks the centre pixel of the image shown. */
    private static void assertColor(int expected, ImageView view) throws InterruptedException {
        // The loop tries up to 500 rounds of 10 ms, about five seconds. If the drawable is still
        // null, getBitmap throws NullPointerException and the test fails.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel must be within 7 of the expected value, e.g. expected red 200 accepts 193
        // through 207.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8);
    }
}
