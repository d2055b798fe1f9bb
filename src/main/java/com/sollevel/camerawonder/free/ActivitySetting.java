/*
 * Placeholder activity that only forwards onCreate to its superclass and sets no layout or
 * listeners.
 */
package com.sollevel.camerawonder.free;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class ActivitySetting extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
