/*
 * Shows FileRoot items as item_file rows with their name, date, type icon and favourite state. The
 * favourite state comes from SessionManager each time a row is bound. Clicks on a row and on its
 * favourite icon go to the OnFileClickLister, which must be set before the user taps. Nothing here
 * changes favourites; the listener does that.
 */
package com.myapplication.alldocumentreader;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the full data in fullList and the filtered view in list; searchData rebuilds list from
 * fullList.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileListViewHolder> {
    private Context context;
    SessionManager sessionManager;
    /**
     * Holds the same list object given to addData, so later changes that the caller makes to that
     * list show up in the next search.
     */
    private List<FileRoot> fullList = new ArrayList<>();

    OnFileClickLister onFileClickLister;

    public OnFileClickLister getOnFileClickLister() {
        return onFileClickLister;
    }

    public void setOnFileClickLister(OnFileClickLister onFileClickLister) {
        this.onFileClickLister = onFileClickLister;
    }

    /**
     * Must run before any row is bound, since setData and initWishlistLogic use context and
     * sessionManager.
     */
    public void init(Context context) {
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public FileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileListViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not fullList.
        return list.size();
    }

    private List<FileRoot> list = new ArrayList<>();

    public void addData(List<FileRoot> data) {
        this.fullList = data;
        list.addAll(data);
        // Once clear has run, list holds only data, so the start is 0: 5 new items give the range
        // (0, 5).
        notifyItemRangeInserted(list.size() - data.size(), data.size());
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    private void initWishlistLogic(FileRoot root, ImageView imgFav) {
        imgFav.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favourite_inactive));
        List<FileRoot> wishlist = sessionManager.getFav();
        // Reads the stored favourites for every bound row and matches them by path.
        for (int i = 0; i < wishlist.size(); i++) {
            if (wishlist.get(i).getPath().equals(root.getPath())) {
                imgFav.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favourite_active));
            }
        }
    }

    public interface OnFileClickLister {
        void onFileClick(FileRoot root);

        void onClickFav(FileRoot root, ImageView imgFav);
    }

    public void searchData(String s) {
        // An empty query restores everything as a new copy of fullList, so filtering list never
        // changes fullList.
        if (s.isEmpty()) {
            list = new ArrayList<>(fullList);
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < fullList.size(); i++) {
                // Case-insensitive substring match with Locale.ROOT: "REP" matches "Quarterly
                // report.pdf".
                if (fullList.get(i).getName().toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT))) {
                    list.add(fullList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public class FileListViewHolder extends RecyclerView.ViewHolder {
        TextView tvNamer, tvDate;
        ImageView imgFav, imageFIle;

        public FileListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNamer = itemView.findViewById(R.id.tvNamer);
            tvDate = itemView.findViewById(R.id.tvDate);
            imgFav = itemView.findViewById(R.id.imgFav);
            imageFIle = itemView.findViewById(R.id.imageFIle);
        }

        public void setData(int index) {
            FileRoot root = list.get(index);
            // Fills in a missing name from the last part of the path, for example "/docs/a.txt"
            // gives "a.txt". The change is stored on the item itself.
            if (root.getName() == null || root.getName().isEmpty()) {
                root.setName(new File(root.getPath()).getName());
            }
            tvNamer.setText(root.getName());
            tvDate.setText(root.getDate());
            Log.d("TAG", "setData: get nmae "+root.getName());
            initWishlistLogic(root, imgFav);
            AppUtils.setFileIcon(context, imageFIle, root.getPath());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, and nothing here checks it for null.
                    onFileClickLister.onFileClick(root);
                }
            });
            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileClickLister.onClickFav(root, imgFav);
                }
            });
        }
    }
}
