// Stand-in for the PDF viewer library, whose renderer is native Android code that cannot load on the
// JVM: documents are opened with Apache PDFBox, and no page is drawn (see README).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
