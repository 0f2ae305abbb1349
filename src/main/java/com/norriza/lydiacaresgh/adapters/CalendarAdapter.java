/*
 * Fills a list with one row per SingleCalendarEvent, showing the event name, start date, a
 * start–end time range and a days-until text. The days-until text is computed from the event's raw
 * start date against the current clock. Each inflated row keeps its child views in a ViewHolder
 * stored as the row's tag, so a recycled row skips the view lookups.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.screens.CalendarScreen;

import java.util.Date;
import java.util.List;

public class CalendarAdapter extends ArrayAdapter<SingleCalendarEvent> {
    Context mContext;
    public CalendarAdapter(@NonNull Context context, int resource, @NonNull List<SingleCalendarEvent> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated and its views looked up once; a recycled row already carries its
        // holder in its tag.
        if(convertView==null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_calendar_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.daysToElapseEvent = (TextView) convertView.findViewById(R.id.daysToElapseEvent);
            holder.vline = (TextView) convertView.findViewById(R.id.vline);
            holder.circle = (FrameLayout) convertView.findViewById(R.id.circle);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        SingleCalendarEvent singleCalendarEvent = getItem(position);
        holder.name.setText(singleCalendarEvent.nameOfEvent);
        // The vertical line is hidden only on the last row and shown on every other row, set both
        // ways because a recycled row may carry either state; with 5 events, position 4 hides it.
        if((getCount()-1)==position){
            holder.vline.setVisibility(View.GONE);
        }
        else{
            holder.vline.setVisibility(View.VISIBLE);
        }
        holder.date.setText(singleCalendarEvent.startDate);
        holder.duration.setText(singleCalendarEvent.startTime+" - "+singleCalendarEvent.endTime);
        // Recomputed on every bind from the current time, so the text changes as days pass without
        // any change to the event.
        holder.daysToElapseEvent.setText(CalendarScreen.getDaysDiffInStringFormatted(singleCalendarEvent.startDateRaw, new Date().getTime()));


        return convertView;
    }
    private static class ViewHolder{
        TextView name, duration, date, daysToElapseEvent, vline;
        FrameLayout circle;
    }
}
