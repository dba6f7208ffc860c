// Stand-in for the PDF viewer library, whose renderer is native Android code that cannot load on the
// JVM: documents are opened with Apache PDFBox, and no page is drawn (see README).
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;

public class PdfDocument {
    /**
     * The document's information, copied while it is open; dates stay as the file writes them.
     */
    public static class Meta {
        private final String title, author, subject, keywords, creator, producer, creationDate, modDate;

        public Meta(PDDocumentInformation info) {
            title = info.getTitle();
            author = info.getAuthor();
            subject = info.getSubject();
            keywords = info.getKeywords();
            creator = info.getCreator();
            producer = info.getProducer();
            creationDate = info.getCustomMetadataValue("CreationDate");
            modDate = info.getCustomMetadataValue("ModDate");
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getCreator() {
            return creator;
        }

        public String getProducer() {
            return producer;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getModDate() {
            return modDate;
        }
    }
}
