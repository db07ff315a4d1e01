/*
 * Hosts the main screen. onCreate binds the views and fills the drawer with the titles of
 * SettingItemUtils' items. It then shows the page remembered in AppManager and loads audio, music
 * and remembered lights. Finally it registers for Bluetooth and service callbacks, turns Bluetooth
 * on and starts InLuxService. Pages are fragments in pagecontainer, switched by showPage, which
 * pairs menu_ids with TabItemUtils' tabs by index. The Notify methods pass colour, on/off and
 * scene changes to whichever page listeners have been set through the setters.
 */
package com.ixreno.gsense.newinLux.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.audio.AudioUtils;
import com.ixreno.gsense.newinLux.bean.SettingItem;
import com.ixreno.gsense.newinLux.bean.TabItem;
import com.ixreno.gsense.newinLux.data.AutoLightUtils;
import com.ixreno.gsense.newinLux.fragment.OnDisButtonCheckedListener;
import com.ixreno.gsense.newinLux.intface.OnLightColorChangeListener;
import com.ixreno.gsense.newinLux.intface.OnSceneStatusChangeListener;
import com.ixreno.gsense.newinLux.service.InLuxHelper;
import com.ixreno.gsense.newinLux.service.InLuxService;
import com.ixreno.gsense.newinLux.service.ScannerModeSwitchUtils;
import com.ixreno.gsense.newinLux.service.ServiceBackUtils;
import com.ixreno.gsense.newinLux.service.ServiceStartCaback;
import com.ixreno.gsense.newinLux.service.TempCacheDevices;
import com.ixreno.gsense.newinLux.spp.BlueToothCalllBack;
import com.ixreno.gsense.newinLux.spp.BlueToothUtils;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.utils.MusicUtils;
import com.ixreno.gsense.newinLux.utils.SettingItemUtils;
import com.ixreno.gsense.newinLux.utils.TabItemUtils;

import java.util.ArrayList;

/**
 * 主页: the four pages under the bottom menu and the settings drawer. It also sets the app going:
 * the service, the music list, the remembered lights and the Bluetooth callbacks.
 */
public class MainActivity extends BaseActivity implements BlueToothCalllBack, ServiceStartCaback {

    /**
     * The bottom menu's items, in the order of TabItemUtils.getTabs().
     */
    private static final int[] menu_ids = {R.id.rgb_menu, R.id.cw_menu, R.id.music_menu, R.id.scene_menu};

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.mainpage_drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.bottom_menu)
    LinearLayout bottom_menu;
    @BindView(R.id.settingList)
    ListView settingList;

    /**
     * Each listener stays null until its setter runs; the Notify and disCheckedButton methods skip
     * any that are still null.
     */
    private OnLightColorChangeListener rgbpage_lightStateInterface;
    private OnLightColorChangeListener cwpage_lightStateInterface;
    private OnDisButtonCheckedListener rgbpage_On_disButtonCheckedListener;
    private OnDisButtonCheckedListener cwpage_On_disButtonCheckedListener;
    private OnSceneStatusChangeListener onSceneStatusChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);

        // Titles are built in the same order as getSettingItems(), so a list position in
        // onItemClick maps back to the same item.
        ArrayList<String> titles = new ArrayList<>();
        for (SettingItem item : SettingItemUtils.getInstance().getSettingItems()) {
            titles.add(getString(item.getTitleid()));
        }
        settingList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // Restores the page id that AppManager kept from the last showPage call, so the page
        // chosen before a restart is shown again.
        showPage(AppManager.getInstance().getMain_id());

        AudioUtils.getInstance().initAudio(mContext);
        MusicUtils.getInstance().loadAllMusic(mContext);
        AutoLightUtils.getInstance().initAllM(mContext);
        // Registers this activity for Bluetooth and service events before the service is started
        // below, so a create callback from it is not missed.
        BlueToothUtils.getInstance().setCalllBack(this);
        ServiceBackUtils.getInstance().setCalllBack(this);
        // Called directly once here; it is also the BlueToothCalllBack method, so the Bluetooth
        // code can ask again later.
        onOpenBlueTooth();
        startService(new Intent(mContext, InLuxService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动模式: the counterpart of DeviceConnectActivity's manual mode.
        ScannerModeSwitchUtils.getInstance().setAutoConnBle(true);
        // Started on every resume, not only in onCreate, so returning from another screen restarts
        // the BLE manager.
        InLuxHelper.getInstance().startBleManager();
    }

    /**
     * The service has just been created, so a start asked for before it existed is made now.
     */
    @Override
    public void onServiceCreate() {
        InLuxHelper.getInstance().startBleManager();
    }

    @Override
    public void onOpenBlueTooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and an adapter that is
        // already on is left alone.
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    @OnClick({R.id.rgb_menu, R.id.cw_menu, R.id.music_menu, R.id.scene_menu})
    public void onClick(View view) {
        showPage(view.getId());
    }

    @OnItemClick(R.id.settingList)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the titles were built from, and the item's activity class
        // is opened.
        SettingItem item = SettingItemUtils.getInstance().getSettingItems().get(position);
        startActivity(new Intent(mContext, item.getCompatActivityClass()));
    }

    /**
     * Shows the page of the given menu item and hides the others; a page once added is kept.
     */
    private void showPage(int menu_id) {
        // Stored first so that onCreate can show this page again after the activity is recreated.
        AppManager.getInstance().setMain_id(menu_id);
        ArrayList<TabItem> tabs = TabItemUtils.getInstance().getTabs();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            // Only the tab whose menu id matches gets the checked icon and a visible page; every
            // other tab gets its normal icon and a hidden page.
            boolean checked = menu_ids[i] == menu_id;
            ((ImageView) bottom_menu.findViewById(menu_ids[i])).setImageResource(checked ? tab.getChecked_id() : tab.getNormal_id());
            // The fragment's class name is both its tag and the name Fragment.instantiate creates
            // it from, so a second visit finds the first instance.
            String tag = tab.getFragmentClass().getName();
            Fragment page = manager.findFragmentByTag(tag);
            // Example: tapping cw_menu for the first time adds the cw page and hides the rgb page
            // if it was added before. Tapping rgb_menu again shows the rgb page unchanged, because
            // pages are hidden and never removed.
            if (checked && page == null) {
                transaction.add(R.id.pagecontainer, Fragment.instantiate(mContext, tag), tag);
            } else if (checked) {
                transaction.show(page);
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        transaction.commit();
    }

    public void toggleDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Keeps the colour for the pages and shows it on each page's light view.
     */
    public void NotifyLightColorChanage(int color) {
        // The colour is cached in TempCacheDevices even when no page listener is set yet.
        TempCacheDevices.getInstance().setLightColor(color);
        if (rgbpage_lightStateInterface != null) rgbpage_lightStateInterface.setLightColor(color);
        if (cwpage_lightStateInterface != null) cwpage_lightStateInterface.setLightColor(color);
    }

    public void NotifyLightStatusChanage(boolean isOn) {
        if (rgbpage_lightStateInterface != null) rgbpage_lightStateInterface.setLightStatus(isOn);
        if (cwpage_lightStateInterface != null) cwpage_lightStateInterface.setLightStatus(isOn);
    }

    public void disCheckedButton() {
        if (rgbpage_On_disButtonCheckedListener != null) rgbpage_On_disButtonCheckedListener.disCheckedButton();
        if (cwpage_On_disButtonCheckedListener != null) cwpage_On_disButtonCheckedListener.disCheckedButton();
    }

    public void NotifySceneStatusChanage() {
        if (onSceneStatusChangeListener != null) onSceneStatusChangeListener.disAllChecked();
    }

    public void setRgbpage_lightStateInterface(OnLightColorChangeListener rgbpage_lightStateInterface) {
        this.rgbpage_lightStateInterface = rgbpage_lightStateInterface;
    }

    public void setRgbpage_On_disButtonCheckedListener(OnDisButtonCheckedListener listener) {
        this.rgbpage_On_disButtonCheckedListener = listener;
    }

    public void setCwpage_lightStateInterface(OnLightColorChangeListener cwpage_lightStateInterface) {
        this.cwpage_lightStateInterface = cwpage_lightStateInterface;
    }

    public void setCwpage_On_disButtonCheckedListener(OnDisButtonCheckedListener listener) {
        this.cwpage_On_disButtonCheckedListener = listener;
    }

    public void setOnSceneStatusChangeListener(OnSceneStatusChangeListener onSceneStatusChangeListener) {
        this.onSceneStatusChangeListener = onSceneStatusChangeListener;
    }
}
