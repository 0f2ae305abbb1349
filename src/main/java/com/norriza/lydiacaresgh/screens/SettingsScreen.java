/*
 * Shows a settings list with a back icon and the search field hidden. The list has two entries:
 * changing the profile picture, whose icon URI comes from the stored user JSON, and changing
 * personal information. Tapping an entry opens the matching screen. onResume builds a fresh
 * adapter from loadingSettingsData each time, so the picture entry reflects the stored user
 * whenever the screen returns.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.SettingAdapter;
import com.norriza.lydiacaresgh.adapters.SettingItem;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.screens.settings.PersonalInfoChangeScreen;
import com.norriza.lydiacaresgh.screens.settings.ProfileChangeScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SettingsScreen extends BaseScreen {

    @BindView(R.id.settingsListView)
    ListView settingsListView;

    @BindView(R.id.search)
    SearchView search;

    @BindView(R.id.navIcon)
    ImageButton navIcon;

    @BindView(R.id.title)
    TextView title;

    /**
     * Replaced on every onResume. The item click listener lives on the ListView, so it survives
     * each replacement.
     */
    SettingAdapter settingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        ButterKnife.bind(this);

        /**
         * Init View components
         */
        initViewComponents();

        /**
         * Init Settings Components
         */
        initSetting();
    }

    private void initViewComponents(){
        title.setText("Settings");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        // Calls the superclass back handling directly, so the back icon behaves like the system
        // back key.
        navIcon.setOnClickListener(view -> super.onBackPressed());
        search.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onHandleResume();
    }

    void onHandleResume(){
        // Rebuilding here rather than reusing the adapter picks up changes made on the screens
        // opened from this list.
        settingAdapter = new SettingAdapter(SettingsScreen.this, 0, loadingSettingsData(), settingsListView);

        settingsListView.setAdapter(settingAdapter);
    }

    void initSetting() {

        // In onCreate, onResume has not run yet, so the field is still null and an adapter is
        // always created here.
        if(settingAdapter == null) {
            settingAdapter = new SettingAdapter(SettingsScreen.this, 0, loadingSettingsData(), settingsListView);
        }

        settingsListView.setAdapter(settingAdapter);
        settingsListView.setOnItemClickListener((parent, view, position, id) -> {

            // The positions follow the order of loadingSettingsData: 0 is the profile picture item
            // and 1 is personal information. Any other position does nothing.
            switch (position) {
                case 0:
                    startActivity(new Intent(SettingsScreen.this, ProfileChangeScreen.class));
                    break;

                case 1:
                    startActivity(new Intent(SettingsScreen.this, PersonalInfoChangeScreen.class));
                    break;
            }


        });

    }

    /**
     * Builds the two list items fresh on every call. The list's order fixes which click position
     * opens which screen.
     */
    public ArrayList<SettingItem> loadingSettingsData() {

        ArrayList<SettingItem> settingsList = new ArrayList<SettingItem>();

        SettingItem settingItem = new SettingItem();
        settingItem.isProfilePicture = true;
        settingItem.icon = -1;
        settingItem.bitmapIcon = null;
        settingItem.iconURI = "";
        settingItem.name = "Change Profile Picture";

        // The picture URI is taken from the user only when the user has not logged out and a
        // non-empty user JSON is stored. Otherwise it stays "".
        if(!AppPreferences.getInstance(SettingsScreen.this).hasLogout()) {
            String user = AppPreferences.getInstance(SettingsScreen.this).getUser();

            if(user != null && !TextUtils.isEmpty(user)) {
                Gson gson = new Gson();

                User userData = gson.fromJson(user, User.class);
                if(userData != null) {
                    // Uses the image field of the parsed User as the picture entry's icon URI.
                    settingItem.iconURI = userData.image;
                }
            }
        }

        settingsList.add(settingItem);

        SettingItem settingItem2 = new SettingItem();
        settingItem2.isProfilePicture = false;
        settingItem2.icon = R.mipmap.ic_icons_edit_profile;
        settingItem2.bitmapIcon = null;
        settingItem2.iconURI = "";
        settingItem2.name = "Change Personal Information";

        settingsList.add(settingItem2);

        return settingsList;

    }

}
