package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * Stand-in for the vudroid PDF codec's page, which no registry serves: renders the asked part
 * of the page as a blank white bitmap of the asked size.
 */
public class PdfPage
{
    PdfPage()
    {
    }

    public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds)
    {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * pageSliceBounds.width())),
                Math.max(1, (int) (height * pageSliceBounds.height())), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
