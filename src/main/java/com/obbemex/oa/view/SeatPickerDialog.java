/*
 * A builder fills a single-choice list with the given strings, checks the first, and wires cancel
 * and confirm; confirm reads the checked position, closes the dialog, then hands that string to
 * the listener in a one-element array.
 */
package com.obbemex.oa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbemex.oa.R;

import java.util.ArrayList;

/**
 * A dialog to pick one of a list of values: the first is picked at first, a tap picks another,
 * 确定 hands the picked value to the listener (as the only element of the array) and closes.
 */
public class SeatPickerDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String[] value);
    }

    public SeatPickerDialog(Context context) {
        // Uses the app's MyDialog style.
        super(context, R.style.MyDialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * Read when confirm is tapped, so setting it on the builder after create still takes
         * effect.
         */
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * data must not be null; the same list backs both the adapter and the lookup on confirm.
         */
        public SeatPickerDialog create(final ArrayList<String> data) {
            final SeatPickerDialog dialog = new SeatPickerDialog(context);
            dialog.setContentView(R.layout.dialog_seat_picker);
            final ListView list = (ListView) dialog.findViewById(R.id.seat_list);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, data));
            // With an empty list nothing is checked, so confirm only closes the dialog.
            if (!data.isEmpty()) {
                list.setItemChecked(0, true);
            }
            dialog.findViewById(R.id.seat_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.seat_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before dismissing; INVALID_POSITION means no row is checked.
                    int position = list.getCheckedItemPosition();
                    dialog.dismiss();
                    // For example, rows A, B and C with B checked give {"B"}.
                    if (listener != null && position != ListView.INVALID_POSITION) {
                        listener.onTimeSelected(new String[]{data.get(position)});
                    }
                }
            });
            return dialog;
        }
    }
}
