/*
 * Tests FileListActivity as reached from a home tile. Each test begins with three media-store
 * documents: a.pdf, b.pdf and c.txt. The tests cover listing one kind with its date and icons,
 * searching by name, sorting by time and then by name through the sort dialog, and toggling
 * favourites with the star. Opening a file must record it first in Recent and start the matching
 * viewer. Rows are read from the RecyclerView's attached children, so the checks see what is laid
 * out, not only the adapter's data.
 */
package com.myapplication.alldocumentreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wxiwei.office.officereader.AppActivity;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    /**
     * The real path that the media store gave a.pdf, used to match the path carried in the reader
     * intent.
     */
    private String aPdf;

    @Before
    public void setUp() throws Exception {
        Host.giveStorage();
        aPdf = Host.addDocument("a.pdf", "application/pdf", new byte[]{1});
        Host.addDocument("b.pdf", "application/pdf", new byte[]{2});
        Host.addDocument("c.txt", "text/plain", new byte[]{3});
    }

    /** Start, then the home tile, as the user reaches the list. */
    static FileListActivity openList(int tile) {
        AllFileMainActivity home = AllFileMainActivityTest.openHome();
        home.findViewById(tile).performClick();
        // The list activity is built from the intent the tile actually started, so it gets the
        // same type and title extras.
        return Robolectric.buildActivity(FileListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static List<String> shownNames(FileListActivity list) {
        // Idling first lets pending adapter updates and layout finish, so the child views match
        // the current data.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Only attached children are counted. This is enough here because every test list has at
        // most four rows.
        for (int i = 0; i < list.rvFiles.getChildCount(); i++) {
            names.add(((TextView) list.rvFiles.getChildAt(i).findViewById(R.id.tvNamer)).getText().toString());
        }
        return names;
    }

    private static int shownIcon(FileListActivity list, int row, int view) {
        ImageView image = list.rvFiles.getChildAt(row).findViewById(view);
        // createdFromResId identifies the drawable resource the view was given, which the drawable
        // object alone does not reveal.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheFilesOfOneKindWithDateIconAndStar() throws Exception {
        FileListActivity list = openList(R.id.ivPdf);
        Host.idleUntil(() -> list.fileListAdapter.getItemCount() == 2);

        assertEquals("PDF Files", list.tvTitle.getText().toString());
        assertEquals(List.of("a.pdf", "b.pdf"), shownNames(list));
        TextView date = list.rvFiles.getChildAt(0).findViewById(R.id.tvDate);
        assertEquals(list.files.get(0).getDate(), date.getText().toString());
        // The date is shown as dd/MM/yyyy, for example 05/03/2024, and must equal the item's own
        // getDate.
        assertTrue(date.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals(R.drawable.ic_pdf, shownIcon(list, 0, R.id.imageFIle));
        // The star starts inactive because no favourite has been added in this test.
        assertEquals(R.drawable.ic_favourite_inactive, shownIcon(list, 0, R.id.imgFav));
    }

    @Test
    public void searchNarrowsByNameAndEmptyBringsAllBack() throws Exception {
        FileListActivity list = openList(R.id.ivAllFile);
        Host.idleUntil(() -> list.fileListAdapter.getItemCount() == 3);

        // Search matches the name regardless of case: "B.P" matches "b.pdf" but not "a.pdf" or
        // "c.txt".
        list.etSearch.setText("B.P");
        assertEquals(List.of("b.pdf"), shownNames(list));
        list.etSearch.setText("");
        // Clearing the text restores all three, in name order.
        assertEquals(List.of("a.pdf", "b.pdf", "c.txt"), shownNames(list));
    }

    @Test
    public void sortByTimeThenByNameReloadsInThatOrder() throws Exception {
        // The media store stamps each document with the second it arrives
        Thread.sleep(1100);
        // Written more than a second after the others, z.pdf gets a later timestamp than a.pdf and
        // b.pdf.
        Host.addDocument("z.pdf", "application/pdf", new byte[]{4});
        FileListActivity list = openList(R.id.ivPdf);
        Host.idleUntil(() -> list.fileListAdapter.getItemCount() == 3);

        list.btnSort.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lytSortByTime).performClick();
        // Sorting by time puts the newest file, z.pdf, first.
        Host.idleUntil(() -> shownNames(list).get(0).equals("z.pdf"));

        list.btnSort.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbSortName).performClick();
        // Name sort brings back alphabetical order, a, b, z. The list is reloaded, not just left
        // as it was.
        Host.idleUntil(() -> shownNames(list).equals(List.of("a.pdf", "b.pdf", "z.pdf")));
    }

    @Test
    public void starAddsAndRemovesAFavourite() throws Exception {
        FileListActivity list = openList(R.id.ivPdf);
        Host.idleUntil(() -> list.fileListAdapter.getItemCount() == 2);
        SessionManager session = new SessionManager(list);

        // Row 1 is b.pdf, because the rows are in name order.
        list.rvFiles.getChildAt(1).findViewById(R.id.imgFav).performClick();
        assertEquals(R.drawable.ic_favourite_active, shownIcon(list, 1, R.id.imgFav));
        FileListActivity favourites = openList(R.id.ivFav);
        // The favourites list is a new activity that reads the same stored session, so it sees the
        // star right away.
        assertEquals(List.of("b.pdf"), shownNames(favourites));

        list.rvFiles.getChildAt(1).findViewById(R.id.imgFav).performClick();
        assertEquals(R.drawable.ic_favourite_inactive, shownIcon(list, 1, R.id.imgFav));
        // A second tap removes the favourite, leaving the stored list empty rather than holding a
        // duplicate.
        assertEquals(0, session.getFav().size());
    }

    @Test
    public void openingAFileRecordsItFirstInRecentAndOpensItsViewer() throws Exception {
        // Apache POI writes a real .docx so the office viewer has text to render later.
        XWPFDocument word = new XWPFDocument();
        word.createParagraph().createRun().setText("Quarterly report");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        word.write(bytes);
        String docx = Host.addDocument("d.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                bytes.toByteArray());
        FileListActivity list = openList(R.id.ivAllFile);
        Host.idleUntil(() -> list.fileListAdapter.getItemCount() == 4);

        // Row 0 is a.pdf. PDFs open in PDFReaderActivity, which receives the file as Gson JSON in
        // the "data" extra.
        list.rvFiles.getChildAt(0).performClick();
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(aPdf, new Gson().fromJson(reader.getStringExtra("data"), FileRoot.class).getPath());

        // Row 3 is d.docx after a.pdf, b.pdf and c.txt. Non-PDF files go to the office AppActivity
        // with a plain "filePath" extra.
        list.rvFiles.getChildAt(3).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(docx, viewer.getStringExtra("filePath"));
        List<FileRoot> recent = new SessionManager(list).getRecent();
        // Recent is newest first, so the docx opened last comes before the PDF opened before it.
        assertEquals(List.of(docx, aPdf), List.of(recent.get(0).getPath(), recent.get(1).getPath()));

        AppActivity office = Robolectric.buildActivity(AppActivity.class, viewer).setup().get();
        String shown = textOf(office.findViewById(android.R.id.content));
        // The viewer's first text view is expected to show the file name, followed by the document
        // body.
        assertTrue(shown.startsWith(new File(docx).getName() + "\n"));
        assertTrue(shown.contains("Quarterly report"));
    }

    /**
     * Walks the view tree depth first and joins each TextView's text with a newline. Views that
     * are neither text nor groups add nothing.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
