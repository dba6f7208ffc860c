/*
 * Tests SessionManager's recent and favourite lists, FileRoot's date text, and AppUtils' file icon
 * choice in isolation, with no activity involved. The helper builds PDF FileRoots whose name is
 * the path without its leading slash and whose date is "0". The date test switches the default
 * zone to UTC and restores it in finally, so results do not depend on the machine.
 */
package com.myapplication.alldocumentreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

/**
 * The rules that the list jobs rest on: recent and favourite files, the shown date, the icon.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static FileRoot file(String path) {
        return new FileRoot(path.substring(1), path, "0", "application/pdf", FileRoot.PDF);
    }

    @Test
    public void recentPutsTheFileFirstOnceAndKeepsTheNewestFifty() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Adds 51 files, /0 through /50. The cap of 50 drops /0, the oldest, leaving /50 first and
        // /1 last.
        for (int i = 0; i <= 50; i++) {
            session.addToRecentFile(file("/" + i + ".pdf"));
        }
        List<FileRoot> recent = session.getRecent();
        assertEquals(50, recent.size());
        assertEquals("/50.pdf", recent.get(0).getPath());
        assertEquals("/1.pdf", recent.get(49).getPath());

        // Re-adding /7 moves it to the front instead of adding a second copy, and the size stays
        // 50.
        session.addToRecentFile(file("/7.pdf"));
        recent = session.getRecent();
        assertEquals(50, recent.size());
        assertEquals("/7.pdf", recent.get(0).getPath());
        assertEquals(1, recent.stream().filter(f -> f.getPath().equals("/7.pdf")).count());
    }

    @Test
    public void favouriteTogglesByPathAlone() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.toggleFav(file("/a.pdf"));
        session.toggleFav(file("/b.pdf"));
        assertEquals(2, session.getFav().size());

        // Same path, different name: the toggle treats it as the stored /a.pdf and removes it, so
        // matching is by path alone.
        FileRoot renamed = file("/a.pdf");
        renamed.setName("other name");
        session.toggleFav(renamed);
        List<FileRoot> favourites = session.getFav();
        assertEquals(1, favourites.size());
        assertEquals("/b.pdf", favourites.get(0).getPath());
    }

    @Test
    public void dateIsDayMonthYearOfTheSecondsOrTheTextAsItIs() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The date text is read as seconds: 86400 s is one day after the epoch, which in UTC
            // is 02/01/1970 in day/month/year.
            assertEquals("02/01/1970", new FileRoot("a", "/a", "86400", "", 0).getDate());
            // Text that is not a number is shown unchanged.
            assertEquals("yesterday", new FileRoot("a", "/a", "yesterday", "", 0).getDate());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void iconFollowsTheTextAfterTheLastDot() {
        // Cases by the text after the last dot: "PDF" still gets the PDF icon, but "TXT" gets the
        // generic icon. "/a.docx/readme" yields "docx/readme", and "/pdf" has no dot, so both fall
        // back to the generic icon.
        String[] paths = {"/a.txt", "/a.PDF", "/a.b.ppt", "/a.doc", "/a.xlsm", "/a.TXT", "/a.docx/readme", "/pdf"};
        int[] icons = {R.drawable.ic_txt, R.drawable.ic_pdf, R.drawable.ic_ppt, R.drawable.ic_word, R.drawable.ic_excel,
                R.drawable.ic_all_files_xml, R.drawable.ic_all_files_xml, R.drawable.ic_all_files_xml};
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < paths.length; i++) {
            AppUtils.setFileIcon(RuntimeEnvironment.getApplication(), icon, paths[i]);
            assertEquals(paths[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
