/*
 * A TextView that opens a dialog listing its strings when clicked; the chosen position goes to the
 * listener set by setOnItemClickListener. The list comes from setItems, and the view's own text is
 * set by callers, not here.
 */
package com.base.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current choice as text ("n/total"); a click lists its items and hands the picked
 * position to its OnItemClickListener.
 */
public final class CustomSpinnerV2 extends TextView {
    private List<String> items = new ArrayList<String>();
    private AdapterView.OnItemClickListener listener;

    public CustomSpinnerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItems();
            }
        });
    }

    public void setItems(List<String> items) {
        // Keeps the caller's list itself, so later changes to it show the next time the dialog
        // opens.
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void showItems() {
        new AlertDialog.Builder(getContext())
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (listener != null) {
                            // No AdapterView exists here, so parent is null and the position
                            // doubles as the id; a pick with no listener set is dropped.
                            listener.onItemClick(null, CustomSpinnerV2.this, position, position);
                        }
                    }
                })
                .show();
    }
}
