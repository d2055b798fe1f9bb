// Stands in for the ad SDK the home screen starts (com.keyvju.hjhjhehe, which no registry serves).
// Ads are a service that is not rebuilt here: this keeps the calls the app makes and does nothing.
package com.keyvju.hjhjhehe;

import android.content.Context;

public class AaaaaaaaXungPhong {
    public AaaaaaaaXungPhong(Context context) {
    }

    public void xungPhongXungPhong() {
    }
}
