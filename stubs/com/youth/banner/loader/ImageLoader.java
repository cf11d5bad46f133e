// Stand-in for the unserved com.youth banner library: only what this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner picture (path is an item of the list given to Banner.update) into its view. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
