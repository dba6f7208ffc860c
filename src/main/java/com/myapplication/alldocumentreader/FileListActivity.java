/*
 * Lists the documents of one category and opens the one the user picks. onCreate reads the "data"
 * category and "title" extras. getData then fills files from SessionManager or from
 * DocumentFetcher, and initView pushes files into the adapter. Typing in the search box filters
 * the adapter's in-memory list, while choosing a sort order fetches the data again. Opening a file
 * and going back both pass through FbGeneral's interstitial before they act.
 */
package com.myapplication.alldocumentreader;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wxiwei.office.officereader.AppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FileListActivity extends AppCompatActivity {
    RecyclerView rvFiles;
    /**
     * Created with the field, but needs init before it binds rows, because binding uses its
     * context and SessionManager.
     */
    FileListAdapter fileListAdapter = new FileListAdapter();
    List<FileRoot> files = new ArrayList<>();
    TextView tvTitle;
    EditText etSearch;
    ImageView btnSort;
    private String searchKeyword = "";
    /**
     * Passed to DocumentFetcher and to the sort popup as the current choice; it is replaced when
     * the user picks another order.
     */
    private int sortOrder = SortOrderPopup.ORDER_AZ;
    ImageView ivBack;
    private int type;
    /**
     * Id of the current DocumentFetcher loader, kept so the next getData call can destroy it.
     */
    private int loaderId;
    SessionManager sessionManager;

    /**
     * The category code goes in the "data" extra and the heading in "title", and onCreate reads
     * both back.
     */
    public static void open(AllFileMainActivity allFileMainActivity, int type, String title) {
        allFileMainActivity.startActivity(new Intent(allFileMainActivity, FileListActivity.class).putExtra("title", title).putExtra("data", type));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        tvTitle = findViewById(R.id.tvTitle);
        rvFiles = findViewById(R.id.rvFiles);
        etSearch = findViewById(R.id.etSearch);
        btnSort = findViewById(R.id.btnSort);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout layout = findViewById(R.id.admobBanner);
        // Puts a Facebook banner and its loader into the admobBanner layout.
        FbGeneral.getInstance().loadFbbannerWithLoader(FileListActivity.this, layout);
        sessionManager = new SessionManager(this);
        fileListAdapter.init(this);
        Intent intent = getIntent();
        // If the extra is missing, the category defaults to 0, which then goes through the
        // branches in getData like any other code.
        type = intent.getIntExtra("data", 0);
        String title = intent.getStringExtra("title");
        // A null or empty title leaves the layout's default text.
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }
        rvFiles.setAdapter(fileListAdapter);
        Log.d("TAG", "onCreate: " + type);
        getData();
        initView();
        initLister();
    }

    private void getData() {
        // Recent files and favourites both come from SessionManager; any other value is a file
        // type for DocumentFetcher.
        if (type == Const.FILE_TYPE_RECENT) {
            files = sessionManager.getRecent();
            initView();
        } else if (type == Const.FILE_TYPE_FAV) {
            files = sessionManager.getFav();
            initView();
        } else {
            Log.d("TAGS", "getData: " + searchKeyword);
            // Search and sort values are passed in; the random number is handed to DocumentFetcher
            // as its second argument. The previous order's loader goes first, so that its reloads
            // on media store changes can't replace this list.
            LoaderManager.getInstance(this).destroyLoader(loaderId);
            // Gives a value from 0 to 9998, so a repeat of the previous id is possible.
            loaderId = new Random().nextInt(9999);
            new DocumentFetcher(FileListActivity.this, loaderId, type, searchKeyword, sortOrder, new DocumentFetcher.OnFileFetchListnear() {
                @Override
                public void onFileFetched(List<FileRoot> data) {
                    Log.d("TAGA", "onFileFetched: " + data.size());
                    // Clearing and refilling the same list object keeps it the object that the
                    // adapter's fullList points to after initView.
                    files.clear();
                    files.addAll(data);
                    initView();

                }
            });
        }


    }

    private void initLister() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Filters only what the adapter already holds; it does not call getData.
                    fileListAdapter.searchData(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SortOrderPopup(FileListActivity.this, sortOrder, new SortOrderPopup.OnPopupClickListner() {
                    @Override
                    public void onSortOrderClickListner(int sortOrder) {
                        // Stores the choice before getData, because getData reads sortOrder when
                        // it builds the new DocumentFetcher.
                        FileListActivity.this.sortOrder = sortOrder;
                        getData();
                    }
                });
            }
        });
        fileListAdapter.setOnFileClickLister(new FileListAdapter.OnFileClickLister() {
            @Override
            public void onFileClick(FileRoot root) {
                // A file counts as a PDF when its MIME text contains "pdf" or its type code is
                // FileRoot.PDF; every other file opens in AppActivity.
                if (root.getMmieType().contains("pdf") || root.getType() == FileRoot.PDF) {
                    FbGeneral.getInstance().displayFBInterstitial(FileListActivity.this, new FbGeneral.FbCallback() {
                        @Override
                        public void callbackCall() {
                            // The whole FileRoot goes to the reader as Gson JSON in the "data"
                            // extra.
                            startActivity(new Intent(FileListActivity.this, PDFReaderActivity.class).putExtra("data", new Gson().toJson(root)));
                        }
                    });
                } else {
                    FbGeneral.getInstance().displayFBInterstitial(FileListActivity.this, new FbGeneral.FbCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, AppActivity.class);
                            intent.putExtra("filePath", root.getPath());
                            // The viewer gets only the path, in "filePath", and is started with
                            // request code 1.
                            startActivityForResult(intent, 1);
                        }
                    });
                }
                // Runs right after the display call, so the file is recorded as recent even if the
                // callback is still waiting for the ad to close.
                sessionManager.addToRecentFile(root);
            }

            @Override
            public void onClickFav(FileRoot root, ImageView imgFav) {
                sessionManager.toggleFav(root);
                // Reads the list again after the toggle, so the icon shows the stored state rather
                // than a guess.
                initWishlistLogic(root, imgFav);
            }
        });
    }

    private void initWishlistLogic(FileRoot root, ImageView imgFav) {
        // Starts as inactive and turns active if any favourite has the same path; a match on path
        // alone is enough.
        imgFav.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favourite_inactive));
        List<FileRoot> wishlist = sessionManager.getFav();
        for (int i = 0; i < wishlist.size(); i++) {
            if (wishlist.get(i).getPath().equals(root.getPath())) {
                imgFav.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favourite_active));
            }
        }
    }

    private void initView() {
        // Empties the adapter first, so addData inserts from position 0 and the rows are not
        // doubled.
        fileListAdapter.clear();
        fileListAdapter.addData(files);
    }


    @Override
    public void onBackPressed() {
        // Finishes the activity only from the callback: right away when no ad is shown, otherwise
        // after the ad is dismissed.
        FbGeneral.getInstance().displayFBInterstitial(FileListActivity.this, new FbGeneral.FbCallback() {
            @Override
            public void callbackCall() {
                finish();
            }
        });
    }
}
