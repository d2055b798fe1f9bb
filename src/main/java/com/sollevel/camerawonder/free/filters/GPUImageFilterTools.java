/*
 * Maps each FilterType to a newly built GPUImage filter with fixed parameters, and lets a
 * FilterAdjuster later move the main parameter of a few of those filter classes. Most types set up
 * one library filter through its constructor. The blend and TextTure types instead pair a
 * two-input blend filter with a decoded drawable through createBlendFilter. Each call returns a
 * new object, so two calls for one type share no state, and a type without a case ends in an
 * IllegalArgumentException.
 */
package com.sollevel.camerawonder.free.filters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.sollevel.camerawonder.free.R;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the GPUImage filter for each filter type of the camera and editor lists. Paper types are
 * colour looks, texture types blend a texture drawable over the photo, and the blend types use the
 * drawable their list entry names.
 */
public class GPUImageFilterTools {

    /**
     * type must not be null, since a switch on a null enum throws NullPointerException before any
     * case is chosen. Blend types decode a new bitmap on each call.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case TONE_CURVE:
                // Raises the midtones and keeps the ends fixed: an input of 0.5 comes out at 0.6,
                // while 0 and 1 map to themselves.
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                toneCurve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0f, 0f), new PointF(0.5f, 0.6f), new PointF(1f, 1f)});
                return toneCurve;
            // Sepia strengths used here are 0.3 for I_VALENCIA, 0.5 for this type, 1 for
            // OLD_POSTCARDS_II, and the constructor default for I_XPROII.
            case AUGUST_MARCH:
                return new GPUImageSepiaFilter(0.5f);
            case BABY_FACE:
                return new GPUImageBrightnessFilter(0.12f);
            case BLOOD_ORANGE:
                // GPUImageRGBFilter scales red, green and blue in turn. Here red is ×1.2, green
                // ×0.85 and blue ×0.7, so a mid grey of 0.5 becomes 0.6, 0.425 and 0.35.
                return new GPUImageRGBFilter(1.2f, 0.85f, 0.7f);
            case COLDDESERT:
                // White balance with tint 0 and only the temperature changing: 4200 here, and
                // 6000, 6500 and 7000 for the other white-balance types.
                return new GPUImageWhiteBalanceFilter(4200f, 0f);
            case COUNTRY:
                return new GPUImageRGBFilter(1.05f, 1.1f, 0.85f);
            case FOGY_BLUE:
                return new GPUImageRGBFilter(0.9f, 0.95f, 1.15f);
            case FRESH_BLUE:
                return new GPUImageRGBFilter(0.8f, 1f, 1.25f);
            case GHOSTSINYOUR_HEAD:
                // GHOSTSINYOUR_HEAD and I_WALDEN both give plain grayscale, so they look the same.
                return new GPUImageGrayscaleFilter();
            case GOLDEN_HOUR:
                return new GPUImageWhiteBalanceFilter(7000f, 0f);
            case GREEN_ENVY:
                return new GPUImageRGBFilter(0.85f, 1.2f, 0.85f);
            case KISSKISS:
                return new GPUImageRGBFilter(1.2f, 0.9f, 1.05f);
            case LULLABYE:
                // A contrast below 1 (0.8) flattens the image; MYSTERY's 1.4 and I_AMARO's 1.2
                // strengthen it.
                return new GPUImageContrastFilter(0.8f);
            case MOTH_WING:
                // Gamma 1.4 here and 0.7 for TRAINS push the midtones in opposite directions.
                return new GPUImageGammaFilter(1.4f);
            case MYSTERY:
                return new GPUImageContrastFilter(1.4f);
            case OLD_POSTCARDS_II:
                return new GPUImageSepiaFilter(1f);
            case PISTOL:
                // Exposure +0.3 here and -0.3 for I_SUTRO move brightness by the same amount in
                // opposite directions.
                return new GPUImageExposureFilter(0.3f);
            case REVERS_AND_RAIN:
                return new GPUImageRGBFilter(0.85f, 0.9f, 1.05f);
            case SPARKS:
                // Sharpen strength 1.5; this type has no adjuster branch, so the value stays
                // fixed.
                return new GPUImageSharpenFilter(1.5f);
            case TOES:
                // Hue shifts of 20 here and 340 for WILD_AT_HEART are each 20 degrees, one each
                // way around the colour wheel.
                return new GPUImageHueFilter(20f);
            case TONEL_EMON:
                return new GPUImageRGBFilter(1.1f, 1.1f, 0.75f);
            case TRAINS:
                return new GPUImageGammaFilter(0.7f);
            case TWIN_LUNGS:
                // Posterize to 8 levels per channel.
                return new GPUImagePosterizeFilter(8);
            case WILD_AT_HEART:
                return new GPUImageHueFilter(340f);
            case WINDOWN_WARMTH:
                return new GPUImageWhiteBalanceFilter(6000f, 0f);
            case XANH:
                return new GPUImageRGBFilter(0.9f, 1.1f, 0.95f);
            case BLEND_COLOR_DODGE:
                // The decoded drawable becomes the blend's second input, and the photo stays the
                // first.
                return createBlendFilter(context, new GPUImageColorDodgeBlendFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92);
            case I_AMARO:
                return new GPUImageContrastFilter(1.2f);
            case I_BRANNAN:
                // The only type built from a class of this package; it takes the context.
                return new IFBrannanFilter(context);
            case I_EARLYBIRD:
                return new GPUImageWhiteBalanceFilter(6500f, 0f);
            case I_HEFE:
                return new GPUImageRGBFilter(1.15f, 1f, 0.85f);
            case SATURATION:
                // Saturation, monochrome, haze, vignette and emboss are built with library
                // defaults; these are the filter classes that FilterAdjuster can change
                // afterwards.
                return new GPUImageSaturationFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case BLEND_DISSOLVE:
                return createBlendFilter(context, new GPUImageDissolveBlendFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_93);
            case HAZE:
                return new GPUImageHazeFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case BLEND_DIVIDE:
                return createBlendFilter(context, new GPUImageDivideBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_secai_heibai);
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case I_NASHVILLE:
                return new GPUImageRGBFilter(1.1f, 0.95f, 1.1f);
            case I_SUTRO:
                return new GPUImageExposureFilter(-0.3f);
            case I_VALENCIA:
                return new GPUImageSepiaFilter(0.3f);
            case I_WALDEN:
                return new GPUImageGrayscaleFilter();
            case I_XPROII:
                return new GPUImageSepiaFilter();
            case TextTure2Filter:
                // Every TextTure type uses this same drawable and differs only in blend mode:
                // overlay, multiply, screen, soft light, lighten, darken, hard light, colour burn,
                // linear burn and exclusion.
                return createBlendFilter(context, new GPUImageOverlayBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure4Filter:
                return createBlendFilter(context, new GPUImageMultiplyBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure5Filter:
                return createBlendFilter(context, new GPUImageScreenBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure6Filter:
                return createBlendFilter(context, new GPUImageSoftLightBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure7Filter:
                return createBlendFilter(context, new GPUImageLightenBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure8Filter:
                return createBlendFilter(context, new GPUImageDarkenBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure9Filter:
                return createBlendFilter(context, new GPUImageHardLightBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure10Filter:
                return createBlendFilter(context, new GPUImageColorBurnBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure12Filter:
                return createBlendFilter(context, new GPUImageLinearBurnBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case TextTure14Filter:
                return createBlendFilter(context, new GPUImageExclusionBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
        }
        // Reached only by a constant added to FilterType without a case above; every current
        // constant returns earlier.
        throw new IllegalArgumentException("No filter for " + type);
    }

    /**
     * Hands the decoded bitmap to the filter through setBitmap; nothing else here keeps a
     * reference to it.
     */
    private static GPUImageFilter createBlendFilter(Context context, GPUImageTwoInputFilter filter, int drawable) {
        filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), drawable));
        return filter;
    }

    /**
     * Adding a constant needs a matching case in createFilterForType, or that method throws for
     * it.
     */
    public enum FilterType {
        TONE_CURVE, AUGUST_MARCH, BABY_FACE, BLOOD_ORANGE, COLDDESERT, COUNTRY, FOGY_BLUE, FRESH_BLUE,
        GHOSTSINYOUR_HEAD, GOLDEN_HOUR, GREEN_ENVY, KISSKISS, LULLABYE, MOTH_WING, MYSTERY, OLD_POSTCARDS_II,
        PISTOL, REVERS_AND_RAIN, SPARKS, TOES, TONEL_EMON, TRAINS, TWIN_LUNGS, WILD_AT_HEART, WINDOWN_WARMTH, XANH,
        BLEND_COLOR_DODGE, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, SATURATION, MONOCHROME, BLEND_DISSOLVE, HAZE,
        VIGNETTE, BLEND_DIVIDE, EMBOSS, I_NASHVILLE, I_SUTRO, I_VALENCIA, I_WALDEN, I_XPROII,
        TextTure2Filter, TextTure4Filter, TextTure5Filter, TextTure6Filter, TextTure7Filter, TextTure8Filter,
        TextTure9Filter, TextTure10Filter, TextTure12Filter, TextTure14Filter
    }

    /**
     * Sets the filter's main parameter from a 0..100 value; filters without one ignore it.
     */
    public static class FilterAdjuster {
        /**
         * The filter is changed in place, so the change shows wherever that filter object is in
         * use.
         */
        private GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Only five classes are handled; for the rest, such as the RGB, contrast or blend filters,
         * the call does nothing. For example, haze at 50 gives distance 0, and emboss at 25 gives
         * intensity 1.
         */
        public void adjust(int percent) {
            if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageHazeFilter) {
                ((GPUImageHazeFilter) filter).setDistance(range(percent, -0.3f, 0.3f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percent, 0f, 4f));
            }
        }

        /**
         * Linear map in which percent 0 gives start and 100 gives end: vignette at 40 starts at
         * 0.4, and saturation at 75 gives 1.5.
         */
        private static float range(int percent, float start, float end) {
            return start + (end - start) * percent / 100f;
        }
    }
}
