/*
 * Opens the sort dialog as soon as it is constructed and pre-checks the radio button that matches
 * selectedType. Tapping a row or its radio button records the choice, passes ORDER_AZ (1) or
 * ODER_TIME (2) to the listener, then dismisses the dialog. These four handlers are the only way a
 * choice reaches the caller.
 */
package com.myapplication.alldocumentreader;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class SortOrderPopup {
    /**
     * Any selectedType other than ORDER_AZ, including 0, shows time as checked.
     */
    public static int ORDER_AZ = 1, ODER_TIME = 2;
    private final Dialog dialog;
    int selectedType;

    public interface OnPopupClickListner {
        void onSortOrderClickListner(int order);
    }

    public SortOrderPopup(Context context, int selectedType, final OnPopupClickListner onPopupClickListner) {

        dialog = new Dialog(context, R.style.customStyle);

        this.selectedType = selectedType;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_sort_order, null);

        dialog.setContentView(dialogView);

        // Showing before the listeners are wired is harmless, because clicks are handled on the
        // main thread only after this constructor returns.
        dialog.show();

        RadioButton rbName = dialogView.findViewById(R.id.rbSortName);
        RadioButton rbTime = dialogView.findViewById(R.id.rbSortTime);

        LinearLayout lytName = dialogView.findViewById(R.id.lytSortByName);
        LinearLayout lytTime = dialogView.findViewById(R.id.lytSortByTime);


        if (selectedType == ORDER_AZ) {
            rbName.setChecked(true);
            rbTime.setChecked(false);
        } else {
            rbName.setChecked(false);
            rbTime.setChecked(true);
        }

        // Rows and radio buttons each get a handler, since a RadioButton consumes its own click
        // and the row's listener would not fire for it.
        lytName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortOrderPopup.this.selectedType = ORDER_AZ;
                // The listener is notified before the dialog closes, so it sees the new order
                // first.
                onPopupClickListner.onSortOrderClickListner(ORDER_AZ);
                dialog.dismiss();
            }
        });

        rbName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortOrderPopup.this.selectedType = ORDER_AZ;
                onPopupClickListner.onSortOrderClickListner(ORDER_AZ);
                dialog.dismiss();
            }
        });

        lytTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortOrderPopup.this.selectedType = ODER_TIME;
                onPopupClickListner.onSortOrderClickListner(ODER_TIME);
                dialog.dismiss();
            }
        });

        rbTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortOrderPopup.this.selectedType = ODER_TIME;
                onPopupClickListner.onSortOrderClickListner(ODER_TIME);
                dialog.dismiss();
            }
        });
    }
}
