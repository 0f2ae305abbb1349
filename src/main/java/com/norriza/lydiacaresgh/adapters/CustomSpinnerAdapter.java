/*
 * Spinner adapter over a list of text items that inflates a fresh row from the given layout for
 * both the closed spinner and its drop-down. The first item is coloured with the primary colour
 * and the rest with the accent colour. The layout must contain a TextView with the id item.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norriza.lydiacaresgh.R;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter {
    private Context context;
    private List<CharSequence> itemList;
    int textViewResourceId;
    public CustomSpinnerAdapter(Context context, int textViewResourceId,
                                List<CharSequence> objects) {
        // The 0 passed as the text view id does not matter for display, since the overrides below
        // build every row and look up R.id.item themselves.
        super(context, textViewResourceId, 0, objects);
        this.context = context;
        itemList = objects;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        View view = LayoutInflater.from(getContext()).inflate(textViewResourceId, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.item = (TextView) view.findViewById(R.id.item);
        // Only position 0 gets colorPrimary and every other row gets lydiaAccentColor.
        if (position == 0) {
            holder.item.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        }
        else {
            holder.item.setTextColor(getContext().getResources().getColor(R.color.lydiaAccentColor));
        }

        // Text comes from the item's toString, so a styled CharSequence shows only its plain
        // characters.
        holder.item.setText(getItem(position).toString());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(textViewResourceId, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.item = (TextView) view.findViewById(R.id.item);
        if (position == 0) {
            holder.item.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

        }
        else {
            holder.item.setTextColor(getContext().getResources().getColor(R.color.lydiaAccentColor));
        }

        holder.item.setText(getItem(position).toString());
        return view;
    }

    private class ViewHolder{
        TextView item;
    }
}
