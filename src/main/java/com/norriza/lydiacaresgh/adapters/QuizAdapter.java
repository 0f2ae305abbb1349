/*
 * Shows quiz options as rows, each with a checkbox and the option's name as text. getView inflates
 * single_question_and_option itself instead of using the resource id passed to the constructor. It
 * stores the child views in a ViewHolder on the row's tag, so recycled rows skip findViewById.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.NestedListView;

import java.util.List;

public class QuizAdapter extends ArrayAdapter<QuizOption> {
    TextView heading;
    Context context;
    NestedListView overviewListView;

    public QuizAdapter(@NonNull Context context, int resource, List<QuizOption> quizOptionsList,
                       NestedListView overviewListView, TextView heading) {
        super(context, resource, quizOptionsList);
        this.overviewListView = overviewListView;
        this.context = context;
        this.heading = heading;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_question_and_option, parent, false);
            viewHolder.optionCheck = convertView.findViewById(R.id.optionCheck);
            viewHolder.optionContent = convertView.findViewById(R.id.optionContent);
            viewHolder.optionHolder = convertView.findViewById(R.id.optionHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null option leaves a recycled row showing its previous text.
        QuizOption quizOption = getItem(position);
        if(quizOption != null) {
            viewHolder.optionContent.setText(quizOption.name);
            // Tagging the text with its checkbox lets code that holds the text view reach that
            // row's checkbox through getTag.
            viewHolder.optionContent.setTag(viewHolder.optionCheck);
        }

        return convertView;
    }

    /**
     * Holds the checkbox, text view and container of one option row.
     */
    private static class ViewHolder {
        CheckBox optionCheck;
        TextView optionContent;
        LinearLayout optionHolder;
    }
    
}
