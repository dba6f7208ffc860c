/*
 * Tests PDFReaderActivity as reached from the PDF list, with PDFs built on the fly by PDFBox. A
 * plain file must show its file name and load its content metadata. Its share action must send a
 * content URI from this app's ".provider" authority. A protected file must ask for its password
 * before loading: an empty entry gives a toast and keeps the dialog, a wrong one brings up a fresh
 * dialog, the right one loads the document, and cancel closes the reader.
 */
package com.myapplication.alldocumentreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PDFReaderActivityTest {
    @Before
    public void setUp() {
        Host.giveStorage();
    }

    /**
     * Builds a one-page PDF with the given title in its document information. With a password, it
     * is encrypted with a 128-bit key, where that password is the user password and "owner" is the
     * owner password.
     */
    private static byte[] pdf(String title, String password) throws Exception {
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.getDocumentInformation().setTitle(title);
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                document.protect(policy);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            document.save(bytes);
            return bytes.toByteArray();
        }
    }

    /** Opens the only PDF from the PDF list, as the user does. */
    private static PDFReaderActivity openReader() throws Exception {
        // Waits for exactly one row, so each test must add only one PDF before calling this.
        FileListActivity list = FileListActivityTest.openList(R.id.ivPdf);
        Host.idleUntil(() -> list.fileListAdapter.getItemCount() == 1);
        list.rvFiles.getChildAt(0).performClick();
        return Robolectric.buildActivity(PDFReaderActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheNameLoadsTheFileAndSharesIt() throws Exception {
        String path = Host.addDocument("manual.pdf", "application/pdf", pdf("User manual", null));

        PDFReaderActivity reader = openReader();

        // The title bar shows the file name, while the document's own title appears only in the
        // metadata below.
        assertEquals("manual.pdf", reader.tvTitle.getText().toString());
        assertEquals("User manual", reader.pdfView.getDocumentMeta().getTitle());
        // A file without a password opens with no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        reader.btnShare.performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The file is shared through a content URI on the app's ".provider" authority rather than
        // as a raw file path.
        assertEquals(reader.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(new File(path).getName()));
    }

    @Test
    public void aProtectedFileAsksForItsPasswordAndCancelCloses() throws Exception {
        Host.addDocument("locked.pdf", "application/pdf", pdf("Payslip", "secret"));

        PDFReaderActivity reader = openReader();
        // Nothing is loaded while the password is unknown, so the metadata is null.
        assertNull(reader.pdfView.getDocumentMeta());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        // Done with an empty field is rejected with a toast, and the same dialog stays open.
        ask.findViewById(R.id.btn_done).performClick();
        assertEquals("Password Required", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());

        ((EditText) ask.findViewById(R.id.et_password)).setText("wrong");
        ask.findViewById(R.id.btn_done).performClick();
        Dialog askAgain = ShadowDialog.getLatestDialog();
        // A wrong password closes the dialog and opens a new one, so the test has to fetch the
        // latest dialog again.
        assertNotSame(ask, askAgain);
        assertTrue(askAgain.isShowing());

        ((EditText) askAgain.findViewById(R.id.et_password)).setText("secret");
        askAgain.findViewById(R.id.btn_done).performClick();
        // The right password loads the file, and its title becomes readable from the metadata.
        assertEquals("Payslip", reader.pdfView.getDocumentMeta().getTitle());

        PDFReaderActivity again = openReader();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel on the password dialog finishes the reader instead of leaving an empty screen.
        assertTrue(again.isFinishing());
    }
}
