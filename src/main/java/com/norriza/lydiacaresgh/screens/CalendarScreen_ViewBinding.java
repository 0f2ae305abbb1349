/*
 * Binds nine CalendarScreen view fields to views found by id under a given root, and clears them
 * again on unbind. Each view is read with a required lookup, so a missing id or a wrong view type
 * throws during construction. Unbind may run only once per binding.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.github.clans.fab.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarScreen_ViewBinding implements Unbinder
{
    private CalendarScreen target;

    @UiThread
    public CalendarScreen_ViewBinding( CalendarScreen target )
    {
        // Uses the activity window's decor view as the root, so the content view must already be
        // set when this constructor runs.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public CalendarScreen_ViewBinding( CalendarScreen target, View source )
    {
        this.target = target;

        // The fabEdit id feeds the addEvent field and the periodState id feeds periodStateView, so
        // field names and ids do not always match.
        target.addEvent = Utils.findRequiredViewAsType( source, R.id.fabEdit, "field 'addEvent'", FloatingActionButton.class );
        target.calendarView = Utils.findRequiredViewAsType( source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class );
        target.viewNextCycle = Utils.findRequiredViewAsType( source, R.id.viewNextCycle, "field 'viewNextCycle'", TextView.class );
        target.addPeriodStartDate = Utils.findRequiredViewAsType( source, R.id.addPeriodStartDate, "field 'addPeriodStartDate'", TextView.class );
        target.dayLabelValue = Utils.findRequiredViewAsType( source, R.id.dayLabelValue, "field 'dayLabelValue'", TextView.class );
        target.periodStateView = Utils.findRequiredViewAsType( source, R.id.periodState, "field 'periodStateView'", TextView.class );
        target.dayCircleView = Utils.findRequiredViewAsType( source, R.id.dayCircleView, "field 'dayCircleView'", FrameLayout.class );
        target.pointer = Utils.findRequiredViewAsType( source, R.id.pointer, "field 'pointer'", TextView.class );
        target.todayDateView = Utils.findRequiredViewAsType( source, R.id.todayDateView, "field 'todayDateView'", TextView.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CalendarScreen target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // The field is cleared before the view fields, so the check above catches any later call.
        this.target = null;

        target.addEvent = null;
        target.calendarView = null;
        target.viewNextCycle = null;
        target.addPeriodStartDate = null;
        target.dayLabelValue = null;
        target.periodStateView = null;
        target.dayCircleView = null;
        target.pointer = null;
        target.todayDateView = null;
    }
}
