/*
 * Uses ButterKnife's Unbinder interface to bind five ImageView fields of StartActivity to layout
 * views by id, and clears them in unbind. The one-argument constructor takes the window's decor
 * view as root, so setContentView must already have run.
 */
package com.myapplication.alldocumentreader;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // field description appears in that error message.
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.ivStart, "field 'ivStart'", ImageView.class);
        target.ivRate = Utils.findRequiredViewAsType(source, R.id.ivRate, "field 'ivRate'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
        target.ivPrivacy = Utils.findRequiredViewAsType(source, R.id.ivPrivacy, "field 'ivPrivacy'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    }

    @Override
    public void unbind() {
        StartActivity target = this.target;
        // A second unbind throws; target is cleared first so the binding drops its activity
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivStart = null;
        target.ivRate = null;
        target.ivMore = null;
        target.ivPrivacy = null;
        target.ivShare = null;
    }
}
