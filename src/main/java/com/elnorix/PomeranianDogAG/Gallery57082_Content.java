/*
 * Shows one full-size photo. It reads the position extra, takes that file name from the photo-file
 * array and asks the shared ImageLoader for the asset. A cached image is shown at once; otherwise
 * the ImageRequest fills the view when the decode finishes. The other overrides return fixed
 * answers for AndromoActivity.
 */
package com.elnorix.PomeranianDogAG;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo detail activity: shows the full-size photo at the "index_position" extra.
 */
public class Gallery57082_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery57082_activity_title);

        // With no extra the position is 0; a value outside the array throws
        // ArrayIndexOutOfBoundsException on the next line.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetName = "Gallery57082/gallery_0/"
                + getResources().getStringArray(R.array.Gallery57082_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag must be set before loadImage, because ImageRequest only applies an image whose
        // path equals the view's current tag.
        photo.setTag(assetName);
        BitmapDrawable drawable =
                ImageLoader.getInstance(this).loadImage(assetName, new ImageRequest(photo, assetName));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit no callback will come, so the tag is cleared here just as
            // ImageRequest clears it after setting an image.
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery57082_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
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
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
