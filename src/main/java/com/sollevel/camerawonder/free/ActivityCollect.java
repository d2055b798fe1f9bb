/*
 * Bare activity whose onCreate only runs the superclass; it sets no layout, so its window shows no
 * content.
 */
package com.sollevel.camerawonder.free;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class ActivityCollect extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
