/*
 * Shows one PDF whose details arrive as a JSON "data" extra, lets the user share it, and asks for
 * a password when the file is locked. onCreate decodes the extra into a FileRoot, builds the File
 * from its path and calls initView. initView configures the PDFView with this activity as
 * page-change, load, error and page-error listener. When loading fails with PdfPasswordException,
 * onError shows a dialog that stores the typed text in password and calls initView again, which
 * then takes the branch that passes the password. Both the toolbar arrow and system back go
 * through FbGeneral, and the activity finishes only in its callback.
 */
package com.myapplication.alldocumentreader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.gson.Gson;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfPasswordException;

import java.io.File;

public class PDFReaderActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {
    private static final String TAG = "pdfact";
    PDFView pdfView;
    /**
     * Set only when the extra decodes to a FileRoot; read by initView and by the share button.
     */
    private File pdfFile;
    ImageView btnShare, ivBack;

    TextView tvTitle;
    FileRoot fileRoot;

    /**
     * Null until the password dialog is submitted; a non-empty value makes initView pass it to the
     * loader.
     */
    String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfreader);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.pdf));

        ivBack = findViewById(R.id.ivBack);

        tvTitle = findViewById(R.id.tvTitle);
        btnShare = findViewById(R.id.btn_share);
        pdfView = findViewById(R.id.pdfView);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The extra must be Gson JSON of a FileRoot; if it is missing or empty, fileRoot stays
        // null, so no title is set and nothing is loaded.
        String data = getIntent().getStringExtra("data");
        if (data != null && !data.isEmpty()) {
            fileRoot = new Gson().fromJson(data, FileRoot.class);
        }

        if (fileRoot != null) {
            tvTitle.setText(fileRoot.getName());
            tvTitle.setSelected(true);
            pdfFile = new File(fileRoot.getPath());
            initView();
        }

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FileProvider only builds the content URI if an authority of the package name
                // plus ".provider" is declared and covers this file's directory; otherwise
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(PDFReaderActivity.this, getPackageName() + ".provider", pdfFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                PDFReaderActivity.this.startActivity(Intent.createChooser(shareIntent, "Share File..."));
            }
        });
    }

    private void initView() {

        Log.d("TAG", "initView: " + pdfFile.getPath());
        // The two builder chains differ only in the password call, so an empty string counts as no
        // password.
        if (password != null && !password.isEmpty()) {
            pdfView.fromFile(pdfFile)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .password(password)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .onError(this)
                    .onPageError(this)
                    .load();
        } else {
            pdfView.fromFile(pdfFile)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .onError(this)
                    .onPageError(this)
                    .load();
        }

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }


    @Override
    public void loadComplete(int nbPages) {
        // Runs once the document has loaded and only logs its metadata fields at error level under
        // TAG.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

    }

    @Override
    public void onPageError(int page, Throwable t) {
        // A failing page is only logged, and the rest of the document stays on screen.
        Log.d("TAG", "onPageError: " + t.getMessage());
    }

    @Override
    public void onError(Throwable t) {
        Log.d("TAG", "onError: " + t.getMessage());
        // Only a password failure gets handled; any other load error is just logged.
        if (t instanceof PdfPasswordException) {
            // Ask for the password and reload the document with it
            final Dialog dialog = new Dialog(PDFReaderActivity.this);
            // Back and outside taps can't close the dialog, so the user must either submit a
            // password or cancel, which leaves the activity.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_password, null);
            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            EditText etPassword = dialogView.findViewById(R.id.et_password);
            dialogView.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    password = etPassword.getText().toString();
                    // Empty input keeps the dialog open with a toast; password now holds "", so a
                    // later initView would load without one.
                    if (password.isEmpty()) {
                        Toast.makeText(PDFReaderActivity.this, "Password Required", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        // Reloads with the entered password; if it is still rejected, onError runs
                        // again and a new dialog appears.
                        initView();
                    }
                }
            });

            dialog.setContentView(dialogView);
            dialog.show();
            return;
        }
    }

    @Override
    public void onBackPressed() {


        // finish is called only from the callback passed here, so the activity stays open until
        // FbGeneral invokes it.
        FbGeneral.getInstance().displayFBInterstitial(this, new FbGeneral.FbCallback() {
            @Override
            public void callbackCall() {
                finish();
            }
        });


    }
}
