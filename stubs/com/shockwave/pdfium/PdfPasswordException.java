// Stand-in for the PDF viewer library, whose renderer is native Android code that cannot load on the
// JVM: documents are opened with Apache PDFBox, and no page is drawn (see README).
package com.shockwave.pdfium;

import java.io.IOException;

/**
 * The document is protected, and no password or a wrong one was given.
 */
public class PdfPasswordException extends IOException {
}
