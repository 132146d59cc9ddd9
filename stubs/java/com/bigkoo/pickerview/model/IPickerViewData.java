/*
 * Stand-in for the (customised) Android-PickerView 2.x library: a small replacement with only the
 * members this app calls. An item that tells the picker its text and its id.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    /** The text the picker shows for this item. */
    String getPickerViewText();

    /** The id the caller reads back for the chosen item. */
    int getPickerViewId();
}
