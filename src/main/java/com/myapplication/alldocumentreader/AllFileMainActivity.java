/*
 * Home screen that shows a tile for each document category with a live count, and opens the
 * matching list screen when a tile is tapped. On every resume, initMain checks storage access.
 * Below Android 11 it asks for the read and write runtime permissions; from Android 11 it sends
 * the user to the all-files-access settings page. When access is present it calls getFilesData.
 * getFilesData starts six DocumentFetcher loaders, one per category, whose callbacks refill the
 * matching list and label, and it reads the favourite and recent counts from SessionManager. The
 * permissionRequested flag stops the request from repeating on each resume.
 */
package com.myapplication.alldocumentreader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AllFileMainActivity extends AppCompatActivity {


    /**
     * Count labels for the category tiles, bound in onCreate and rewritten by the fetch callbacks
     * and by setFileCountText.
     */
    TextView tvAllFile;
    TextView tvPdf;
    TextView tvWord;
    TextView tvPpt;
    TextView tvExcel;
    TextView tvText;
    TextView tvFav;
    TextView tvRecent;

    ImageView ivBack;
    /**
     * Created in onCreate and read in getFilesData for the favourite and recent counts, which
     * works because onCreate always runs before the first onResume.
     */
    SessionManager sessionManager;
    /**
     * Set once this screen has asked for storage access, so a refusal is not asked again on each
     * resume.
     */
    private boolean permissionRequested;

    /**
     * Each fetch replaces a list's contents, so counts reflect the latest result.
     */
    ArrayList<FileRoot> allFiles = new ArrayList<>();
    ArrayList<FileRoot> excelFiles = new ArrayList<>();
    ArrayList<FileRoot> pdffiles = new ArrayList<>();
    ArrayList<FileRoot> pptFiles = new ArrayList<>();
    ArrayList<FileRoot> textFiles = new ArrayList<>();
    ArrayList<FileRoot> wordFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allfile_main);

        LinearLayout admobBannerLayout = findViewById(R.id.admobBanner);
        FbGeneral.getInstance().loadFbbannerWithLoader(this, admobBannerLayout);

        sessionManager = new SessionManager(AllFileMainActivity.this);

        // The tiles are local variables because only their click listeners need them; the count
        // labels are kept as fields so later fetches can update them.
        LinearLayout llAllFile = findViewById(R.id.ivAllFile);
        LinearLayout llPdf = findViewById(R.id.ivPdf);
        LinearLayout llWord = findViewById(R.id.ivWord);
        LinearLayout llPpt = findViewById(R.id.ivPpt);
        LinearLayout llExcel = findViewById(R.id.ivExcel);
        LinearLayout llText = findViewById(R.id.ivText);
        LinearLayout llRecent = findViewById(R.id.ivRecent);
        LinearLayout llFav = findViewById(R.id.ivFav);

        tvAllFile = findViewById(R.id.tvAllFile);
        tvPdf = findViewById(R.id.tvPdf);
        tvWord = findViewById(R.id.tvWord);
        tvPpt = findViewById(R.id.tvPpt);
        tvExcel = findViewById(R.id.tvExcel);
        tvText = findViewById(R.id.tvText);
        tvRecent = findViewById(R.id.tvRecent);
        tvFav = findViewById(R.id.tvFav);

        ivBack = findViewById(R.id.ivBack);

        // The back arrow goes through onBackPressed, so it takes the same interstitial-then-finish
        // path as the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every tile follows the same pattern: the list screen opens from the callback given to
        // displayFBInterstitial, not directly from the click, and it receives a category code and
        // a title.
        llAllFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, FileRoot.ALL, "ALL Files");
                    }
                });
            }
        });
        llPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, FileRoot.PDF, "PDF Files");
                    }
                });
            }
        });
        llWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, FileRoot.WORD, "Word Files");
                    }
                });
            }
        });
        llPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, FileRoot.PPT, "PPT Files");
                    }
                });
            }
        });
        llExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, FileRoot.XL, "Excel Files");
                    }
                });
            }
        });
        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, FileRoot.TXT, "Text Files");
                    }
                });
            }
        });
        // Recent and favourites pass Const codes in place of FileRoot category values, so
        // FileListActivity gets them through the same type parameter.
        llRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, Const.FILE_TYPE_RECENT, "Recent Files");
                    }
                });
            }
        });
        llFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(AllFileMainActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        FileListActivity.open(AllFileMainActivity.this, Const.FILE_TYPE_FAV, "Favourites");
                    }
                });
            }
        });

    }


    /**
     * Runs on every resume, including the return from the settings page that requestPermission
     * opens, so access granted there is picked up without a result handler.
     */
    @Override
    protected void onResume() {
        initMain();
        super.onResume();

    }

    private void initMain() {
        // Below Android 11 storage access is a pair of runtime permissions; from Android 11 this
        // screen relies on all-files access instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Once this screen has asked and the system says a rationale should be shown for
                // both, nothing is requested and the counts stay unloaded until a later resume.
                if (permissionRequested && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    return;
                } else {
                    // Set before the request, so the resume that follows the dialog can tell that
                    // this screen has already asked.
                    permissionRequested = true;

                    // Request code 111 is the value that onRequestPermissionsResult matches on.
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                }

            } else {
                getFilesData();
            }

        } else if (Environment.isExternalStorageManager()) {
            // All-files access is already granted, so the fetch starts right away.
            getFilesData();
        } else if (!permissionRequested) {
            // From Android 11 the settings page opens at most once per activity instance; if the
            // user comes back without granting access, later resumes neither fetch nor ask again.
            permissionRequested = true;
            requestPermission();
        }
    }

    /**
     * Opens the system page where the user grants all-files access, preferring the entry for this
     * package and falling back to the general list.
     */
    private void requestPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package data URI is built from this app's own package name, so the settings page
            // opens on this app's entry.
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityForResult(intent, 2296);
        } catch (Exception e) {
            // If the package-specific page can't be started, the general all-files-access page
            // opens with no target package.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            // Both branches use request code 2296; the access check is repeated in onResume when
            // the user comes back.
            startActivityForResult(intent, 2296);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code used in initMain is handled; other codes do nothing after the super call.
        if (requestCode == 111) {

            // Android delivers empty result arrays when the request is interrupted, and in that
            // case no fetch starts here.
            if (grantResults.length > 0) {
                getFilesData();
            }
            return;
        }
    }


    /**
     * Loader ids 1 to 6 are distinct, so each category keeps its own loader and query; if two
     * calls shared an id, the second would reuse the loader built from the first call's query.
     * Every call sorts A to Z with no name filter.
     */
    private void getFilesData() {

        // all files

        new DocumentFetcher(this, 1, FileRoot.ALL, "", SortOrderPopup.ORDER_AZ, new DocumentFetcher.OnFileFetchListnear() {
            // LoaderManager delivers results on the main thread, so the label can be set directly
            // here.
            @Override
            public void onFileFetched(List<FileRoot> listAllFile) {
                // Because initLoader reuses existing loaders, later resumes and content changes
                // call this again with the full result, so the list is cleared first.
                allFiles.clear();
                allFiles.addAll(listAllFile);
                tvAllFile.setText("ALL Files (" + allFiles.size() + ")");
            }
        });

        // PDF Files
        new DocumentFetcher(this, 2, FileRoot.PDF, "", SortOrderPopup.ORDER_AZ, new DocumentFetcher.OnFileFetchListnear() {
            @Override
            public void onFileFetched(List<FileRoot> list) {
                pdffiles.clear();
                pdffiles.addAll(list);
                tvPdf.setText("PDF Files (" + pdffiles.size() + ")");
            }
        });

        // Word Files
        new DocumentFetcher(this, 3, FileRoot.WORD, "", SortOrderPopup.ORDER_AZ, new DocumentFetcher.OnFileFetchListnear() {
            @Override
            public void onFileFetched(List<FileRoot> list) {
                wordFiles.clear();
                wordFiles.addAll(list);
                tvWord.setText("Word Files (" + wordFiles.size() + ")");
            }
        });

        // PPT Files
        new DocumentFetcher(this, 4, FileRoot.PPT, "", SortOrderPopup.ORDER_AZ, new DocumentFetcher.OnFileFetchListnear() {
            @Override
            public void onFileFetched(List<FileRoot> list) {
                pptFiles.clear();
                pptFiles.addAll(list);
                tvPpt.setText("PPT Files (" + pptFiles.size() + ")");
            }
        });

        // Excel Files
        new DocumentFetcher(this, 5, FileRoot.XL, "", SortOrderPopup.ORDER_AZ, new DocumentFetcher.OnFileFetchListnear() {
            @Override
            public void onFileFetched(List<FileRoot> list) {
                excelFiles.clear();
                excelFiles.addAll(list);
                tvExcel.setText("Excel Files (" + excelFiles.size() + ")");
            }
        });

        // Text Files
        new DocumentFetcher(this, 6, FileRoot.TXT, "", SortOrderPopup.ORDER_AZ, new DocumentFetcher.OnFileFetchListnear() {
            @Override
            public void onFileFetched(List<FileRoot> list) {
                textFiles.clear();
                textFiles.addAll(list);
                tvText.setText("Text Files (" + textFiles.size() + ")");
            }
        });

        // Fav Files
        setFileCountText(tvFav, tvFav, "Fav Files", sessionManager.getFav().size());

        // Recent Files
        setFileCountText(tvRecent, tvRecent, "Recent Files", sessionManager.getRecent().size());

    }

    /**
     * Writes a label such as "Fav Files (3)" from a title and a count. Favourite and recent counts
     * come straight from SessionManager rather than from a loader, so they refresh only when
     * getFilesData runs again.
     */
    private void setFileCountText(TextView tvCount, TextView tvUnused, String title, int count) {
        tvCount.setText(title + " (" + count + ")");
    }

    /**
     * Both the back arrow and the system back key end here; the activity finishes only from the
     * callback given to displayFBInterstitial.
     */
    @Override
    public void onBackPressed() {

        FbGeneral.getInstance().displayFBInterstitial(this, new FbGeneral.FbCallback() {
            @Override
            public void callbackCall() {
                finish();
            }
        });
    }
}
