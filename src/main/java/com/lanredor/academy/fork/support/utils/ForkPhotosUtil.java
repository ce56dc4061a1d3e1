package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.support.helper.GlobalHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Counts as short text, and the pictures composed for sharing: a header with avatar and name,
 * the photos one under another, and the app's name at the bottom.
 */
public class ForkPhotosUtil {

    /**
     * Composed pictures are this many pixels wide. Each photo is scaled to this width with its
     * aspect ratio kept.
     */
    private static final int Width = 1000;
    private static final int HeaderHeight = 140;
    private static final int FooterHeight = 90;
    private static final int AvatarSize = 100;
    private static final String AppName = "FORK";

    /**
     * 999 stays "999"; 1234 gives "1.2K"; 1234567 gives "1.2M".
     */
    public static String formatNumber(int number) {
        if (number < 1000) return String.valueOf(number);
        // trim floors to one decimal, so 1999 gives "1.9K" and not "2.0K", and 999999 gives
        // "999.9K".
        if (number < 1000000) return trim(number / 1000f) + "K";
        return trim(number / 1000000f) + "M";
    }

    private static String trim(float value) {
        // Locale.US keeps the decimal point whatever the device locale. A trailing ".0" is
        // dropped, so 1000 gives "1K".
        String s = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private static Paint textPaint(float size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        // Without a typeface in App, the system default is used.
        if (App.getMediumTypeface() != null) paint.setTypeface(App.getMediumTypeface());
        return paint;
    }

    /**
     * A copy of the picture with the app's name in the lower right corner.
     */
    public static Bitmap addLogoWithImage(Bitmap bitmap, Context context) {
        if (bitmap == null) return null;
        // Drawing needs a mutable bitmap. The copy also leaves the caller's picture untouched.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Text size and margin scale with the width. A 1000 px wide picture gets 50 px text with
        // its baseline 25 px above the bottom edge and its right end 25 px from the right edge.
        Paint paint = textPaint(out.getWidth() / 20f, Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.argb(120, 0, 0, 0));
        float margin = out.getWidth() / 40f;
        new Canvas(out).drawText(AppName, out.getWidth() - margin - paint.measureText(AppName), out.getHeight() - margin, paint);
        return out;
    }

    /**
     * Someone's post: author header, the photos, the footer.
     */
    public static Bitmap drawSharedPictureWithoutPrevWithAppLinkSize(Context context, TimelineBean bean, Map<String, Bitmap> bitmaps) {
        // The avatar is looked up by its URL. Without it, the header shows the name alone.
        return compose(bean.user_screen_name, bitmaps.get(bean.user_avatar), photosOf(bean, bitmaps));
    }

    /**
     * The user's own post: the photos and the footer, without header.
     */
    public static Bitmap drawSharedMyPictureWithoutPrevWithAppLinkSize(Context context, TimelineBean bean, Map<String, Bitmap> bitmaps) {
        // A null screen name leaves out the header, so the picture starts with the first photo.
        return compose(null, null, photosOf(bean, bitmaps));
    }

    /**
     * The just published picture ("publish_pic") under the user's header, for Weibo.
     */
    public static Bitmap drawSyncToWeiboPicture(Context context, Map<String, Bitmap> bitmaps, int count) {
        List<Bitmap> photos = new ArrayList<>();
        // Without "publish_pic", the result is only the header and the footer.
        if (bitmaps.get("publish_pic") != null) photos.add(bitmaps.get("publish_pic"));
        return compose(GlobalHelper.getUserScreenName(), bitmaps.get(GlobalHelper.getUserAvatar()), photos);
    }

    /**
     * The final pictures of the story pages one under another.
     */
    public static Bitmap getStoryImageWithCanvasPackList(List<CanvasPack> canvasPacks) {
        List<Bitmap> photos = new ArrayList<>();
        for (CanvasPack canvasPack : canvasPacks) {
            // Pages whose final photo does not decode are skipped.
            Bitmap bitmap = BitmapUtil.getBitmapFromByteArray(canvasPack.getFinalPhoto());
            if (bitmap != null) photos.add(bitmap);
        }
        return compose(null, null, photos);
    }

    private static List<Bitmap> photosOf(TimelineBean bean, Map<String, Bitmap> bitmaps) {
        List<Bitmap> photos = new ArrayList<>();
        // Photos come from the map keyed by URL: the main picture first, then the additional ones
        // in order. URLs missing from the map are skipped.
        if (bitmaps.get(bean.final_picture_url) != null) photos.add(bitmaps.get(bean.final_picture_url));
        if (bean.additional_photos != null) {
            for (TimelineBean item : bean.additional_photos) {
                if (item != null && bitmaps.get(item.final_picture_url) != null) photos.add(bitmaps.get(item.final_picture_url));
            }
        }
        return photos;
    }

    private static Bitmap compose(String screenName, Bitmap avatar, List<Bitmap> photos) {
        int header = screenName != null ? HeaderHeight : 0;
        int height = header + FooterHeight;
        // An 800 x 600 photo takes 750 px. Integer division rounds down, and Math.max avoids
        // dividing by a zero width. The loop below must compute heights the same way, or the
        // photos will not fill the bitmap exactly. With no photos and no header, the result is
        // just the 90 px footer.
        for (Bitmap photo : photos) height += Width * photo.getHeight() / Math.max(1, photo.getWidth());
        Bitmap out = Bitmap.createBitmap(Width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        if (screenName != null) {
            // top is 20, so the avatar circle spans 20..120. The name starts at x 140 with its
            // baseline at y 86.
            int top = (HeaderHeight - AvatarSize) / 2;
            if (avatar != null) {
                Bitmap scaled = Bitmap.createScaledBitmap(avatar, AvatarSize, AvatarSize, true);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The shader fills the circle with the avatar, which cuts it round. Translating
                // the canvas moves the shader and the circle together, so the two stay aligned.
                // restore undoes the translation.
                paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                canvas.save();
                canvas.translate(top, top);
                canvas.drawCircle(AvatarSize / 2f, AvatarSize / 2f, AvatarSize / 2f, paint);
                canvas.restore();
            }
            Paint name = textPaint(44, Color.BLACK);
            canvas.drawText(screenName, top * 2 + AvatarSize, HeaderHeight / 2f + 16, name);
        }
        int y = header;
        for (Bitmap photo : photos) {
            int h = Width * photo.getHeight() / Math.max(1, photo.getWidth());
            canvas.drawBitmap(photo, null, new Rect(0, y, Width, y + h), new Paint(Paint.FILTER_BITMAP_FLAG));
            y += h;
        }
        Paint footer = textPaint(40, Color.GRAY);
        // Centred in the footer, with the baseline 59 px below the last photo.
        canvas.drawText(AppName, (Width - footer.measureText(AppName)) / 2, y + FooterHeight / 2f + 14, footer);
        return out;
    }
}
