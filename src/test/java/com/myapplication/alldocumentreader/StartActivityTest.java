/*
 * Creates StartActivity, clicks each of its five buttons in turn and checks the intent that each
 * one starts. Start must reach AllFileMainActivity through the interstitial step. Rate, More and
 * Privacy must be ACTION_VIEW intents with the configured URLs. Share must be a chooser wrapping
 * an ACTION_SEND whose text includes this app's store page.
 */
package com.myapplication.alldocumentreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start job, from the launcher: each of the five buttons leads to its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void eachButtonLeadsToItsIntent() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Runs work posted during creation, so the button clicks happen on a settled activity.
        shadowOf(Looper.getMainLooper()).idle();

        // Start reaches the home screen only through the interstitial callback, which runs here
        // because no ad is available.
        activity.ivStart.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllFileMainActivity.class.getName(), next.getComponent().getClassName());

        // The expected page is built the same way the activity builds it: the store prefix plus
        // the package id.
        String storePage = activity.getString(R.string.store_url) + BuildConfig.APPLICATION_ID;
        activity.ivRate.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(storePage, next.getDataString());

        activity.ivMore.performClick();
        assertEquals(activity.getString(R.string.more_apps_url), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.ivPrivacy.performClick();
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.ivShare.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only "contains" is checked, because the shared text begins with the app name and a
        // newline before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(storePage));
    }
}
