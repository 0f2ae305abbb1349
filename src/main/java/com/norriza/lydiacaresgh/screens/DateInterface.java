/*
 * Callback contract for reporting a date chosen in a given AppCompatEditText.
 */
package com.norriza.lydiacaresgh.screens;

import androidx.appcompat.widget.AppCompatEditText;

public interface DateInterface {
    public void onDateSelected(AppCompatEditText v);

}
