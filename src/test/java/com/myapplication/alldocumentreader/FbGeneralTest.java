/*
 * Checks that navigation behind displayFBInterstitial always reaches its screen when the ad
 * service gives no ad. FbGeneral is a singleton whose interstitial, isloading and isshow fields
 * survive from one test to the next, so setUp resets them by hand. The second test walks through
 * time with the main looper. Right after StartActivity is created, isshow is false and Start
 * navigates without a dialog. After 15 seconds isshow is true, and Start shows a loader while it
 * still navigates. After 4 more seconds the loader is gone and both flags are false again.
 */
package com.myapplication.alldocumentreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Every navigation goes through displayFBInterstitial and must reach its screen while the ad
 * service has no ad to give.
 */
@RunWith(RobolectricTestRunner.class)
public class FbGeneralTest {
    /**
     * This is the same object the activities use, so the test can read and set its package-visible
     * fields directly.
     */
    private final FbGeneral fb = FbGeneral.getInstance();

    @Before
    public void setUp() {
        Host.giveStorage();
        // The singleton outlives each test's application
        fb.interstitial = null;
        fb.isloading = false;
        // isshow starts true, so the first test proves that navigation still works when there is
        // no interstitial even though showing is allowed.
        fb.isshow = true;
    }

    private String startAndNavigate(StartActivity start) {
        start.ivStart.performClick();
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withNoInterstitialTheActionRuns() {
        AllFileMainActivity home = Robolectric.setupActivity(AllFileMainActivity.class);
        home.findViewById(R.id.ivPdf).performClick();
        assertEquals(FileListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void duringThePauseAfterAnErrorAndAfterItTheActionRuns() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertFalse(fb.isloading);
        // Creating StartActivity with no ad available is expected to leave nothing loading and
        // showing switched off.
        assertFalse(fb.isshow);

        assertEquals(AllFileMainActivity.class.getName(), startAndNavigate(start));
        assertNull(ShadowDialog.getLatestDialog());

        // Advancing the main looper's clock runs the delayed task that turns isshow back on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(fb.isshow);
        assertEquals(AllFileMainActivity.class.getName(), startAndNavigate(start));
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        // With isshow on but no ad, the loader dialog appears, the flag shows a load in progress,
        // and the intent has already been started.
        assertTrue(fb.isloading);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After 4 seconds the loader is dismissed and isshow drops to false again, which starts
        // the next pause.
        assertFalse(loader.isShowing());
        assertFalse(fb.isloading);
        assertFalse(fb.isshow);
    }
}
