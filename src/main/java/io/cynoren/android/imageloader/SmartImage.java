/*
 * Supplies a Bitmap on request, given a Context to load it with.
 */
package io.cynoren.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
