/*
 * Shows care network categories in a RecyclerView, one card per CareNetworkItem labelled with its
 * category name. A search flag decides whether rows come from the full list or from a filtered
 * list. searchInitiated sets the flag, and setFilteredData swaps in the filtered list and redraws.
 * Card clicks are forwarded to the registered listener with the bound holder and its position.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.lydiacaresgh.R;

import java.util.ArrayList;
import java.util.List;

public class CareNetworkAdapter extends RecyclerView.Adapter<CareNetworkAdapter.ViewHolder>{
    public List<CareNetworkItem> careNetworkItems;
    /**
     * Chooses the list that both getItemCount and onBindViewHolder read, so the count and the
     * positions passed to get always refer to the same list.
     */
    boolean isSearchEnabled;
    Context context;
    public List<CareNetworkItem> searchedCareNetworkItems;
    OnRecyclerViewItemClickListener listener;
    public CareNetworkAdapter(@NonNull Context context, List<CareNetworkItem> careNetworkItems)
    {
        this.careNetworkItems = careNetworkItems;
        this.context = context;
        searchedCareNetworkItems = new ArrayList<>();
    }
    /**
     * Only sets the flag and does not notify; rows change on the next setFilteredData call or
     * another notify.
     */
    public void searchInitiated(boolean isOn){
        isSearchEnabled = isOn;
    }
    public void setFilteredData(List<CareNetworkItem> filteredItems)
    {
        // Replaces the filtered list reference and redraws every row.
        searchedCareNetworkItems = filteredItems;
        notifyDataSetChanged();
    }
    public void addOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    @androidx.annotation.NonNull
    @Override
    public CareNetworkAdapter.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_care_network, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull CareNetworkAdapter.ViewHolder holder, int position) {
        final CareNetworkItem careNetworkItem = isSearchEnabled?searchedCareNetworkItems.get(position):careNetworkItems.get(position);
        holder.careNetworkItem = careNetworkItem;
        holder.position = position;
        // The card carries its holder as a tag, and the click handler reads it back and passes the
        // holder, its bound position and -1 to the listener.
        holder.parentView.setTag(holder);
        holder.regionName.setText(careNetworkItem.category.name);
        holder.regionName.setTag(careNetworkItem);
        holder.parentView.setOnClickListener(v->{
            ViewHolder dHolder = (ViewHolder) v.getTag();
            // A listener must have been added with addOnRecyclerViewItemClickListener before a
            // card is clicked.
            listener.onRecyclerViewItemClicked(dHolder, dHolder.position, -1);
        });
    }

    @Override
    public int getItemCount() {
        return isSearchEnabled?searchedCareNetworkItems.size():careNetworkItems.size();
    }
    /**
     * Besides the card's views, it records the bound item in a public field that code outside the
     * adapter can read, and the position it was bound at.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView regionName;
        LinearLayout regionToggle;
        ImageView locationImg, dropDownCaret;
        CardView parentView;
        public CareNetworkItem careNetworkItem;
        int position;
        public ViewHolder(View itemView) {
            super(itemView);
            regionName = (TextView) itemView.findViewById(R.id.regionName);
            regionToggle = (LinearLayout) itemView.findViewById(R.id.regionToggle);
            locationImg = (ImageView) itemView.findViewById(R.id.locationImg);
            dropDownCaret = (ImageView) itemView.findViewById(R.id.dropDownCaret);
            parentView = (CardView) itemView.findViewById(R.id.parentView);
        }
    }
}
