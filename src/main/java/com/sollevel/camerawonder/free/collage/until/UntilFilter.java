/*
 * Lists the collage's filter types, led by a null entry for no filter, and builds a GPUImage
 * filter with a fixed starting value for a type. FilterAdjuster then wraps such a filter and maps
 * a 0..100 slider value linearly onto that filter's own parameter range. canAdjust tells whether a
 * slider applies at all.
 */
package com.sollevel.camerawonder.free.collage.until;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The collage's filter list: one GPUImage filter per type, and an adjuster for its main value.
 */
public class UntilFilter {

    /**
     * This order, after the null entry, is the order arrFilter returns.
     */
    public enum FilterType {
        CONTRAST, BRIGHTNESS, SATURATION, HUE, SEPIA, GRAYSCALE, INVERT, SHARPEN, POSTERIZE, VIGNETTE
    }

    /**
     * Entry 0 is null: the "no filter" item of the filter strips.
     */
    public static ArrayList<FilterType> arrFilter() {
        ArrayList<FilterType> arr = new ArrayList<>();
        // Callers must not pass this null to createFilterForType, because a switch on a null enum
        // throws NullPointerException.
        arr.add(null);
        arr.addAll(Arrays.asList(FilterType.values()));
        return arr;
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Starting values lie inside FilterAdjuster's ranges: contrast 2.0 is the top of 0..2
        // (100) and hue 180 is its middle (50).
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.3f);
            case SATURATION:
                return new GPUImageSaturationFilter(2.0f);
            case HUE:
                return new GPUImageHueFilter(180.0f);
            case SEPIA:
                return new GPUImageSepiaFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case POSTERIZE:
                return new GPUImagePosterizeFilter(4);
            // With the current enum, only VIGNETTE reaches here.
            default:
                return new GPUImageVignetteFilter();
        }
    }

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            // Grayscale and invert have no parameter; every other filter built here has a branch
            // in adjust.
            return !(filter instanceof GPUImageGrayscaleFilter || filter instanceof GPUImageColorInvertFilter);
        }

        /**
         * percentage runs from 0 to 100 over the filter's range.
         */
        public void adjust(int percentage) {
            // Each branch maps 0..100 linearly: brightness at 50 gives 0, and contrast at 50 gives
            // 1.0. A filter of any other class is left unchanged.
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1, 50));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            }
        }

        /**
         * Linear map from 0..100 to start..end. For posterize the (int) cast truncates, so 50
         * gives 25.5 and then 25 levels, and 100 gives 50.
         */
        private float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
