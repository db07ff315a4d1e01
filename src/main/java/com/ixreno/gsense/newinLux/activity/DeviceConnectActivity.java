/*
 * Lets the user connect or disconnect lights from a scanned list, over BLE or over classic
 * Bluetooth SPP, depending on the mode that ScannerModeSwitchUtils reports. The list adapter holds
 * no data of its own and reads the shared device cache in LightsUtils on every refresh. A
 * light-change broadcast is turned into a handler message, and the handler redraws the list. Scan
 * start and stop callbacks from InLuxHelper show or hide a rotating scan image. A long press edits
 * an alias that AutoLightUtils stores by MAC address. onCreate registers the receivers and
 * listeners, onDestroy removes them, and onResume restarts the scan manager in manual mode.
 */
package com.ixreno.gsense.newinLux.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.bean.AutoConnLight;
import com.ixreno.gsense.newinLux.ble.BleScaneStatusChanage;
import com.ixreno.gsense.newinLux.ble.LeBluetooth;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.data.AutoLightUtils;
import com.ixreno.gsense.newinLux.service.InLuxHelper;
import com.ixreno.gsense.newinLux.service.ScannerModeSwitchUtils;
import com.ixreno.gsense.newinLux.spp.BlueDevicesScanner;
import com.ixreno.gsense.newinLux.spp.BlueScaneStatusChanage;
import com.ixreno.gsense.newinLux.spp.BondThread;
import com.ixreno.gsense.newinLux.spp.ConnSocketThread;
import com.ixreno.gsense.newinLux.spp.DeviceUtils;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.view.CustomDialog;

public class DeviceConnectActivity extends BaseActivity implements BleScaneStatusChanage, BlueScaneStatusChanage {
    public static final String TAG = "DeviceConnectActivity";
    /**
     * Message code that asks the handler to redraw the list; the broadcast receiver sends it.
     */
    public static final int LIGHT_STATUS_CHANAGE = 100;
    @BindView(R.id.scanimage)
    ImageView scanImage;
    @BindView(R.id.light_list)
    ListView listView;
    /**
     * Rotating scan animation loaded in onCreate; startAnimation and stopAnimation both check it
     * for null.
     */
    private Animation operatingAnim;
    private DeviceAdapter deviceAdapter;
    /**
     * Bound to the main looper, so notifyDataSetChanged runs on the UI thread no matter which
     * thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only LIGHT_STATUS_CHANAGE causes a redraw; any other message code is ignored.
            if (msg.what == LIGHT_STATUS_CHANAGE) {
                if (deviceAdapter != null) {
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    //状态改变广接收
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast does not redraw the list directly; it queues a message so the redraw
            // runs on the main looper after the current work.
            if (intent.getAction().equals("com.ixreno.gsense.rbq.LIGHT_CHANAGE_ACTION")) {
                Message message = handler.obtainMessage();
                message.what = LIGHT_STATUS_CHANAGE;
                message.sendToTarget();
            }
        }
    };
    /**
     * Answers pairing requests only for the device that BondThread is bonding: it sets the PIN
     * held in strPsw and suppresses the system PIN prompt.
     */
    private BroadcastReceiver caneclReceiver = new BroadcastReceiver() {
        String strPsw = "0000";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Requests with no device extra, or for a device that BondThread is not bonding,
                // are left to the system.
                if (bluetoothDevice == null || !BondThread.getInstance().isConning(bluetoothDevice))
                    return;
                // Exceptions from setPin or cancelPairingUserInput are printed and swallowed, so a
                // failure here never escapes the receiver.
                try {
                    DeviceUtils.getInstance().setPin(bluetoothDevice, strPsw);
                    DeviceUtils.getInstance().cancelPairingUserInput(bluetoothDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The back button closes this screen through AppManager.
     */
    @OnClick(R.id.back_layout)
    public void onClick(View view) {
        AppManager.getInstance().killActivity(DeviceConnectActivity.this);
    }

    /**
     * A tap does different things by scan mode: in BLE mode it toggles the light in LightsUtils,
     * and in classic mode it bonds the device or opens or closes the single SPP socket.
     */
    @OnItemClick(R.id.light_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ScannerModeSwitchUtils.getInstance().isBle()) {
            // Taps are ignored while any BLE connect is in progress, so only one connect runs at a
            // time.
            if (LightsUtils.getInstance().isConning())
                return;
            // At most 6 BLE lights may be connected; a tap on another light when 6 are already
            // connected only shows a toast.
            if (LightsUtils.getInstance().getLightSize() >= LightsUtils.MAX_LIGHTS && !LightsUtils.getInstance().isConnedByDevice(deviceAdapter.getDevice(position))) {
                Toast.makeText(mContext, "连接设备数量不能超过6个", Toast.LENGTH_SHORT).show();
                return;
            }
            final BluetoothDevice bluedevice = deviceAdapter.getDevice(position);
            // A light that is already connected gets a confirm dialog to disconnect it; any other
            // light gets a connect.
            if (LightsUtils.getInstance().isConnedByDevice(bluedevice)) {
                new CustomDialog.MyBuilder(DeviceConnectActivity.this)
                        .setTitle(R.string.Please_confirm)
                        .setMSG(R.string.disConnDeviceMsg)
                        .setNegativeButtonText(R.string.cancel, null)
                        .setPositiveButtonText(R.string.submit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The light and its GATT are removed only if LightsUtils still
                                // tracks this address, so confirming the dialog after a drop does
                                // nothing here.
                                if (LightsUtils.getInstance().getLightByAddress(bluedevice.getAddress()) != null)
                                    LightsUtils.getInstance().removeLightAndGattByDevice(bluedevice);
                                // If a record is saved for this MAC, auto_conn is set to 0 and
                                // written back, so the disconnect is stored as well as applied.
                                AutoConnLight utoConnLight = AutoLightUtils.getInstance().getAutoConnLightByMac(bluedevice.getAddress());
                                if (utoConnLight != null) {
                                    utoConnLight.setAuto_conn(0);
                                    AutoLightUtils.getInstance().UpLightInformation(mContext, utoConnLight);
                                }
                                dialog.dismiss();
                            }
                        }).Create().show();
            } else {
                LightsUtils.getInstance().Connect(mContext, bluedevice);//单个设备连接
                // Redraws at once so the row can switch to the connecting text through
                // isConningByDevice.
                deviceAdapter.notifyDataSetChanged();
            }
        } else if (ScannerModeSwitchUtils.getInstance().isBlu()) {
            Log.i(TAG, "onItemClick: spp协议连接");
            //如果蓝牙不可用则不连接；
            if (LeBluetooth.getInstance().getAdapter(mContext) == null)
                return;
            final BluetoothDevice device = deviceAdapter.getDevice(position);
            // A classic device falls into one of three cases: bonding still in progress (only
            // logged), not yet bonded (start BondThread), or bonded (use the socket).
            if (DeviceUtils.getInstance().isBonding(device)) {
                Log.i(TAG, "设备" + device.getAddress() + "正在配对");
            } else {
                if (!DeviceUtils.getInstance().isBonded(device)) {
                    // Any running discovery is cancelled before bonding, because discovery slows
                    // bonding and connecting.
                    if (BlueDevicesScanner.getInstance().isDiscovering(mContext))
                        BlueDevicesScanner.getInstance().cancelDiscovery(mContext);
                    Log.i(TAG, "设备" + device.getAddress() + "未配对将进行配对");
                    BondThread.getInstance().setDevice(device).Start();
                } else {//连接设备；
                    Log.i(TAG, "设备" + device.getAddress() + "已配对");
                    if (ConnSocketThread.getInstance().isConned()) {//Socket只接单个连接；如果已连接其一
                        // A tap on the device that is already connected offers a disconnect; a tap
                        // on a different bonded device passes it to setDevice and Start.
                        if (ConnSocketThread.getInstance().isCurrentDevice(device)) {
                            Log.i(TAG, "onItemClick: 设备已连接，是否断开;需要断开的设备的mac为:" + device.getAddress());
                            //断开连接
                            new CustomDialog.MyBuilder(DeviceConnectActivity.this)
                                    .setTitle(R.string.Please_confirm)
                                    .setMSG(R.string.disConnDeviceMsg)
                                    .setNegativeButtonText(R.string.cancel, null)
                                    .setPositiveButtonText(R.string.submit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ConnSocketThread.getInstance().Stop();
                                            dialog.dismiss();
                                        }
                                    }).Create().show();
                        } else {
                            ConnSocketThread.getInstance().setDevice(device).Start();
                        }
                    } else {
                        ConnSocketThread.getInstance().setDevice(device).Start();
                    }
                }
            }
        }

    }

    /**
     * Opens the alias editor. Returning true consumes the long press, so the tap handler does not
     * also run.
     */
    @OnItemLongClick(R.id.light_list)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        View aliasView = LayoutInflater.from(mContext).inflate(R.layout.aliasnameview, null);
        final EditText aliasNameEdit = (EditText) aliasView.findViewById(R.id.aliasName);
        BluetoothDevice Device = deviceAdapter.getDevice(position);
        final AutoConnLight autoConnLight = AutoLightUtils.getInstance().getAutoConnLightByMac(Device.getAddress());
        // With no saved record for this MAC, a new AutoConnLight is built from an empty string,
        // the MAC and 0; isnew=true makes the dialog save it rather than update it.
        if (autoConnLight == null) {
            final AutoConnLight nullConnLight = new AutoConnLight("", deviceAdapter.getDevice(position).getAddress(), 0);
            ShowAliasDialog(aliasView, nullConnLight, true);
        } else {
            String aliasName = autoConnLight.getName();
            // Fills the edit box with an existing alias; an empty alias leaves the box blank.
            if (!TextUtils.isEmpty(aliasName))
                aliasNameEdit.setText(aliasName);
            ShowAliasDialog(aliasView, autoConnLight, false);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceconnect);
        ButterKnife.bind(this);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        //注册BLE扫描状态监听
        InLuxHelper.getInstance().registerScaneChanage(this);
        //注册经典蓝牙扫描状态监听
        InLuxHelper.getInstance().registerBlueScaneChanage(this);
        //初始化扫描视图状态
        initViewStatus();
        // The scan manager is stopped here and restarted in onResume, after the manual-mode flags
        // are set there.
        InLuxHelper.getInstance().stopBleManager();
        LightsUtils.getInstance().clearAllNoConnDevices();//清空缓存的其他没有连接的设备，保留已连接的；
        // The adapter is created after the cache is cleared, so its first getCount sees only the
        // lights kept by clearAllNoConnDevices.
        deviceAdapter = new DeviceAdapter(mContext);
        listView.setAdapter(deviceAdapter);
        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixreno.gsense.rbq.LIGHT_CHANAGE_ACTION");
        registerReceiver(receiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Priority 2000 lets caneclReceiver get the ordered pairing broadcast before receivers
        // with lower priority.
        filter1.setPriority(2000);
        registerReceiver(caneclReceiver, filter1);
    }

    /**
     * Shows the alias dialog over a view that must contain the aliasName EditText; isnew chooses
     * SaveLightInformation for a new record or UpLightInformation for an existing one, and Cancel
     * changes nothing.
     */
    public void ShowAliasDialog(View view, final AutoConnLight autoConnLight, final boolean isnew) {
        final EditText aliasNameEdit = (EditText) view.findViewById(R.id.aliasName);
        new CustomDialog.MyBuilder(DeviceConnectActivity.this)
                .setTitle(R.string.Alias)
                .setCustomView(view)
                .setCancelable(false)
                .setNegativeButtonText(R.string.cancel, null)
                .setPositiveButtonText(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String aliasName = aliasNameEdit.getText().toString().trim();
                        // A blank or whitespace-only entry saves an empty name, which getView
                        // shows as the NoAlias text.
                        if (TextUtils.isEmpty(aliasName))
                            aliasName = "";
                        autoConnLight.setName(aliasName);
                        if (isnew) {
                            AutoLightUtils.getInstance().SaveLightInformation(mContext, autoConnLight);
                        } else {
                            AutoLightUtils.getInstance().UpLightInformation(mContext, autoConnLight);
                        }
                        // Redraws so the row shows the new alias.
                        deviceAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).Create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScannerModeSwitchUtils.getInstance().setAutoConnBle(false);
        ScannerModeSwitchUtils.getInstance().setAutoScanBlu(true);
        Log.i(TAG, "[执行手动模式]");
        InLuxHelper.getInstance().startBleManager();
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate.
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(caneclReceiver);
        InLuxHelper.getInstance().unRegisterScaneChanage(this);
        InLuxHelper.getInstance().unRegisterBlueScaneChanage(this);
    }

    /**
     * Sets the scan image to match a scan that may already be running, because the start and stop
     * callbacks report only later changes.
     */
    private void initViewStatus() {
        if (InLuxHelper.getInstance().isScan())
            startAnimation(TAG);
        else
            stopAnimation(TAG);
    }

    /**
     * The tag is used only in the log line. The method makes the image visible if it is hidden and
     * starts the rotation; exceptions are printed and swallowed.
     */
    private void startAnimation(String tag) {
        try {
            Log.i(TAG, tag + "startAnimation: 动画开始");
            if (scanImage != null && !scanImage.isShown()) {
                scanImage.setVisibility(View.VISIBLE);
            }
            if (operatingAnim != null) {
                scanImage.startAnimation(operatingAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the rotation and sets the image to GONE, so it takes no layout space while no scan
     * runs.
     */
    private void stopAnimation(String tag) {
        try {
            Log.i(TAG, tag + "startAnimation: 动画结束");
            if (operatingAnim != null && scanImage != null) {
                scanImage.clearAnimation();
            }
            if (scanImage != null) {
                scanImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScaneStart(String tag) {
        startAnimation(tag);
    }

    @Override
    public void onScaneStop(String tag) {
        stopAnimation(tag);
    }

    @Override
    public void onDiscoveringStart(String tag) {
        startAnimation(tag);
    }

    @Override
    public void onDiscoveringStop(String tag) {
        stopAnimation(tag);
    }

    /**
     * Every call reads LightsUtils' ready-queue cache, so after the cache changes a
     * notifyDataSetChanged is all the list needs.
     */
    class DeviceAdapter extends BaseAdapter {
        private Context mcontext;
        private LayoutInflater mLayoutInflater;

        DeviceAdapter(Context context) {
            mcontext = context;
            mLayoutInflater = LayoutInflater.from(mcontext);
        }

        @Override
        public int getCount() {
            return LightsUtils.getInstance().getReadyqueue_cache().size();
        }

        @Override
        public Object getItem(int position) {
            return LightsUtils.getInstance().getReadyqueue_cache().get(position);
        }

        BluetoothDevice getDevice(int position) {
            return LightsUtils.getInstance().getReadyqueue_cache().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, because the rows have no stable key.
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            viewHandler handler = null;
            if (view == null) {
                handler = new viewHandler();
                view = mLayoutInflater.inflate(R.layout.devicelistitem, viewGroup, false);
                handler.deviceName = (TextView) view.findViewById(R.id.deviceName);
                handler.deviceAliasName = (TextView) view.findViewById(R.id.deviceAliasName);
                handler.deviceAliasTitle = (TextView) view.findViewById(R.id.deviceAliasTitle);
                handler.deviceConnStatus = (TextView) view.findViewById(R.id.deviceConnStatus);
                view.setTag(handler);
            } else {
                handler = (viewHandler) view.getTag();
            }
            final BluetoothDevice device = LightsUtils.getInstance().getCatchDevice(i);
            //我这里取的名称；可能为空；
            String deviceName = device == null ? "" : device.getName();
            if (deviceName != null) {
                handler.deviceName.setText(deviceName);
            } else {
                handler.deviceName.setText("");
            }
            // The alias comes from the record stored under this device's MAC; a missing record or
            // an empty name shows NoAlias.
            AutoConnLight autoConnLight = AutoLightUtils.getInstance().getAutoConnLightByMac(device.getAddress());
            String aliasName = null;
            if (autoConnLight != null)
                aliasName = autoConnLight.getName();
            if (!TextUtils.isEmpty(aliasName)) {
                handler.deviceAliasName.setText(aliasName);
            } else {
                handler.deviceAliasName.setText(R.string.NoAlias);
            }
            if (LightsUtils.getInstance().isConnedByDevice(device)) {
                handler.deviceConnStatus.setText(mcontext.getResources().getText(R.string.connecteded));
                handler.deviceConnStatus.setTextColor(mcontext.getResources().getColor(R.color.green));
            } else {
                // "Connecting" covers three cases: a BLE connect in progress, a bond in progress
                // in BondThread, or a live socket thread whose current device is this one.
                if (LightsUtils.getInstance().isConningByDevice(device) || BondThread.getInstance().isConning(device) || (ConnSocketThread.getInstance().isAliveConned() && ConnSocketThread.getInstance().isCurrentDevice(device))) {
                    handler.deviceConnStatus.setText(mcontext.getResources().getText(R.string.connecteding));
                    handler.deviceConnStatus.setTextColor(mcontext.getResources().getColor(R.color.yellow));
                } else {
                    handler.deviceConnStatus.setText(mcontext.getResources().getText(R.string.notConnected));
                    handler.deviceConnStatus.setTextColor(mcontext.getResources().getColor(R.color.red));
                }
            }
            return view;
        }
    }

    /**
     * Row holder kept in the row's tag, so findViewById runs only once for each inflated row.
     */
    class viewHandler {
        TextView deviceName;
        TextView deviceAliasName;
        TextView deviceAliasTitle;
        TextView deviceConnStatus;
    }
}
