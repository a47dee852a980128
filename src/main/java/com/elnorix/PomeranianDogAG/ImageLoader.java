/*
 * Decoded images come from a process-wide singleton holding the application's Resources, one
 * worker thread and a cache sized in bytes. loadImage answers from the cache when it can.
 * Otherwise it queues a decode of the asset, and the result is posted to the main thread, cached
 * there and handed to the caller's ImageRequest. The cache is only written on the main thread.
 */
package com.elnorix.PomeranianDogAG;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images from the app's assets off the main thread and keeps them in a memory cache.
 */
public final class ImageLoader {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static ImageLoader instance;
    private final Resources resources;
    /**
     * One worker, so decodes run one at a time in the order requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Capacity is an eighth of the VM's maximum heap in bytes, e.g. a 256 MiB heap gives 32 MiB.
     * sizeOf measures entries in the same unit.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // For example, a 1000×800 ARGB_8888 bitmap counts 3,200,000 bytes.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        resources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the stored Resources from tying the singleton to
            // whichever activity asks first.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param path Asset path of the image
     * @param request Receives the image on the main thread once it is decoded
     * @return The cached image, or null while it is being decoded
     */
    public BitmapDrawable loadImage(final String path, final ImageRequest request) {
        // A hit returns at once without scheduling work or calling the request.
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream is = resources.getAssets().open(path)) {
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed open or an undecodable stream leaves bitmap null; then nothing is
                // cached and the request is never called.
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                // Posting to the main looper keeps cache writes and the view update on the main
                // thread, where views must be touched.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(path, drawable);
                        request.onImageLoaded(drawable);
                    }
                });
            }
        });
        // Null means the image is pending and will arrive through request.onImageLoaded.
        return null;
    }
}
