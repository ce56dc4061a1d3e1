/*
 * Applies a chain of GPUImage filters, described as JSON, to a bitmap. setCurrentContent stores
 * the JSON. imageWithFilterAppliedWithImage parses it into setting maps and keeps those enabled
 * for preview or final output. filterAtIndex and processCompleteAtIndex then step through the kept
 * settings, each feeding its filtered bitmap to the next, and the last step hands the result to
 * the callback. parseFilterSetting picks a builder by the setting's filter name and records the
 * image bounds in image_size, which the gradient and preset-image helpers read. Tone curves depend
 * on bytes given earlier through setFilterACV, and blend textures come from the preset map passed
 * to the constructor.
 */
package com.lanredor.academy.fork.core.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.callbacks.IComplateBlockCallback;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterComponent {
    public final static String TAG = "FilterComponent";

    /**
     * Filter names matched in parseFilterSetting's switch; any other name falls through to the
     * black-and-white color matrix builder.
     */
    public final static String ForkComicStyleFilter = "ForkComicStyleFilter";
    public final static String GPUImageContrastFilter = "GPUImageContrastFilter";
    public final static String GPUImageScreenBlendFilter = "GPUImageScreenBlendFilter";
    public final static String GPUImageBrightnessFilter = "GPUImageBrightnessFilter";
    public final static String GPUImageGrayscaleFilter = "GPUImageGrayscaleFilter";
    public final static String GPUImageDarkenFilter = "GPUImageDarkenFilter";
    public final static String GPUImageLightenFilter = "GPUImageLightenFilter";
    public final static String GPUImageSoftLightBlendFilter = "GPUImageSoftLightBlendFilter";
    public final static String GPUImageMultiplyBlendFilter = "GPUImageMultiplyBlendFilter";
    public final static String GPUImageToneCurveFilter = "GPUImageToneCurveFilter";
    public final static String GPUImageSaturationFilter = "GPUImageSaturationFilter";
    public final static String GPUImageGaussianSelectiveBlurFilter = "GPUImageGaussianSelectiveBlurFilter";
    public final static String GPUImageSoftLens = "GPUImageSoftLens";

    /**
     * Keys looked up in each JSON setting map and in its nested attr map.
     */
    public final static String filterKey = "filter";
    public final static String attrKey = "attr";
    public final static String layersKey = "layers";
    public final static String forfinalKey = "forfinal";
    public final static String forpreviewKey = "forpreview";
    public final static String pictureKey = "picture";
    public final static String radiusKey = "radius";
    public final static String rgbaKey = "rgba";
    public final static String mixKey = "mix";
    public final static String blurRadiusInPixelsKey = "blurRadiusInPixels";
    public final static String excludeBlurSizeKey = "excludeBlurSize";
    public final static String excludeCircleRadiusKey = "excludeCircleRadius";

    /**
     * Tone-curve file bytes; toneCurveFilterWithAttr loads them only when present.
     */
    byte[] filterACV;

    private String mFilterJsonContent;

    /**
     * Bounds of the image being filtered. parseFilterSetting resets them on every call, and the
     * lighten, soft-light and preset-image helpers read them to size their textures. They start
     * empty, which getAttrBitmap treats as a cue to use a fixed size.
     */
    Rect image_size = new Rect();

    private Context _context;

    /**
     * Preset blend images keyed by the name given under a setting's picture attribute; values are
     * cast to byte[] when decoded.
     */
    Map<String, Object> filterPresetImages;

    public FilterComponent(Context context, Map<String, Object> filterPresetImages) {
        this._context = context;
        this.filterPresetImages = filterPresetImages;
    }

    /**
     * Returns an array whose element 0 is the GPUImageFilter to apply. The array is empty for the
     * skipped names, for a builder that yields nothing, or when a NullPointerException is caught,
     * for example from a missing filter key. An OutOfMemoryError is logged and also yields the
     * empty array.
     */
    public Object[] parseFilterSetting(Map<String, Object> setting, Bitmap originalImage) {
        Object[] returnValue = new Object[0];
        try {
            String name = setting.get(filterKey).toString();
            Object attrs = setting.get(attrKey);
            // Must run before the builders, because the gradient and preset-image helpers size
            // their output from image_size.
            image_size.set(0, 0, originalImage.getWidth(), originalImage.getHeight());
            switch (name) {
                case ForkComicStyleFilter:
                case GPUImageScreenBlendFilter:
                case GPUImageBrightnessFilter:
                case GPUImageGrayscaleFilter:
                case GPUImageDarkenFilter:
                    // these filters are not applied
                    break;
                case GPUImageContrastFilter:
                    returnValue = contrastFilterWithAttr(attrs);
                    break;
                case GPUImageLightenFilter:
                    returnValue = lightenFilterWithAttr(attrs);
                    break;
                case GPUImageSoftLightBlendFilter:
                    returnValue = softLightBlendFilterWithAttr(attrs);
                    break;
                case GPUImageMultiplyBlendFilter:
                    returnValue = multiplyBlendFilterWithAttr(attrs);
                    break;
                case GPUImageToneCurveFilter:
                    returnValue = toneCurveFilterWithAttr(attrs);
                    break;
                case GPUImageSaturationFilter:
                    returnValue = saturationFilterWithAttr(attrs);
                    break;
                case GPUImageGaussianSelectiveBlurFilter:
                    returnValue = gaussianSelectiveBlurFilterWith(attrs, originalImage);
                    break;
                case GPUImageSoftLens:
                    returnValue = softLensWith(attrs, originalImage);
                    break;
                // Any unknown name, including an empty one, is treated as a black-and-white color
                // matrix setting.
                default:
                    returnValue = blackWhiteFilterWithAttr(attrs);
                    break;
            }
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError e) {
            Log.e("ella_bitmap", "FilterComponent===>>>" + e.getMessage(), e);
        }
        return returnValue;
    }

    public void setCurrentContent(String filterJsonContent) {
        mFilterJsonContent = filterJsonContent;
    }

    /**
     * If the JSON is absent or unparsable, or no setting is enabled for this mode, the callback
     * receives the input bitmap unchanged. Otherwise the enabled settings run in list order on one
     * shared GPUImage.
     */
    public void imageWithFilterAppliedWithImage(Bitmap image, boolean isPreview, IComplateBlockCallback complateBlock) {
        if (TextUtil.isNull(mFilterJsonContent)) {
            complateBlock.complateBlock(image);
            return;
        }
        long t1 = System.currentTimeMillis();
        List<Map<String, Object>> array = parseFilterJSON(mFilterJsonContent);
        if (!TextUtil.isValidate(array)) {
            complateBlock.complateBlock(image);
            return;
        }

        List<Map<String, Object>> filterSettings = new ArrayList<>();
        // A setting runs only if its forpreview or forfinal value prints as "true", so either a
        // JSON boolean or the string "true" qualifies.
        String licenseKey = isPreview ? forpreviewKey : forfinalKey;
        Map<String, Object> setting;
        for (Map<String, Object> map : array) {
            setting = map;
            if (setting.get(licenseKey).toString().equals("true")) {
                filterSettings.add(setting);
            }
        }

        if (filterSettings.isEmpty()) {
            complateBlock.complateBlock(image);
            return;
        }

        // This one GPUImage is reused for every step and has deleteImage called on it after the
        // last step.
        GPUImage picture = new GPUImage(getContext());
        filterAtIndex(0, filterSettings, picture, image, complateBlock);

    }

    /**
     * filterAtIndex and processCompleteAtIndex call each other once per setting, so the whole
     * chain runs on the calling thread, with stack depth growing with the number of settings.
     */
    public void filterAtIndex(int index, List<Map<String, Object>> settings, GPUImage picture, Bitmap image, IComplateBlockCallback complateBlock) {
        Map<String, Object> setting = settings.get(index);
        String functionName = setting.get(filterKey).toString().toLowerCase();
        Object[] returnValue = parseFilterSetting(setting, image);
        // When the setting yields no filter, the image passes to the next step unchanged.
        if (returnValue.length > 0) {
            // Only element 0 is used; the extra GPUImage or bitmap some builders add to the array
            // is not read here.
            GPUImageFilter filter = (GPUImageFilter) returnValue[0];
            picture.setFilter(filter);

            picture.setImage(image);
        }
        // Example: for settings [contrast, GPUImageGrayscaleFilter, saturation], step 0 outputs a
        // contrasted bitmap, step 1 passes it on untouched, and step 2 saturates it before the
        // callback fires.
        processCompleteAtIndex(index, settings, picture, returnValue.length > 0 ? picture.getBitmapWithFilterApplied() : image, complateBlock);
    }

    // Applies the next setting to the result, or reports the final image after the last one
    public void processCompleteAtIndex(int index, List<Map<String, Object>> settings, GPUImage picture, Bitmap image, IComplateBlockCallback complateBlock) {
        // index must be below settings.size(); a list of three settings finishes when index 2
        // completes.
        int new_index = index + 1;
        if (new_index == settings.size()) {
            // The callback receives the bitmap before deleteImage is called on the shared
            // GPUImage.
            complateBlock.complateBlock(image);
            picture.deleteImage();
        } else {
            filterAtIndex(new_index, settings, picture, image, complateBlock);
        }

    }

    /**
     * A present attr must be a Double, as Gson yields for JSON numbers; for example, 1.2 becomes a
     * contrast of 1.2f. Any other type throws a ClassCastException, which parseFilterSetting does
     * not catch.
     */
    public Object[] contrastFilterWithAttr(Object attr) {
        GPUImageFilter filter;
        if (TextUtil.isNull(attr)) {
            filter = new GPUImageContrastFilter();
        } else {
            double contrast = (Double) attr;
            filter = new GPUImageContrastFilter((float) contrast);
        }
        return new Object[]{filter};
    }


    /**
     * The first rgba entry is passed as both gradient endpoints, so the blend texture is one solid
     * color; the radius rate is the image width. Without rgba, the filter has no texture.
     */
    public Object[] lightenFilterWithAttr(Object attr) {
        GPUImageLightenBlendFilter filter = new GPUImageLightenBlendFilter();
        if (TextUtil.isNull(attr)) {
            return new Object[]{filter};
        }
        Map<String, Object> attrs = (Map<String, Object>) attr;
        if (attrs.containsKey(rgbaKey)) {
            List<List<Double>> rgbaArray = (List<List<Double>>) attrs.get(rgbaKey);
            if (rgbaArray.size() > 0) {
                Bitmap bitmap = gradientImage(image_size, rgbaArray.get(0), rgbaArray.get(0), image_size.width());
                filter.setBitmap(bitmap);
                GPUImage picture = new GPUImage(getContext());
                picture.setFilter(filter);
                return new Object[]{filter, picture, bitmap};
            }
        }
        return new Object[]{filter};
    }

    /**
     * Tries sources in order: a two-color radial gradient from rgba, then a preset image named by
     * picture, else the bare filter. With the default radius of 2.5 on a 300×200 image, the
     * gradient radius is 200 × 2.5 / 3 ≈ 166.7 px.
     */
    public Object[] softLightBlendFilterWithAttr(Object attr) {
        GPUImageSoftLightBlendFilter filter = new GPUImageSoftLightBlendFilter();
        if (TextUtil.isNull(attr)) {
            return new Object[]{filter};
        }
        Map<String, Object> attrs = (Map<String, Object>) attr;
        double radius;
        if (attrs.containsKey(radiusKey)) {
            radius = (Double) attrs.get(radiusKey);
        } else {
            radius = 2.5;
        }

        if (attrs.containsKey(rgbaKey)) {
            List<List<Double>> rgbaArray = (List<List<Double>>) attrs.get(rgbaKey);
            // With a single rgba entry this test fails, and the method falls through to the
            // picture check.
            if (rgbaArray.size() > 1) {
                Bitmap bitmap = gradientImage(image_size, rgbaArray.get(0), rgbaArray.get(1), (float) radius);
                filter.setBitmap(bitmap);
                GPUImage picture = new GPUImage(getContext());
                picture.setFilter(filter);
                return new Object[]{filter, picture};
            }
        }

        if (attrs.containsKey(pictureKey)) {
            Bitmap bitmap = getAttrBitmap(attrs.get(pictureKey));
            filter.setBitmap(bitmap);
            GPUImage picture = new GPUImage(getContext());
            picture.setFilter(filter);
            return new Object[]{filter, picture};
        }

        return new Object[]{filter};
    }

    /**
     * Multiply blend with a preset image as its second texture when picture is present; otherwise
     * the filter is returned without a texture.
     */
    public Object[] multiplyBlendFilterWithAttr(Object attr) {
        GPUImageMultiplyBlendFilter filter = new GPUImageMultiplyBlendFilter();
        if (TextUtil.isNull(attr)) {
            return new Object[]{filter};
        }
        Map<String, Object> attrs = (Map<String, Object>) attr;
        if (attrs.containsKey(pictureKey)) {
            Bitmap bitmap = getAttrBitmap(attrs.get(pictureKey));
            filter.setBitmap(bitmap);
            GPUImage picture = new GPUImage(getContext());
            picture.setFilter(filter);
            return new Object[]{filter, picture};
        }
        return new Object[]{filter};
    }

    /**
     * attr is only tested for presence. The curve itself comes from the filterACV bytes, so a
     * non-null attr with no bytes leaves the filter's default curve.
     */
    public Object[] toneCurveFilterWithAttr(Object attr) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        if (TextUtil.isNull(attr)) {
            return new Object[]{filter};
        }

        if (TextUtil.isValidate(filterACV)) {
            filter.setFromCurveFileInputStream(new ByteArrayInputStream(filterACV));
        }

        return new Object[]{filter};
    }

    /**
     * attr is the saturation itself as a Double; on GPUImage's scale, 0.0 removes color and 1.0
     * leaves it unchanged.
     */
    public Object[] saturationFilterWithAttr(Object attr) {
        GPUImageSaturationFilter filter = new GPUImageSaturationFilter();
        if (TextUtil.isNull(attr)) {
            return new Object[]{filter};
        }
        double saturation = (Double) attr;
        filter.setSaturation((float) saturation);
        return new Object[]{filter};
    }

    /**
     * With no attr this returns an empty array, so filterAtIndex leaves the image unchanged.
     * Otherwise it builds a plain Gaussian blur, using blurRadiusInPixels when given.
     */
    public Object[] gaussianSelectiveBlurFilterWith(Object attr, Bitmap originalImage) {
        if (TextUtil.isNull(attr)) {
            return new Object[0];
        }
        Map<String, Object> attrs = (Map<String, Object>) attr;

        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();

        if (attrs.containsKey(blurRadiusInPixelsKey)) {
            double blurRadiusInPixels = (Double) attrs.get(blurRadiusInPixelsKey);
            filter.setBlurRadiusInPixels((float) blurRadiusInPixels);
        }

        return new Object[]{filter};
    }

    /**
     * All three color rows of the matrix are identical, so every output channel equals x·R + y·G +
     * z·B and alpha passes through. Missing vector entries count as 0, and a non-list attr leaves
     * all three at 0. Example: vector [0.3, 0.6, 0.1] maps pixel (100, 200, 50) to 30 + 120 + 5 =
     * 155 in each channel.
     */
    public Object[] blackWhiteFilterWithAttr(Object attr) {
        if (TextUtil.isNull(attr)) {
            return new Object[]{new GPUImageColorMatrixFilter()};
        }
        List<Double> rgbVector = null;
        if (attr instanceof List) {
            rgbVector = (List<Double>) attr;
        }

        double rgbVectorX = 0, rgbVectorY = 0, rgbVectorZ = 0;
        if (TextUtil.isValidate(rgbVector)) {
            int size = rgbVector.size();
            if (size > 0) {
                rgbVectorX = rgbVector.get(0);
            }
            if (size > 1) {
                rgbVectorY = rgbVector.get(1);
            }
            if (size > 2) {
                rgbVectorZ = rgbVector.get(2);
            }
        }

        GPUImageColorMatrixFilter filter = new GPUImageColorMatrixFilter(1.0f, new float[]{
                (float) rgbVectorX, (float) rgbVectorY, (float) rgbVectorZ, 0,
                (float) rgbVectorX, (float) rgbVectorY, (float) rgbVectorZ, 0,
                (float) rgbVectorX, (float) rgbVectorY, (float) rgbVectorZ, 0,
                0, 0, 0, 1
        });
        return new Object[]{filter};
    }

    /**
     * The alpha blend is appended to the Gaussian blur group, so the blurred frame is mixed with
     * originalImage, and the blur group is returned as element 0. With no attr, the unconfigured
     * blend filter is returned instead, with no second texture set.
     */
    public Object[] softLensWith(Object attr, Bitmap originalImage) {
        GPUImageAlphaBlendFilter alphaBlendFilter = new GPUImageAlphaBlendFilter();
        GPUImage picture = new GPUImage(getContext());
        if (TextUtil.isNull(attr)) {
            return new Object[]{alphaBlendFilter, picture};
        }

        Map<String, Object> attrs = (Map<String, Object>) attr;
        if (attrs.containsKey(mixKey)) {
            double mix = (Double) attrs.get(mixKey);
            alphaBlendFilter.setMix((float) mix);
        }

        GPUImageGaussianBlurFilter filter;
        if (attrs.containsKey(blurRadiusInPixelsKey)) {
            double blurRadiusInPixels = (Double) attrs.get(blurRadiusInPixelsKey);
            filter = new GPUImageGaussianBlurFilter((float) blurRadiusInPixels, true);
        } else {
            filter = new GPUImageGaussianBlurFilter();
        }
        // The unblurred source becomes the blend's second input; for an opaque original, a mix of
        // 0.0 keeps the blurred frame and 1.0 shows the original.
        alphaBlendFilter.setBitmap(originalImage);
        filter.addFilter(alphaBlendFilter);
        picture.setFilter(filter);
        picture.setImage(originalImage);
        return new Object[]{filter, picture};
    }


    /**
     * Returns null for empty input or malformed JSON, and the caller treats either like having no
     * filters. The JSON must be an array of objects, each of which becomes one setting map.
     */
    public static List<Map<String, Object>> parseFilterJSON(String jsonString) {
        List<Map<String, Object>> filterSettings = null;

        if (!TextUtil.isNull(jsonString)) {
            try {
                Type token = new TypeToken<List<Map<String, Object>>>() {
                }.getType();
                filterSettings = (List<Map<String, Object>>) JsonParserUtil.deserializeByJson(jsonString, token);
            } catch (JsonSyntaxException localJsonSyntaxException) {
            }
        }
        return filterSettings;
    }

    /**
     * An empty name or one not in the presets gives null. Presets whose name lacks "preview"
     * decode at inSampleSize 4, a quarter of each side, so 2000×2000 decodes to 500×500 before
     * BitmapUtil scales it to image_size's width.
     */
    public Bitmap getAttrBitmap(Object attr) {
        Bitmap bitmap = null;
        if (TextUtil.isValidate(attr)) {
            if (filterPresetImages.containsKey(attr)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (!attr.toString().contains("preview")) {
                    options.inSampleSize = 4;
                }
                // image_size is still empty when no image has set it; the fallback is then 300 px
                // for preview presets and 800 px otherwise.
                if (image_size.width() < 1) {
                    if (attr.toString().contains("preview")) {
                        image_size.set(0, 0, 300, 300);
                    } else {
                        image_size.set(0, 0, 800, 800);
                    }
                }
                Bitmap smallBmp = BitmapUtil.getBitmapFromByteArray((byte[]) filterPresetImages.get(attr), options);
                Bitmap newBmp = BitmapUtil.squareScaleBitmap(smallBmp, image_size.width());
                bitmap = newBmp;
            }
        }
        return bitmap;
    }

    /**
     * Draws a radial gradient from color arr1 to color arr2 on a transparent bitmap of the given
     * size. Each list holds r, g, b and alpha; absent entries default to 0 for color and 2 for
     * alpha. The center is moved randomly, so two calls with the same input give different images.
     */
    public Bitmap gradientImage(Rect size, List<Double> arr1, List<Double> arr2, float radiusRate) {
        Bitmap newBitmap = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888);
        newBitmap.eraseColor(0);
        Canvas canvas = new Canvas(newBitmap);

        // alpha values are given in percent
        int r1 = 0, g1 = 0, b1 = 0, a1 = (int) (1.0 * (255 * 0.01f));
        int r2 = 0, g2 = 0, b2 = 0, a2 = (int) (1.0 * (255 * 0.01f));
        if (arr1.size() > 0) {
            r1 = arr1.get(0).intValue();
        }
        if (arr1.size() > 1) {
            g1 = arr1.get(1).intValue();
        }
        if (arr1.size() > 2) {
            b1 = arr1.get(2).intValue();
        }
        if (arr1.size() > 3) {
            // Converts the percentage to 0–255 with truncation; for example, 50 becomes 127.
            a1 = (int) (arr1.get(3) * (255 * 0.01f));
        }

        if (arr2.size() > 0) {
            r2 = arr2.get(0).intValue();
        }
        if (arr2.size() > 1) {
            g2 = arr2.get(1).intValue();
        }
        if (arr2.size() > 2) {
            b2 = arr2.get(2).intValue();
        }
        if (arr2.size() > 3) {
            a2 = (int) (arr2.get(3) * (255 * 0.01f));
        }

        // radiusRate scales one third of the shorter side: a 600×400 bitmap with a rate of 1.5
        // gives 400 × 1.5 / 3 = 200 px.
        float radius = Math.min(size.height(), size.width()) * radiusRate / 3.0f;
        PointF start = new PointF();
        PointF end = new PointF();
        PointF center = new PointF(size.width() / 2, size.height() / 2);

        // shift the gradient center randomly within 40% of the larger side
        Random random = new Random();
        float range = Math.max(size.width(), size.height()) * 0.4f;
        // nextInt(100) yields 0–99, so for a 1000×800 bitmap (range 400) the shift runs from −200
        // to +196 px on each axis.
        float randx = (((float) random.nextInt(100)) * range / 100.0f) - (range / 2.0f);
        float randy = (((float) random.nextInt(100)) * range / 100.0f) - (range / 2.0f);
        center.x += randx;
        center.y += randy;
        start.set(center);
        end.set(center);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.argb(a1, r1, g1, b1), Color.argb(a2, r2, g2, b2)});
        gradientDrawable.setBounds(0, 0, size.width(), size.height());
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(radius);
        // GradientDrawable takes the center as a fraction of its bounds, hence the division by
        // width and height.
        gradientDrawable.setGradientCenter(center.x / size.width(), center.y / size.height());

        gradientDrawable.draw(canvas);
        return newBitmap;
    }

    /**
     * Stretches bitmap to exactly size, scaling each axis independently; fitting 400×200 into
     * 200×200 uses factors 0.5 and 1.0.
     */
    public Bitmap resizeImage(Bitmap bitmap, Rect size) {
        Matrix matrix = new Matrix();
        float width_scale = (float) size.width() / bitmap.getWidth();
        float height_scale = (float) size.height() / bitmap.getHeight();
        matrix.postScale(width_scale, height_scale);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Must be called before filtering for tone-curve settings to take effect; the array reference
     * is stored as given.
     */
    public void setFilterACV(byte[] filterACV) {
        this.filterACV = filterACV;
    }

    public byte[] getFilterACV() {
        return filterACV;
    }

    public Context getContext() {
        return _context;
    }

}
