/* Stand-in for PickerView (com.bigkoo.pickerview.OptionsPickerView): a dialog at the bottom of the screen
 * with one to three linked wheels (NumberPickers; the second lists the options under the first's choice,
 * the third those under the second's), 取消 and 确定; 确定 reports the chosen indices. Items show
 * their toString(). */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the wheels as platform NumberPickers in a new Dialog built on each show(), so every show
 * starts all wheels at their first item; PickerView draws its own WheelView wheels.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int cancelColor, submitColor, textSize;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder b) {
        context = b.context;
        listener = b.listener;
        cancelColor = b.cancelColor;
        submitColor = b.submitColor;
        textSize = b.contentTextSize;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        final TextView cancel = button("取消", cancelColor), submit = button("确定", submitColor);
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        root.addView(wheels);
        final NumberPicker w1 = wheel(wheels), w2 = options2 == null ? null : wheel(wheels),
                w3 = options3 == null ? null : wheel(wheels);
        fill(w1, options1);
        final Runnable refill3 = new Runnable() {
            @Override
            public void run() {
                List<List<T>> under1 = at(options3, w1.getValue());
                fill(w3, at(under1, w2 == null ? 0 : w2.getValue()));
            }
        };
        final Runnable refill2 = new Runnable() {
            @Override
            public void run() {
                fill(w2, at(options2, w1.getValue()));
                refill3.run();
            }
        };
        refill2.run();
        w1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refill2.run();
            }
        });
        if (w2 != null) w2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refill3.run();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null && !options1.isEmpty())
                    listener.onOptionsSelect(w1.getValue(), w2 == null ? 0 : w2.getValue(), w3 == null ? 0 : w3.getValue(), v);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists == null || index >= lists.size() ? null : lists.get(index);
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        if (color != 0) b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad * 2, pad, pad * 2, pad);
        return b;
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker w = new NumberPicker(context);
        w.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        w.setWrapSelectorWheel(false);
        w.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private static <E> void fill(NumberPicker w, List<E> items) {
        if (w == null) return;
        List<String> names = new ArrayList<>();
        // Labels each item by toString() alone, where PickerView shows the text that an item
        // implementing IPickerViewData gives through getPickerViewText().
        if (items != null) for (E item : items) names.add(item == null || item.toString() == null ? "" : item.toString());
        if (names.isEmpty()) names.add("");
        w.setDisplayedValues(null);
        w.setMinValue(0);
        w.setMaxValue(names.size() - 1);
        w.setDisplayedValues(names.toArray(new String[0]));
        w.setValue(0);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int cancelColor, submitColor, contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            contentTextSize = sp;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
