/*
 * Fills a ListView with settings rows, each showing a title and either a plain icon or a circular
 * user picture. getView reuses a recycled row when one is passed in, reading its views back from a
 * ViewHolder stored as the row tag. It then picks the image source from the SettingItem: a remote
 * URI loaded with Glide, an in-memory bitmap, or a drawable resource.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.webconfig.Config;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<SettingItem> {
    ListView settingListView;
    Context context;

    public SettingAdapter(@NonNull Context context, int resource, List<SettingItem> settingItemList, ListView settingListView) {
        super(context, resource, settingItemList);
        this.settingListView = settingListView;
        this.context = context;
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new holder is made on every call, but it is replaced by the stored one when a recycled
        // row is passed in.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_settings_item, parent, false);

            holder.title = convertView.findViewById(R.id.title);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.userIcon = convertView.findViewById(R.id.userIcon);
            holder.holder = convertView.findViewById(R.id.holder);
            // Storing the holder as the row tag lets later calls skip the findViewById lookups for
            // this row.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SettingItem item = getItem(position);
        holder.title.setText(item.name);
        // The item is attached to the title view so code holding only that view can recover the
        // row's data.
        holder.title.setTag(item);

        // For profile pictures a URI takes priority over a bitmap; the URI is appended to
        // Config.USER_IMAGE_ROOT_URL, and the loading2 drawable shows until Glide finishes.
        if (!TextUtils.isEmpty(item.iconURI) && item.isProfilePicture) {
            String url = Config.USER_IMAGE_ROOT_URL + item.iconURI;
            holder.userIcon.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            Glide.with(context).load(url).placeholder(R.drawable.loading2).into(holder.userIcon);

        }  else if (item.bitmapIcon != null && item.isProfilePicture) {
            holder.icon.setVisibility(View.GONE);
            holder.userIcon.setVisibility(View.VISIBLE);

            holder.userIcon.setImageBitmap(item.bitmapIcon);

        } else if (item.icon == -1 && item.icon == 0 || !item.isProfilePicture) {

            if (!item.isProfilePicture) {
                holder.userIcon.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);

                // For plain icons a bitmap wins over the resource id; with no bitmap and an id of
                // 0 or -1, no image is set and the view keeps what it already shows.
                if (item.bitmapIcon != null) {
                    holder.icon.setImageBitmap(item.bitmapIcon);
                } else if (item.icon != -1 && item.icon != 0) {
                    holder.icon.setImageResource(item.icon);
                }

            }

        } else {
            // A profile item with neither URI nor bitmap shows its drawable resource in the
            // circular view instead.
            holder.icon.setVisibility(View.GONE);
            holder.userIcon.setVisibility(View.VISIBLE);

            holder.userIcon.setImageResource(item.icon);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        ImageView icon;
        CardView holder;
        CircleImageView userIcon;
    }
}
