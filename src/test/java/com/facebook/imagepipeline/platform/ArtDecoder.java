package com.facebook.imagepipeline.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;

import java.io.InputStream;

/**
 * Host gap (test class path only, ahead of Fresco 0.8.1's imagepipeline jar): the real decoder decodes into a pooled
 * bitmap (BitmapFactory.Options.inBitmap) and fails when another bitmap comes back, which is what Robolectric's
 * BitmapFactory always does. This same-named replacement decodes into a new bitmap, freed by recycling it.
 */
public class ArtDecoder implements PlatformDecoder {

    /**
     * JPEG end-of-image marker. It is appended when the data stops before its end, so the decoder
     * sees a finished stream.
     */
    private static final byte[] EOI_TAIL = new byte[]{(byte) 0xFF, (byte) 0xD9};

    /**
     * Neither argument is kept: every decode allocates its own bitmap.
     */
    public ArtDecoder(BitmapPool bitmapPool, int maxNumThreads) {
    }

    @Override
    public CloseableReference<Bitmap> decodeFromEncodedImage(EncodedImage image, Bitmap.Config config) {
        return decode(image.getInputStream(), image, config);
    }

    @Override
    public CloseableReference<Bitmap> decodeJPEGFromEncodedImage(EncodedImage image, Bitmap.Config config, int length) {
        InputStream in = image.getInputStream();
        // Only the first length bytes are read when the image holds more.
        if (image.getSize() > length) {
            in = new LimitedInputStream(in, length);
        }
        if (!image.isCompleteAt(length)) {
            in = new TailAppendingInputStream(in, EOI_TAIL);
        }
        return decode(in, image, config);
    }

    private static CloseableReference<Bitmap> decode(InputStream in, EncodedImage image, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = image.getSampleSize();
        options.inPreferredConfig = config;
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        // A null from BitmapFactory becomes an exception, so callers never get a reference to no
        // bitmap.
        if (bitmap == null) {
            throw new IllegalStateException("image could not be decoded");
        }
        // Closing the last reference hands the bitmap to SimpleBitmapReleaser, which frees it by
        // recycling.
        return CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance());
    }
}
