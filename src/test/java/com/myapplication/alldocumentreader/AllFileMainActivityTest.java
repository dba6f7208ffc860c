/*
 * Drives the home screen the way a user reaches it, from StartActivity's Start button, under
 * Robolectric. The tests cover the all-files-access redirect and the re-request of storage
 * permission on an older SDK. They check that tile counts follow the media store and session data
 * across resume, new documents and recreation, and that each tile opens FileListActivity with its
 * type and title. Documents come from Host, which writes into the media store and posts change
 * notifications. Counts are loaded off the main thread, so tests poll with Host.idleUntil instead
 * of idling once.
 */
package com.myapplication.alldocumentreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AllFileMainActivityTest {
    @Before
    public void setUp() {
        // Without a primary external volume, the media-store inserts in Host and the app's storage
        // queries have nowhere to go.
        Host.giveStorage();
    }

    /** Start opens the home screen, as the user reaches it. */
    static AllFileMainActivity openHome() {
        // Returns the activity that is already created, started and resumed. FileListActivityTest
        // reuses it as its entry point.
        return homeController().get();
    }

    /**
     * Clicks Start and takes the intent that StartActivity launched, so the home activity gets
     * exactly the intent the real flow produces. setup() then runs create, start, resume and makes
     * the activity visible.
     */
    private static ActivityController<AllFileMainActivity> homeController() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.ivStart.performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(AllFileMainActivity.class, home).setup();
    }

    @Test
    public void withoutAllFilesAccessSendsTheUserToItsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // Setting the MANAGE_EXTERNAL_STORAGE app-op to MODE_ERRORED for this uid and package
        // makes the app see all-files access as denied.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);

        ActivityController<AllFileMainActivity> controller = homeController();

        // The home activity is expected to open the per-app all-files-access settings page right
        // away, with a package: URI naming this app.
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());

        // Back from the settings page without granting: the home screen stays
        controller.pause().resume();
        // An empty queue after pause and resume means the activity did not launch the settings
        // page a second time.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void belowAndroid11AStoragePermissionRefusedBeforeIsAskedForAgain() {
        ActivityController<AllFileMainActivity> controller = homeController();
        ShadowPackageManager packages = shadowOf(controller.get().getPackageManager());
        // Reporting that a rationale should be shown marks both storage permissions as refused
        // before.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Q so that the below-Android-11 branch runs on resume. The finally
        // block restores the real level, so later tests in the same JVM do not inherit Q.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            controller.pause().resume();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // The permission request is expected to use request code 111.
        assertEquals(111, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void countsFollowTheMediaStoreAndStayRightOnResumeAndRotation() throws Exception {
        Host.addDocument("a.pdf", "application/pdf", new byte[]{1});
        ActivityController<AllFileMainActivity> controller = homeController();
        // Counts are filled by a background query, so a single idle is not enough; this polls
        // until the PDF tile reads 1.
        Host.idleUntil(() -> controller.get().tvPdf.getText().toString().equals("PDF Files (1)"));

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After pause and resume the count must still be 1. A reload that added to the old total,
        // instead of replacing it, would show 2 here.
        assertEquals("PDF Files (1)", controller.get().tvPdf.getText().toString());

        // The second PDF reaches the open screen only through the change notification Host posts,
        // without any pause or reopen.
        Host.addDocument("b.pdf", "application/pdf", new byte[]{2});
        Host.idleUntil(() -> controller.get().tvPdf.getText().toString().equals("PDF Files (2)"));

        // recreate() destroys the activity and builds a new one, as a rotation does. The counts
        // must be reloaded rather than lost.
        controller.recreate();
        Host.idleUntil(() -> controller.get().tvPdf.getText().toString().equals("PDF Files (2)"));
        assertEquals("ALL Files (2)", controller.get().tvAllFile.getText().toString());
    }

    @Test
    public void eachTileShowsItsCount() throws Exception {
        byte[] content = "x".getBytes(StandardCharsets.UTF_8);
        Host.addDocument("a.pdf", "application/pdf", content);
        Host.addDocument("b.pdf", "application/pdf", content);
        Host.addDocument("c.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", content);
        Host.addDocument("d.doc", "application/msword", content);
        Host.addDocument("e.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", content);
        Host.addDocument("f.xls", "application/vnd.ms-excel", content);
        Host.addDocument("g.txt", "text/plain", content);
        // The PNG is inserted too, and the expected ALL count of 7 out of 8 inserts shows that
        // images are left out.
        Host.addDocument("h.png", "image/png", content);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Favourite and recent files come from SessionManager preferences, not from the media
        // store. Fav is 1 and Recent is 2 whatever the documents are.
        session.toggleFav(new FileRoot("a.pdf", "/a.pdf", "0", "application/pdf", FileRoot.PDF));
        session.addToRecentFile(new FileRoot("a.pdf", "/a.pdf", "0", "application/pdf", FileRoot.PDF));
        session.addToRecentFile(new FileRoot("g.txt", "/g.txt", "0", "text/plain", FileRoot.TXT));

        AllFileMainActivity home = openHome();
        // The test waits until the Text tile shows a count, meaning it has left its initial label,
        // before reading all eight tiles.
        Host.idleUntil(() -> home.tvText.getText().toString().contains("("));

        assertEquals("ALL Files (7)", home.tvAllFile.getText().toString());
        assertEquals("PDF Files (2)", home.tvPdf.getText().toString());
        // Word counts both the .docx and the .doc MIME types: 1 + 1 = 2.
        assertEquals("Word Files (2)", home.tvWord.getText().toString());
        assertEquals("PPT Files (1)", home.tvPpt.getText().toString());
        assertEquals("Excel Files (1)", home.tvExcel.getText().toString());
        assertEquals("Text Files (1)", home.tvText.getText().toString());
        assertEquals("Fav Files (1)", home.tvFav.getText().toString());
        assertEquals("Recent Files (2)", home.tvRecent.getText().toString());
    }

    @Test
    public void eachTileOpensItsListAndBackCloses() {
        AllFileMainActivity home = openHome();
        // Three parallel arrays are indexed together. Recent and Fav use Const types rather than
        // FileRoot kinds, and Fav's list title is "Favourites", not the tile's "Fav Files".
        int[] tiles = {R.id.ivAllFile, R.id.ivPdf, R.id.ivWord, R.id.ivPpt, R.id.ivExcel, R.id.ivText, R.id.ivRecent, R.id.ivFav};
        int[] types = {FileRoot.ALL, FileRoot.PDF, FileRoot.WORD, FileRoot.PPT, FileRoot.XL, FileRoot.TXT,
                Const.FILE_TYPE_RECENT, Const.FILE_TYPE_FAV};
        String[] titles = {"ALL Files", "PDF Files", "Word Files", "PPT Files", "Excel Files", "Text Files",
                "Recent Files", "Favourites"};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Each click queues one started intent, and getNextStartedActivity consumes it, so the
            // loop checks every tile's intent in turn.
            Intent list = shadowOf(home).getNextStartedActivity();
            assertEquals(FileListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getIntExtra(Const.DATA, -1));
            assertEquals(titles[i], list.getStringExtra(Const.TITLE));
        }

        home.ivBack.performClick();
        // The back arrow on the home screen is expected to finish the activity.
        assertTrue(home.isFinishing());
    }
}
