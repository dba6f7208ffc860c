// Stand-in for the PDF viewer library, whose renderer is native Android code that cannot load on the
// JVM: documents are opened with Apache PDFBox, and no page is drawn (see README).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfPasswordException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;

public class PDFView extends View {
    private PdfDocument.Meta documentMeta;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * The metadata of the last document loaded, null before one is.
     */
    public PdfDocument.Meta getDocumentMeta() {
        return documentMeta;
    }

    public class Configurator {
        private final File file;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private String password = "";

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * Ignored here, since no page is drawn; the library uses it to draw annotations.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * No page is drawn, so no page error can arise.
         */
        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            return this;
        }

        /**
         * Opens the file: a missing or wrong password reports PdfPasswordException, any other
         * failure its cause; success reports the page count and the first page.
         */
        public void load() {
            int pageCount;
            // This runs on the calling thread, so every listener has run before load returns. The
            // library decodes on a background task.
            try (PDDocument document = Loader.loadPDF(file, password)) {
                documentMeta = new PdfDocument.Meta(document.getDocumentInformation());
                pageCount = document.getNumberOfPages();
            } catch (InvalidPasswordException e) {
                report(new PdfPasswordException());
                return;
            } catch (Exception e) {
                report(e);
                return;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(0, pageCount);
            }
        }

        private void report(Throwable t) {
            if (onErrorListener != null) {
                onErrorListener.onError(t);
            }
        }
    }
}
