package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Replacement of Glide, whose served versions cannot be used here: sets a Bitmap on an ImageView.
 */
public class Glide {

    private Bitmap mBitmap;

    public static Glide with(Activity activity) {
        return new Glide();
    }

    public Glide load(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    /**
     * Sets the bitmap at once, while Glide loads asynchronously.
     */
    public void into(ImageView imageView) {
        imageView.setImageBitmap(mBitmap);
    }
}
