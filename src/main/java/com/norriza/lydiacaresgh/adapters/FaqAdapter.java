/*
 * Shows FAQ entries in a RecyclerView as collapsible rows. The question is always visible, while
 * the answer, rendered from HTML, sits in a holder that starts hidden. Tapping the caret or the
 * area around it toggles the answer and turns the caret 180 degrees. The caret handler also sizes
 * a divider to the answer's height. As in the other list adapters, a search flag picks between the
 * full list and a filtered list set by setFilteredData.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.lydiacaresgh.R;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder>{
    public List<FaqItem> faqItems;
    Context context;
    private boolean isSearchEnabled;
    public List<FaqItem> searchedFaqItems;
    OnRecyclerViewItemClickListener listener;
    public FaqAdapter(@NonNull Context context, List<FaqItem> faqItems)
    {
        this.faqItems = faqItems;
        this.context = context;
        searchedFaqItems = new ArrayList<>();
    }
    public void searchInitiated(boolean isOn){
        isSearchEnabled = isOn;
    }
    public void setFilteredData(List<FaqItem> filteredItems)
    {
        searchedFaqItems = filteredItems;
        notifyDataSetChanged();
    }
    public void addOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_faq_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position)
    {
        final FaqItem faqItem = isSearchEnabled?searchedFaqItems.get(position):faqItems.get(position);
        holder.faqItem = faqItem;
        holder.position = position;
        // Every bind collapses the row, so a recycled row shows its new entry closed.
        holder.answerHolder.setVisibility(View.GONE);
        holder.dropDownCaret.setTag(holder);
        // Expanding is posted, so it runs later on the UI thread after work already queued, and
        // only then reads the answer's height; collapsing runs at once.
        holder.dropDownCaret.setOnClickListener(v->{
            ViewHolder dHolder = (ViewHolder) v.getTag();
            if(dHolder.answerHolder!=null && dHolder.answerHolder.getVisibility()==View.GONE){
                v.post(()->{
                    // The height is the answer's laid-out extent in pixels, e.g. top 40 and bottom
                    // 220 give a 180-pixel divider.
                    int height = dHolder.answer.getBottom()-dHolder.answer.getTop();
                    dHolder.divider.setHeight(height);
                    dHolder.divider.postInvalidate();
                    dHolder.answerHolder.postInvalidate();
                    v.setRotation(180);
                    dHolder.answerHolder.setVisibility(View.VISIBLE);
                });
            }
            else if(dHolder.answerHolder!=null && dHolder.answerHolder.getVisibility()==View.VISIBLE)
            {
                dHolder.answerHolder.setVisibility(View.GONE);
                int height = dHolder.answer.getBottom()-dHolder.answer.getTop();
                dHolder.divider.setHeight(height);
                dHolder.divider.postInvalidate();
                dHolder.answerHolder.postInvalidate();
                v.setRotation(0);
            }
        });
        holder.dropDownCaretHolder.setTag(holder);
        // Toggles the same way as the caret handler but leaves the divider height unchanged.
        holder.dropDownCaretHolder.setOnClickListener(v->{
            ViewHolder dHolder = (ViewHolder) v.getTag();
            if(dHolder!=null && dHolder.answerHolder.getVisibility()==View.GONE){
                v.post(()->{
                    dHolder.dropDownCaret.setRotation(180);
                    dHolder.answerHolder.setVisibility(View.VISIBLE);
                });
            }
            else if(dHolder.answerHolder!=null && dHolder.answerHolder.getVisibility()==View.VISIBLE)
            {
                dHolder.dropDownCaret.setRotation(0);
                dHolder.answerHolder.setVisibility(View.GONE);
            }
        });
        holder.question.setText(faqItem.question);
        // The answer HTML is parsed in compact mode into styled spans and kept as spannable text.
        holder.answer.setText(HtmlCompat.fromHtml(faqItem.answer,HtmlCompat.FROM_HTML_MODE_COMPACT), TextView.BufferType.SPANNABLE);
        holder.answerHolder.postInvalidate();
        // On a freshly inflated row that has not yet been laid out, top and bottom are both 0, so
        // the divider gets height 0 until the caret handler measures again.
        int height = holder.answer.getBottom()-holder.answer.getTop();
        holder.divider.setHeight(height);
        holder.divider.postInvalidate();
        holder.answerHolder.postInvalidate();
    }

    @Override
    public int getItemCount()
    {
        return isSearchEnabled?searchedFaqItems.size():faqItems.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView question, answer, divider;
        ImageView dropDownCaret;
        RelativeLayout dropDownCaretHolder;
        FaqItem faqItem;
        int position;
        RelativeLayout answerHolder;
        public ViewHolder(View itemView)
        {
            super(itemView);
            answer = (TextView) itemView.findViewById(R.id.answer);
            question = (TextView) itemView.findViewById(R.id.question);
            divider = (TextView) itemView.findViewById(R.id.divider);
            dropDownCaret = (ImageView) itemView.findViewById(R.id.dropDownCaret);
            dropDownCaretHolder = (RelativeLayout) itemView.findViewById(R.id.dropDownCaretHolder);
            answerHolder = (RelativeLayout) itemView.findViewById(R.id.answerHolder);
            // Hidden from creation; onBindViewHolder hides it again on each bind.
            answerHolder.setVisibility(View.GONE);
        }
    }
}
