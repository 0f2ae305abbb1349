/*
 * Wires the home screen's drawer, menu entries, image slider, floating button and toolbar views
 * into HomeScreen fields, and clears them on unbind. The two-argument constructor resolves 31 ids
 * under one root view and stores each result in the matching field. unbind reverses that list
 * field by field. If the layout lacks any of these ids, or holds one with an unexpected type,
 * binding stops at that lookup.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.norriza.lydiacaresgh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeScreen_ViewBinding implements Unbinder {
  private HomeScreen target;

  @UiThread
  public HomeScreen_ViewBinding(HomeScreen target) {
    // Uses the decor view as the search root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeScreen_ViewBinding(HomeScreen target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.menu_holder = Utils.findRequiredViewAsType(source, R.id.menu_holder, "field 'menu_holder'", LinearLayout.class);
    // Several fields are named differently from their ids: userIcon reads sliding_menu_logo,
    // user_message reads hello_message, helpOption reads help and settingsOption reads settings.
    // Renaming one of these ids means changing the R.id reference here as well.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.sliding_menu_logo, "field 'userIcon'", CircleImageView.class);
    target.user_message = Utils.findRequiredViewAsType(source, R.id.hello_message, "field 'user_message'", TextView.class);
    target.referral_code = Utils.findRequiredViewAsType(source, R.id.referral_code, "field 'referral_code'", TextView.class);
    target.helpOption = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpOption'", LinearLayout.class);
    target.settingsOption = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsOption'", LinearLayout.class);
    target.left_drawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'left_drawer'", LinearLayout.class);
    target.right_drawer = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'right_drawer'", LinearLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", LinearLayout.class);
    target.loadingGroup = Utils.findRequiredViewAsType(source, R.id.loadingGroup, "field 'loadingGroup'", FrameLayout.class);
    target.newsfeedOption = Utils.findRequiredViewAsType(source, R.id.newsfeedOption, "field 'newsfeedOption'", LinearLayout.class);
    target.myCalendarOption = Utils.findRequiredViewAsType(source, R.id.myCalendarOption, "field 'myCalendarOption'", LinearLayout.class);
    target.careNetworkOption = Utils.findRequiredViewAsType(source, R.id.careNetworkOption, "field 'careNetworkOption'", LinearLayout.class);
    target.videoHubOption = Utils.findRequiredViewAsType(source, R.id.videoHubOption, "field 'videoHubOption'", LinearLayout.class);
    target.quizOption = Utils.findRequiredViewAsType(source, R.id.quizOption, "field 'quizOption'", LinearLayout.class);
    // The id and the field are both spelled overiewOption, and the layout id must keep that exact
    // spelling for this lookup to succeed.
    target.overiewOption = Utils.findRequiredViewAsType(source, R.id.overiewOption, "field 'overiewOption'", LinearLayout.class);
    // info_fab must be a Material FloatingActionButton. Any other view class at this id fails the
    // type check.
    target.info_fab = Utils.findRequiredViewAsType(source, R.id.info_fab, "field 'info_fab'", FloatingActionButton.class);
    target.liveChatOption = Utils.findRequiredViewAsType(source, R.id.liveChatOption, "field 'liveChatOption'", LinearLayout.class);
    target.faqOption = Utils.findRequiredViewAsType(source, R.id.faqOption, "field 'faqOption'", LinearLayout.class);
    target.contraceptiveReminderOption = Utils.findRequiredViewAsType(source, R.id.contraceptiveReminderOption, "field 'contraceptiveReminderOption'", LinearLayout.class);
    target.visitUs = Utils.findRequiredViewAsType(source, R.id.visitUs, "field 'visitUs'", LinearLayout.class);
    target.inviteSomeone = Utils.findRequiredViewAsType(source, R.id.inviteSomeone, "field 'inviteSomeone'", LinearLayout.class);
    target.live_chat = Utils.findRequiredViewAsType(source, R.id.live_chat, "field 'live_chat'", LinearLayout.class);
    target.read_faq = Utils.findRequiredViewAsType(source, R.id.read_faq, "field 'read_faq'", LinearLayout.class);
    target.call_center = Utils.findRequiredViewAsType(source, R.id.call_center, "field 'call_center'", LinearLayout.class);
    target.cancel_or_close = Utils.findRequiredViewAsType(source, R.id.cancel_or_close, "field 'cancel_or_close'", LinearLayout.class);
    // sliderLayout maps to the id slider and is typed as the slider library's SliderLayout, so the
    // layout must use that class at this id.
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderLayout'", SliderLayout.class);
    // The toolbar views search, title and navIcon use the same ids and types as in the two forum
    // screens' bindings.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeScreen target = this.target;
    // Throws on a repeat call, because the first call cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here. A field added to one list needs a
    // matching line in the other, or the activity keeps that view after unbind.
    target.drawerLayout = null;
    target.menu_holder = null;
    target.userIcon = null;
    target.user_message = null;
    target.referral_code = null;
    target.helpOption = null;
    target.settingsOption = null;
    target.left_drawer = null;
    target.right_drawer = null;
    target.logout = null;
    target.loadingGroup = null;
    target.newsfeedOption = null;
    target.myCalendarOption = null;
    target.careNetworkOption = null;
    target.videoHubOption = null;
    target.quizOption = null;
    target.overiewOption = null;
    target.info_fab = null;
    target.liveChatOption = null;
    target.faqOption = null;
    target.contraceptiveReminderOption = null;
    target.visitUs = null;
    target.inviteSomeone = null;
    target.live_chat = null;
    target.read_faq = null;
    target.call_center = null;
    target.cancel_or_close = null;
    target.sliderLayout = null;
    target.search = null;
    target.title = null;
    target.navIcon = null;
  }
}
