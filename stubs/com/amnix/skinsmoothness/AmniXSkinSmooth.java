// Stands in for com.amnix.skinsmoothness.AmniXSkinSmooth, a JNI skin-smoothing library no registry
// serves. Only what the app calls, done in Java on one stored pixel buffer: whitening lifts
// colours toward white on a log curve, smoothing blends an edge-aware box blur in by level.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static AmniXSkinSmooth instance;
    private int[] pixels;
    private int width, height;

    public static synchronized AmniXSkinSmooth getInstance() {
        if (instance == null) {
            instance = new AmniXSkinSmooth();
        }
        return instance;
    }

    public void storeBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public void initSdk() {
        // Nothing to set up: the work buffer is filled by storeBitmap.
    }

    /**
     * Level 1 is slight; 20, the editor's maximum, lifts mid-grey 128 to about 190.
     */
    public void startSkinWhiteness(float level) {
        if (level <= 0) {
            return;
        }
        double beta = 1 + level / 2;
        int[] curve = new int[256];
        for (int v = 0; v < 256; v++) {
            curve[v] = (int) Math.round(255 * Math.log(v / 255.0 * (beta - 1) + 1) / Math.log(beta));
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | (curve[(p >> 16) & 0xff] << 16) | (curve[(p >> 8) & 0xff] << 8) | curve[p & 0xff];
        }
    }

    /**
     * Blends a blurred copy in with weight level/500, at most 1 (the editor passes 100 to 1000),
     * less where the blur differs much from the pixel, so edges stay sharp.
     */
    public void startSkinSmoothness(float level) {
        float strength = Math.min(1f, Math.max(0f, level / 500f));
        int radius = Math.max(1, Math.min(width, height) / 80);
        int[] blurred = boxBlur(boxBlur(pixels, radius, true), radius, false);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int b = blurred[i];
            int diff = Math.abs(luma(p) - luma(b));
            float weight = strength * Math.max(0f, 1f - diff / 40f);
            int r = mix((p >> 16) & 0xff, (b >> 16) & 0xff, weight);
            int g = mix((p >> 8) & 0xff, (b >> 8) & 0xff, weight);
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | mix(p & 0xff, b & 0xff, weight);
        }
    }

    public Bitmap getBitmapAndFree() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        pixels = null;
        return bitmap;
    }

    public void unInitSdk() {
        pixels = null;
        width = 0;
        height = 0;
    }

    private int[] boxBlur(int[] in, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (r / div << 16) | (g / div << 8) | (b / div);
                int pIn = in[start + Math.min(i + radius + 1, length - 1) * step];
                int pOut = in[start + Math.max(i - radius, 0) * step];
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
        return out;
    }

    private static int luma(int p) {
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }

    private static int mix(int a, int b, float weight) {
        return Math.round(a + (b - a) * weight);
    }
}
