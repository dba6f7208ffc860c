/*
 * Picks a document icon for an ImageView from the text after the last dot in a path; matching is
 * case-sensitive except for "pdf" and "PDF".
 */
package com.myapplication.alldocumentreader;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class AppUtils {
    public static void setFileIcon(Context context, ImageView ivIcon, String path) {

        // With no dot, lastIndexOf returns -1, so the whole path becomes the extension. For
        // example, "/docs/report.PDF" gives "PDF" and the PDF icon, while "notes.TXT" falls
        // through to the generic icon. path must not be null.
        String extension = path.substring(path.lastIndexOf(".") + 1);

        if (extension.equals("txt")) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_txt));
        } else if (extension.equals("pdf") || extension.equals("PDF")) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf));
        } else if (extension.equals("pptx") || extension.equals("ppt")) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ppt));
        } else if (extension.equals("docx") || extension.equals("doc")) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_word));
        } else if (extension.equals("xls")
                || extension.equals("xlsx")
                || extension.equals("xlsm")
                || extension.equals("xlsb")
                || extension.equals("xltx")) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_excel));
        } else {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_all_files_xml));
        }
    }
}
