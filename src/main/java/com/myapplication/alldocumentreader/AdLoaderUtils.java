package com.myapplication.alldocumentreader;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Shows one loading dialog at a time, over the activity that waits on an ad.
 */
public class AdLoaderUtils {
    private static AdLoaderUtils mInstance;
    private Dialog dialog;

    public static AdLoaderUtils getInstance() {
        if (mInstance == null)
            mInstance = new AdLoaderUtils();
        return mInstance;
    }

    /**
     * The dialog can't be cancelled by the user; it stays until dismissLoader.
     */
    public void showLoader(Activity activity) {
        // Dismissing first means a second call replaces the earlier dialog, so none is left on
        // screen with no reference to close it.
        dismissLoader();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void dismissLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so a later call finds nothing to dismiss.
        dialog = null;
    }
}
