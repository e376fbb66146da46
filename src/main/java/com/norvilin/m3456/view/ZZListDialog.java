/*
 * Shows a titled AlertDialog whose body is a plain ListView. The rows display showList. A tap
 * first closes the dialog, then gives the listener the row position and the valueList entry at
 * that same position, so the two lists are read in parallel.
 */
package com.norvilin.m3456.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A titled list of choices: tapping row i reports (i, valueList.get(i)) and closes the dialog.
 */
public class ZZListDialog extends AlertDialog {

    public interface DialogOnItemClickLister {
        void onClick(int position, String value);
    }

    public ZZListDialog(Context context, String title, List<String> showList, final List<String> valueList,
                        final DialogOnItemClickLister listener) {
        super(context);
        setTitle(title);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, showList));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                // valueList needs at least as many entries as showList; tapping row 3 reads
                // valueList.get(3).
                listener.onClick(position, valueList.get(position));
            }
        });
        setView(listView);
    }
}
