/*
 * Lists the care centres of one CareNetworkItem in a RecyclerView. Each row shows the centre's
 * name, area, a shortened street and a phone number with a leading zero added. As in the category
 * adapter, a search flag picks between the full centre list and a filtered list. Each row's
 * toolbar menu has a call action, which asks for confirmation through the attached
 * CareNetworkCentreScreen and then dials using the CALL_PHONE permission. It also has a directions
 * action, which opens a navigation intent at the centre's coordinates. attachActivity must be
 * called before a call is placed, since the dialog is shown through that activity.
 */
package com.norriza.lydiacaresgh.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.screens.CareNetworkCentreScreen;

import java.util.ArrayList;
import java.util.List;

public class CareNetworkCentreAdapter extends RecyclerView.Adapter<CareNetworkCentreAdapter.ViewHolder>{
    public List<CareCenter> careCenters;
    public List<CareCenter> searchedCareCenters;
    boolean isSearchEnabled;
    Context context;
    OnRecyclerViewItemClickListener listener;
    /**
     * Set only by attachActivity; placeCall uses it to show the confirmation dialog.
     */
    CareNetworkCentreScreen activity;
    public CareNetworkCentreAdapter(@NonNull Context context, CareNetworkItem careNetworkItem)
    {
        this.context = context;
        // The item's own centre list is used directly as the unfiltered data.
        this.careCenters = careNetworkItem.careCenters;
        searchedCareCenters = new ArrayList<>();
    }
    public void searchInitiated(boolean isOn){
        isSearchEnabled = isOn;
    }
    public void setFilteredData(List<CareCenter> filteredCentres)
    {
        searchedCareCenters = filteredCentres;
        notifyDataSetChanged();
    }
    public void attachActivity(CareNetworkCentreScreen careNetworkCentreScreen){
        activity = careNetworkCentreScreen;
    }

    @androidx.annotation.NonNull
    @Override
    public CareNetworkCentreAdapter.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_care_network_canter, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Tries the Maps navigation intent first. If that throws and the street is empty, it retries
     * the same call. If a street is set, it uses viewSelectedLocation, which does not restrict the
     * intent to the Maps package. A second failure is only logged, and a null centre shows a toast
     * instead.
     */
    private void viewOnMap(Context context, CareCenter careCenter){
        if(careCenter!=null){
            try {
                // Coordinates become strings by concatenation, e.g. lat 5.6 and lng -0.2 give
                // "5.6" and "-0.2".
                viewLocation(context,""+careCenter.lat,""+careCenter.lng);
            }catch (Exception e){
                e.printStackTrace();
                try {
                    if(careCenter.street==null || TextUtils.isEmpty(careCenter.street)){
                        viewLocation(context,""+careCenter.lat,""+careCenter.lng);

                    }
                    else{
                        viewSelectedLocation(context, careCenter.lat, careCenter.lng, careCenter.street);
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        }
        else{
            Toast.makeText(context, "This action can not be completed. Insufficient information available to take action.", Toast.LENGTH_LONG).show();
        }
    }

    public void viewLocation(Context context, String lat, String lng) {
        String latLng = lat+","+lng;
        // Produces a turn-by-turn navigation URI, e.g. "google.navigation:q=5.6,-0.2".
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+latLng);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // With the package fixed to Google Maps, resolveActivity returns null when that app is
        // missing; in that case nothing is started and no message is shown.
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        }
    }

    /**
     * With no package set, any app that handles the navigation URI may open it; startActivity
     * throws when none does, and viewOnMap catches that.
     */
    public void viewSelectedLocation(Context context, double lat, double lng, String label) {
        String latLng = lat+","+lng;
        String uriString = "google.navigation:q="+latLng;
        Uri gmmIntentUri = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        context.startActivity(mapIntent);

    }


    private void placeCall(Context context, CareCenter careCenter){
        // The number is checked and dialled only inside the dialog's positive-button callback, so
        // nothing happens unless the user confirms.
        activity.showMessage(activity, "INFO", "Are you sure you want to place to a to "+careCenter.name+"?", "Yes, Call Now",(dialog, which) -> {
            if(careCenter!=null && !TextUtils.isEmpty(careCenter.phone)){
                String phoneNumber = getFormattedNumber(careCenter.phone);
                // After a leading zero is added, fewer than four characters counts as no number;
                // e.g. "12" becomes "012", which is too short, so only a toast is shown.
                if(phoneNumber.length()>=4){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    // ACTION_CALL dials directly and needs the runtime CALL_PHONE grant; without
                    // it only a toast is shown, and no permission request is made here.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "Phone call permission not enabled. Please enable call permission to continue", Toast.LENGTH_LONG).show();
                    }
                    else{
                        context.startActivity(intent);
                    }
                }
                else{
                    Toast.makeText(context, "Sorry, No phone number available for this location", Toast.LENGTH_LONG).show();
                }
            }
            else{
                Toast.makeText(context, "Sorry, this is location has no phone number activated", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Adds a leading "0" to a non-empty number that lacks one, so "201234567" gives "0201234567";
     * an empty number or one already starting with zero is returned unchanged.
     */
    private String getFormattedNumber(String number){
        String phoneNumber = number;
        if(!TextUtils.isEmpty(number)&&!number.startsWith("0")){
            phoneNumber = "0"+number;
        }
        else{
            phoneNumber = number;
        }
        return phoneNumber;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull CareNetworkCentreAdapter.ViewHolder holder, int position) {
        final CareCenter careCenter = isSearchEnabled?searchedCareCenters.get(position):careCenters.get(position);
        holder.locationName.setText(careCenter.area);
        if(careCenter.street!=null){
            // A street of 24 or more characters after trimming is cut to its first 24 characters
            // plus "...", so a 30-character street shows 24 characters and the dots. A null street
            // leaves the text unset, but streetGroup is hidden further down in that case.
            if(careCenter.street.trim().length()>=24){
                holder.streetName.setText(careCenter.street.trim().substring(0, 24)+"...");
            }
            else{
                holder.streetName.setText(careCenter.street.trim());
            }
        }
        holder.centreName.setText(careCenter.name);
        // Same leading-zero rule as getFormattedNumber, applied inline; a null phone is passed to
        // setText as is.
        if (careCenter.phone != null && !careCenter.phone.startsWith("0")) {
            holder.contactNumber.setText("0" + careCenter.phone);
        } else {
            holder.contactNumber.setText(careCenter.phone);
        }

        holder.center = careCenter;
        // A new listener is set on every bind. It finds the row through the tag on the menu item's
        // action view, and returns false so the click is not reported as handled.
        holder.optionsToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_place_call) {
                CareNetworkCentreAdapter.ViewHolder clickedHolder;
                clickedHolder = (CareNetworkCentreAdapter.ViewHolder) item.getActionView().getTag();
                // The call action is refused whenever the contact group is hidden, which the
                // visibility rules below do for a null or empty phone.
                if (clickedHolder.contactGroup.getVisibility() != View.GONE) {
                    placeCall(context,clickedHolder.center);
                }
                else{
                    Toast.makeText(context, "This action is not applicable to this location", Toast.LENGTH_LONG).show();
                }
            }
            else if (item.getItemId() == R.id.action_view_direction) {
                ViewHolder clickedHolder;
                clickedHolder = (ViewHolder) item.getActionView().getTag();
                viewOnMap(context,clickedHolder.center);
            }
            return false;
        });
        // Both menu items share one action view so the click handler can recover this holder from its tag
        TextView textView = new TextView(context);
        textView.setTag(holder);
        holder.optionsToolbar.getMenu().getItem(0).setActionView(textView);
        holder.optionsToolbar.getMenu().getItem(1).setActionView(textView);
        // Each group is hidden or shown again for this centre, so a recycled row does not keep
        // groups hidden by an earlier centre.
        holder.contactGroup.setVisibility(careCenter.phone==null||TextUtils.isEmpty(careCenter.phone) ? View.GONE : View.VISIBLE);
        holder.centreNameGroup.setVisibility(careCenter.name==null||TextUtils.isEmpty(careCenter.name) ? View.GONE : View.VISIBLE);
        holder.locationGroup.setVisibility(careCenter.area==null||TextUtils.isEmpty(careCenter.area) ? View.GONE : View.VISIBLE);
        holder.streetGroup.setVisibility(careCenter.street==null||TextUtils.isEmpty(careCenter.street) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return isSearchEnabled?searchedCareCenters.size():careCenters.size();
    }
    /**
     * The views are looked up and the options menu is inflated once per holder; binding only
     * changes text, visibility, listeners and the stored centre.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout centreNameGroup, streetGroup, locationGroup, contactGroup;
        TextView centreName, locationName, streetName, contactNumber;
        ImageView  centreNameImg, locationImg, streetImg, contactImg;
        Toolbar optionsToolbar;
        /**
         * The centre last bound to this row, read by both menu actions.
         */
        CareCenter center;
        public ViewHolder(View itemView) {
            super(itemView);
            centreNameGroup = (LinearLayout) itemView.findViewById(R.id.centreNameGroup);
            centreNameImg = (ImageView) itemView.findViewById(R.id.centreNameImg);
            centreName = (TextView) itemView.findViewById(R.id.centreName);
            locationGroup = (LinearLayout) itemView.findViewById(R.id.locationGroup);
            locationImg = (ImageView) itemView.findViewById(R.id.locationImg);
            locationName = (TextView) itemView.findViewById(R.id.locationName);
            streetGroup = (LinearLayout) itemView.findViewById(R.id.streetGroup);
            streetImg = (ImageView) itemView.findViewById(R.id.streetImg);
            streetName = (TextView) itemView.findViewById(R.id.streetName);
            contactGroup = (LinearLayout) itemView.findViewById(R.id.contactGroup);
            contactNumber = (TextView) itemView.findViewById(R.id.contactNumber);
            contactImg = (ImageView) itemView.findViewById(R.id.contactImg);
           optionsToolbar = (Toolbar) itemView.findViewById(R.id.optionsToolbar);
           optionsToolbar.inflateMenu(R.menu.menu_care_network_centre);

        }
    }
}
