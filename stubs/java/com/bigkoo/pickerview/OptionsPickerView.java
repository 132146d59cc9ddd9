/*
 * Stand-in for the (customised) Android-PickerView 2.x library: a small replacement with only the
 * members this app calls. A dialog with one to three linked NumberPicker columns.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Column 1 shows options1Items. With linkage, column 2 shows options2Items.get(option1) and
 * column 3 options3Items.get(option1).get(option2), following the columns to their left; without
 * it they show the first sublists. Items that are {@link IPickerViewData} show
 * getPickerViewText(), others toString(). 确定 hands the three indexes (0 for an unused column)
 * to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker[] pickers = new NumberPicker[3];
    private final TextView[] labels = new TextView[3];
    private final boolean[] cyclic = new boolean[3];

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            labels[i] = new TextView(context);
            labels[i].setTextColor(Color.BLACK);
            labels[i].setVisibility(View.GONE);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.HORIZONTAL);
            column.setGravity(Gravity.CENTER);
            column.addView(pickers[i]);
            column.addView(labels[i]);
            contentContainer.addView(column, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        pickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    refreshColumn2(0);
                    refreshColumn3(0);
                }
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    refreshColumn3(0);
                }
            }
        });
        setPicker(new ArrayList<T>());
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        setItems(0, options1Items, 0);
        pickers[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        pickers[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        refreshColumn2(0);
        refreshColumn3(0);
    }

    /** The indexes the first two columns show (call after setPicker). */
    public void setSelectOptions(int option1, int option2) {
        pickers[0].setValue(Math.max(0, Math.min(option1, pickers[0].getMaxValue())));
        refreshColumn2(option2);
        refreshColumn3(0);
    }

    /** Units shown after the columns, e.g. "年", "月". */
    public void setLabels(String label1, String label2) {
        String[] texts = {label1, label2};
        for (int i = 0; i < texts.length; i++) {
            labels[i].setText(texts[i]);
            labels[i].setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    /** Whether the columns wrap around at their ends. */
    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        for (int i = 0; i < 3; i++) {
            pickers[i].setWrapSelectorWheel(cyclic[i]);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            int option1 = pickers[0].getValue();
            int option2 = options2Items == null ? 0 : pickers[1].getValue();
            int option3 = options3Items == null ? 0 : pickers[2].getValue();
            optionsSelectListener.onOptionsSelect(option1, option2, option3);
        }
    }

    private void refreshColumn2(int selected) {
        if (options2Items == null) {
            return;
        }
        setItems(1, subList(options2Items, linkage ? pickers[0].getValue() : 0), selected);
    }

    private void refreshColumn3(int selected) {
        if (options3Items == null) {
            return;
        }
        ArrayList<ArrayList<T>> lists = subList(options3Items, linkage ? pickers[0].getValue() : 0);
        setItems(2, subList(lists, linkage ? pickers[1].getValue() : 0), selected);
    }

    private static <E> E subList(List<E> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    private void setItems(int column, List<?> items, int selected) {
        String[] values;
        if (items == null || items.isEmpty()) {
            values = new String[]{""};
        } else {
            values = new String[items.size()];
            for (int i = 0; i < values.length; i++) {
                Object item = items.get(i);
                values[i] = item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
        }
        NumberPicker picker = pickers[column];
        // The displayed values must be cleared before the range shrinks or grows.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        picker.setWrapSelectorWheel(cyclic[column]);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
