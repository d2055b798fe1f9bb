package com.keyvju.hjhjhehe;

import android.content.Context;

/**
 * Stand-in for the ad SDK the home screen starts. Ads are a service that is not rebuilt here:
 * this keeps the calls the app makes and does nothing.
 */
public class AaaaaaaaXungPhong {
    public AaaaaaaaXungPhong(Context context) {
    }

    public void xungPhongXungPhong() {
    }
}
