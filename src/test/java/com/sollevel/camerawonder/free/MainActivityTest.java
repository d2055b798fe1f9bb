/*
 * Drives the home screen with clicks while the main looper is paused. It checks that the four
 * entries are visible and that each mode entry starts its screen only after a second of idle time.
 * It also checks that the settings entry opens a three-item dialog whose items start the rate,
 * share and privacy intents. Each test installs the device and builds a fresh activity, and
 * chooseSetting opens a new dialog on every call.
 */
package com.sollevel.camerawonder.free;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sollevel.camerawonder.free.camerafilters.MainCameraActivity;
import com.sollevel.camerawonder.free.collage.ActivityChooseImage;
import com.sollevel.camerawonder.free.edits.ActivityChooseOneImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tests can run lifecycle steps such as pause and resume on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Device.setUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsTheModesAndSettings() {
        for (int id : new int[]{R.id.lnlCameraFilter, R.id.lnlCollage, R.id.lnlEdit, R.id.lnlSetting}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eachModeOpensItsScreenOnceTheAnimationEnds() {
        int[] ids = {R.id.lnlCameraFilter, R.id.lnlCollage, R.id.lnlEdit};
        Class<?>[] screens = {MainCameraActivity.class, ActivityChooseImage.class, ActivityChooseOneImage.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // The test expects nothing to start right at the click; the start waits on work queued
            // on the main looper.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // One second of idle time runs that delayed work, after which the started intent names
            // the mode's screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The settings entry stays hidden while a mode opens. Pause and resume must then bring
            // back the clicked entry, visible and enabled, before the loop tries the next mode.
            assertEquals(View.GONE, activity.findViewById(R.id.lnlSetting).getVisibility());
            controller.pause().resume();
            assertEquals(View.VISIBLE, activity.findViewById(ids[i]).getVisibility());
            assertTrue(activity.findViewById(ids[i]).isEnabled());
        }
    }

    @Test
    public void settingsOffersRateShareAndPrivacyPolicy() {
        String pkg = activity.getPackageName();
        // Items are chosen by index: 0 rates, 1 shares and 2 opens the privacy policy.
        Intent rate = chooseSetting(0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        Intent share = chooseSetting(1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.desciption)));
        // The shared text has to start with the app's description string and end with the store
        // details link for this package.
        assertTrue(text.endsWith("details?id=" + pkg));

        Intent privacy = chooseSetting(2);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().startsWith("https://"));
    }

    /**
     * Opens the dialog by clicking the settings entry, takes the latest dialog from
     * ShadowAlertDialog and clicks the given item. It returns the next started intent, or null if
     * the item started none.
     */
    private Intent chooseSetting(int item) {
        activity.findViewById(R.id.lnlSetting).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivity();
    }
}
