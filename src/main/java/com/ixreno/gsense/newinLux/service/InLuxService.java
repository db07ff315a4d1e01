/*
 * Runs the app's background Bluetooth and music work inside a bound Android service. A 2-second
 * repeating cycle scans for BLE devices, stops the scan and auto-connects saved lights. A 200 ms
 * poller moves the devices that scans and classic discovery put into TempCacheDevices on to the
 * LightsUtils ready queue. A MediaPlayer plays tracks chosen by an index into the shared
 * MusicUtils list: the play and skip methods change playState and call prepareMusic, whose async
 * prepare ends in onPrepared starting the player and the progress ticks. Phone calls, media
 * buttons and alarm messages feed into these same paths, and onDestroy tears all of it down
 * through release.
 */
package com.ixreno.gsense.newinLux.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.ixreno.gsense.newinLux.activity.AlarmDialogActivity;
import com.ixreno.gsense.newinLux.audio.PlayState;
import com.ixreno.gsense.newinLux.audio.onMusicPlayPositionChanageListener;
import com.ixreno.gsense.newinLux.audio.onMusicPlayStatusChanageListener;
import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.bean.AutoConnLight;
import com.ixreno.gsense.newinLux.bean.FinalData;
import com.ixreno.gsense.newinLux.bean.MusicMedia;
import com.ixreno.gsense.newinLux.ble.BleDevicesScanner;
import com.ixreno.gsense.newinLux.ble.BleScaneStatusChanage;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.data.AutoLightUtils;
import com.ixreno.gsense.newinLux.spp.A2dpUtils;
import com.ixreno.gsense.newinLux.spp.BlueDevicesScanner;
import com.ixreno.gsense.newinLux.spp.BlueScaneStatusChanage;
import com.ixreno.gsense.newinLux.spp.BlueToothUtils;
import com.ixreno.gsense.newinLux.spp.SppFlow;
import com.ixreno.gsense.newinLux.spp.SppFlowUtils;
import com.ixreno.gsense.newinLux.utils.AlarmUtils;
import com.ixreno.gsense.newinLux.utils.MusicUtils;
import com.ixreno.gsense.newinLux.utils.RBQLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the player, BLE scan and A2DP listener interfaces itself, so onCreate registers this
 * one instance with the MediaPlayer, BleDevicesScanner and A2dpUtils.
 */
public class InLuxService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, BleDevicesScanner.BleScanCallback, A2dpUtils.OnA2dpServiceConnStatedListener {

    /**
     * Also serves as the media session tag and as the key handed to BlueDevicesScanner when
     * discovery starts and stops.
     */
    public final String TAG = InLuxService.class.getSimpleName();

    /**
     * Created on the first bind and returned again for every later bind; MyBinder declares no
     * members of its own.
     */
    private MyBinder binder;
    /**
     * Each listener field holds at most one listener: registering replaces the previous one,
     * unregistering sets null, and every use in this service checks for null first.
     */
    private onMusicPlayStatusChanageListener playCallBack;
    private onMusicPlayPositionChanageListener positionChanageListener;
    /**
     * Set to SppFlowUtils in onCreate and cleared in release; receives bond changes from
     * classic-mode broadcasts.
     */
    private SppFlow.BondCallBack bondCallback;

    private BleManager blemanager = new BleManager(); // 蓝牙自动管理

    /**
     * Self-reposting Runnable that drives the automatic BLE cycle on a Handler bound to the looper
     * of the thread that constructs the service; each tick runs one phase of scan, stop-scan and
     * connect.
     */
    class BleManager implements Runnable {

        /**
         * Step counter kept between 0 and 2 that picks the next phase; stop resets it so a restart
         * always begins with the scan phase.
         */
        private volatile int ble_i = 0;

        private Handler bleManagerHandler = new Handler();

        /**
         * Guards start against posting the Runnable twice, which would otherwise queue two
         * parallel chains of ticks, each reposting itself.
         */
        private AtomicBoolean isStart = new AtomicBoolean(false);

        /**
         * Returns at once if already started; otherwise posts run immediately, and run keeps
         * rescheduling itself every 2 s while the scanner mode stays BlueTooth4.
         */
        public synchronized void start() {
            RBQLog.i("调用BleManager start()");
            if (isStart.get()) {
                return;
            }
            isStart.compareAndSet(false, true);
            bleManagerHandler.post(this);
            RBQLog.i("BleManager start()已执行");
        }

        /**
         * Besides removing the pending tick, stops both BLE scanning and classic discovery, so no
         * scan keeps running once the cycle is off.
         */
        public synchronized void stop() {
            RBQLog.i("调用BleManager stop()");
            if (!isStart.get()) {
                return;
            }
            isStart.compareAndSet(true, false);
            bleManagerHandler.removeCallbacks(this);
            ble_i = 0;
            BleDevicesScanner.getInstance().stop(mThis);
            BlueDevicesScanner.getInstance().cancelDiscovery(mThis);
            RBQLog.i("BleManager stop()已执行");
        }

        /**
         * Runs one phase per 2-second tick, so a full cycle takes 6 s. Example starting at ble_i
         * 0: at 0 s the scan starts, at 2 s it stops, at 4 s a saved light is connected, and at 6
         * s the scan starts again. When isBle is false, nothing runs and ble_i does not advance.
         */
        private synchronized void bleToothControl() {
            if (ScannerModeSwitchUtils.getInstance().isBle()) {
                switch (ble_i % 3) {
                    case 0:
                        // Skipped while a connection is in progress. The cache poller is started
                        // along with the scan so that devices onScan adds to TempCacheDevices are
                        // drained while scanning.
                        if (!BleDevicesScanner.getInstance().isStart() && !LightsUtils.getInstance().isConning()) {
                            getDeviceDataRun.startObtain();
                            BleDevicesScanner.getInstance().start(mThis); // 开始扫描设备
                        }
                        break;
                    case 1:
                        // Stops the scan only if it is still running and no connection is in
                        // progress; otherwise the phase passes without action.
                        if (BleDevicesScanner.getInstance().isStart() && !LightsUtils.getInstance().isConning()) {
                            BleDevicesScanner.getInstance().stop(mThis); // 停止扫描设备
                        }
                        break;
                    case 2:
                        // Needs auto-connect enabled and no connection in progress; getDevice
                        // returns null when no saved light qualifies, and then this cycle connects
                        // nothing.
                        if (!LightsUtils.getInstance().isConning() && ScannerModeSwitchUtils.getInstance().isAutoConnBle()) {
                            BluetoothDevice device = getDevice(); // 开始进行连接指定设备
                            if (device != null) LightsUtils.getInstance().Connect(mThis, device);
                        }
                        break;
                }

                // Together with the modulo above, the reset keeps ble_i in 0..2, so the phases
                // always run in the order 0, 1, 2.
                ble_i++;
                if (ble_i >= 3) {
                    ble_i = 0;
                }
            }
        }

        @Override
        public void run() {
            // Reposts only in BlueTooth4 mode. If the mode changes, the chain ends after this tick
            // but isStart stays true, so a later start() returns early until stop() has reset it.
            if (ScannerModeSwitchUtils.getInstance().getScannerMode() == ScannerModeSwitchUtils.BlueTooth4) {
                bleToothControl();
                bleManagerHandler.postDelayed(this, 2000);
            }
        }
    }


    /**
     * Created with the service, configured in onCreate, and released and set to null in release.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Index of the current track in MusicUtils' list; changed only by getNext, getPrevious and
     * PlayAtIndex.
     */
    private int position = 0;

    /**
     * OR of the PlaybackStateCompat action bits, each constant being a distinct flag, so the value
     * is the set of all seven transport actions.
     */
    private static final long MEDIA_SESSION_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_SEEK_TO;

    protected void registeredPlayCallBack(onMusicPlayStatusChanageListener listener) {
        this.playCallBack = listener;
    }

    protected void unRegisteredPlayCallBack() {
        this.playCallBack = null;
    }


    public void unRegisteredPositionChanageListener() {
        positionChanageListener = null;
    }

    public void registeredPositionChanageListener(onMusicPlayPositionChanageListener positionChanageListener) {
        this.positionChanageListener = positionChanageListener;
    }


    public void unRegisteredBondCallback() {
        bondCallback = null;
    }

    public void registeredBondCallback(SppFlow.BondCallBack bondCallback) {
        this.bondCallback = bondCallback;
    }


    /**
     * Drains TempCacheDevices one device per tick, moving each device on to the LightsUtils ready
     * queue unless LightsUtils reports it as connecting, as isNoCompanyLight, or as already
     * cached. It is started by BLE phase 0 or by classic discovery starting, and stopped when
     * discovery finishes or in release.
     */
    class GetDeviceDataRun implements Runnable {

        /**
         * One device per 200 ms tick means at most five devices a second; for example, ten cached
         * devices take about 2 s to move to the ready queue.
         */
        private final int delayTime = 200;

        private Handler obtainHandler = new Handler();

        private AtomicBoolean isStart = new AtomicBoolean(false);

        /**
         * Returns early if already running, so repeated calls from every scan phase keep a single
         * polling chain.
         */
        void startObtain() {
            if (isStart.get()) {
                return;
            }
            isStart.compareAndSet(false, true);
            obtainHandler.post(this);
        }

        /**
         * Also clears the temporary cache, so devices not yet polled are dropped and the next
         * start begins with an empty cache.
         */
        void stopObtain() {
            if (!isStart.get()) {
                return;
            }
            isStart.compareAndSet(true, false);
            obtainHandler.removeCallbacks(this);
            TempCacheDevices.getInstance().clear();
        }

        @Override
        public void run() {
            // Returns null when the cache is empty; the tick then does nothing but reschedule.
            BluetoothDevice device = TempCacheDevices.getInstance().poll();

            if (device == null) {
            } else if (!LightsUtils.getInstance().isConningByDevice(device)
                    && !LightsUtils.getInstance().isNoCompanyLight(device)
                    && !LightsUtils.getInstance().isConningByDevice(device)
                    && !LightsUtils.getInstance().isCacheLight(device)) {
                RBQLog.i("[添加设备MAC:" + device.getAddress() + "名称:" + device.getName() + "]");
                LightsUtils.getInstance().addDeviceToReadyQueueCache(device);
            }

            // Reposts unconditionally, so the loop runs until stopObtain removes it.
            obtainHandler.postDelayed(this, delayTime);
        }
    }

    private GetDeviceDataRun getDeviceDataRun = new GetDeviceDataRun();

    /**
     * Reports playback progress as a percentage every 200 ms. It is started when the player starts
     * (onPrepared, resume, call idle) and stopped on pause, on ringing or off-hook calls, and in
     * release.
     */
    class PlayPressRun implements Runnable {

        private AtomicBoolean isStart = new AtomicBoolean(false);
        private Handler musicHandler = new Handler();

        public synchronized void start() {
            if (isStart.get()) {
                return;
            }
            isStart.compareAndSet(false, true);
            musicHandler.post(this);
        }

        public synchronized void stop() {
            if (!isStart.get()) {
                return;
            }
            isStart.compareAndSet(true, false);
            musicHandler.removeCallbacks(this);
        }


        @Override
        public void run() {
            if (playState == PlayState.play) {
                if (mediaPlayer.isPlaying()) {
                    if (playCallBack != null) {
                        if (getCurrentMusic() != null) {
                            int curPosition = mediaPlayer.getCurrentPosition();
                            int max = getCurrentMusic().getDuration();
                            if (max > 0) {
                                // Integer percentage taken from the track's stored duration:
                                // 45,000 ms of 180,000 ms gives 4,500,000 / 180,000 = 25. The max
                                // > 0 check avoids dividing by zero, and the product stays within
                                // int for positions up to about 21,474,836 ms.
                                int pressePercent = curPosition * 100 / max;
                                playCallBack.onMusicPresseChanage(pressePercent); // 当前播放进度
                            }
                        }
                    }
                }
            }
            // Reposts on every tick; ticks that come while not playing simply report nothing.
            musicHandler.postDelayed(this, 200);
        }
    }


    private PlayPressRun playPressRun = new PlayPressRun();

    /**
     * Registered in onCreate for media button and audio-becoming-noisy broadcasts.
     */
    private RemoteControlReceiver remoteControlReceiver = new RemoteControlReceiver();


    /**
     * Handles adapter on/off, classic discovery start/finish, found devices, bond changes and the
     * close-system-dialogs broadcast; each branch reads only the extras of its own action.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The -1 default for a missing extra matches neither STATE_ON nor STATE_OFF,
                    // so such a broadcast changes nothing.
                    int blueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);// 默认参数
                    if (blueToothState == BluetoothAdapter.STATE_ON) {
                        RBQLog.i("蓝牙已经打开");
                        if (ScannerModeSwitchUtils.getInstance().isBle()) {
                            blemanager.start();
                        }
                    } else if (blueToothState == BluetoothAdapter.STATE_OFF) {
                        RBQLog.i("蓝牙设备已关闭");
                        if (ScannerModeSwitchUtils.getInstance().isBle()) {
                            blemanager.stop();
                        }
                        LightsUtils.getInstance().clearReadyqueueCache();
                        BlueToothUtils.getInstance().OpenBlueTooth();
                    }
                    break;
                // In classic mode (isBlu) discovery start and finish bracket the cache poller:
                // ACTION_FOUND fills the cache during discovery, and finish stops the poller and
                // clears what remains.
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    RBQLog.i("onReceive: 开始搜索设备");
                    if (ScannerModeSwitchUtils.getInstance().isBlu()) {
                        BlueDevicesScanner.getInstance().onDiscoverStart(TAG);
                        getDeviceDataRun.startObtain();
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    if (ScannerModeSwitchUtils.getInstance().isBlu()) {
                        RBQLog.i("onReceive: 结束搜索设备");
                        BlueDevicesScanner.getInstance().onDiscoverStop(TAG);
                        getDeviceDataRun.stopObtain();
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    // Locks the same class monitor that onScan uses, so cache additions from the
                    // classic and BLE paths are serialized; the break inside the block leaves the
                    // switch after the lock is released.
                    synchronized (InLuxService.class) {
                        if (ScannerModeSwitchUtils.getInstance().isBlu()) {
                            BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            // The filter returns null for devices it rejects, and only accepted
                            // devices reach the cache.
                            BluetoothDevice device = BlueDevicesScanner.getInstance().BluetoothDeviceFilter(d);
                            if (device != null)
                                TempCacheDevices.getInstance().addDeviceToCache(device);
                        }
                        break;
                    }
                // In classic mode, an unbond removes the device from the ready queue and from the
                // connected lights, and a completed bond adds it to the ready queue; every state
                // is then forwarded to bondCallback.
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    RBQLog.i("-------------------蓝牙配对状态发生变化-----------------");
                    if (ScannerModeSwitchUtils.getInstance().isBlu()) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                            RBQLog.i("-------蓝牙设备" + device.getAddress() + "断开配对-------");
                            LightsUtils.getInstance().removeDeviceToQueueCacheByDevice(device);
                            LightsUtils.getInstance().removeLightAndGattByDevice(device);
                            if (bondCallback != null) {
                                bondCallback.onBondNone(device);
                            }
                        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            RBQLog.i("-------蓝牙设备" + device.getAddress() + "配对成功-------");
                            LightsUtils.getInstance().addDeviceToReadyQueueCache(device);
                            if (bondCallback != null) {
                                bondCallback.onBonded(device);
                            }
                        } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                            RBQLog.i("-------蓝牙设备" + device.getAddress() + "正在配对-------");
                            if (bondCallback != null) {
                                bondCallback.onBonding(device);
                            }
                        }
                    }
                    break;

                // A "homekey" reason stops the automatic BLE cycle; "recentapps" and other reasons
                // change nothing. Any exception while reading the extra is printed and the
                // broadcast is ignored.
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    try {
                        String reason = intent.getStringExtra("reason");
                        if (TextUtils.equals(reason, "homekey")) {
                            Log.i(TAG, "用户按下home键");
                            stopBleManager();
                        } else if (TextUtils.equals(reason, "recentapps")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {

        if (binder == null)
            binder = new MyBinder();

        return binder;
    }


    /**
     * Broadcasts the light-change action with no extras; receivers learn only that something
     * changed.
     */
    protected void sendNotify() {
        Intent i = new Intent();
        i.setAction(FinalData.LightChanage.LIGHT_CHANAGE_ACTION);
        sendBroadcast(i);
    }


    /**
     * Returns the most recently created service, or null before onCreate has run and after
     * onDestroy.
     */
    protected static InLuxService getInstance() {
        return mThis;
    }

    /**
     * Set in onCreate and cleared in release; used as the Context for scanner calls, light
     * connects and the player's data source.
     */
    private static InLuxService mThis;

    /**
     * mThis and the handler are set up first, because the receivers, scanner callback and player
     * listeners registered below use them when they fire. initScanMode runs before the receivers
     * are registered, so the first adapter broadcast already sees BlueTooth4 mode.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mThis = this;
        handler = new MyHandler(this);
        RBQLog.i("onCreate: 服务已启动");
        initScanMode();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // The filter is new, so each hasAction check is false and every action is added exactly
        // once.
        IntentFilter intentFilter = new IntentFilter();
        if (!intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
        if (!intentFilter.hasAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        }
        if (!intentFilter.hasAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        }


        if (!intentFilter.hasAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        }
        if (!intentFilter.hasAction(BluetoothDevice.ACTION_FOUND)) {
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        }
        if (!intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        // Paired with unregisterReceiver in release; the receiver stays active for the service's
        // whole life.
        registerReceiver(broadcastReceiver, intentFilter);


        IntentFilter filter = new IntentFilter();
        if (!filter.hasAction(Intent.ACTION_MEDIA_BUTTON)) {
            filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        }

        if (!filter.hasAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        }
        registerReceiver(remoteControlReceiver, filter);

        setPhoneStateListener();
        BleDevicesScanner.getInstance().setCallback(this);


        // The listener is registered before the proxy is requested, and the proxy is requested
        // only if A2dpUtils does not already hold one.
        A2dpUtils.getInstance().registerA2dpServiceConnStatedListener(this); // 注册A2dp服务连接监听器
        if (!A2dpUtils.getInstance().isGetedA2dpService()) {
            A2dpUtils.getInstance().getProfileProxy(this); // 获取蓝牙a2dp服务
        }
        registeredBondCallback(SppFlowUtils.getInstance()); // 注册配对结果返回接口

        ServiceBackUtils.getInstance().start();

        // The flags let the session receive transport controls and media buttons; setActive(true)
        // makes it eligible for button routing, which ends in
        // mediaSessionCallback.onMediaButtonEvent.
        mediaSessionCompat = new MediaSessionCompat(this, TAG);
        /** 启用mediaSessionCompat */
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        mediaSessionCompat.setCallback(mediaSessionCallback);
        mediaSessionCompat.setActive(true);
    }

    MediaSessionCompat mediaSessionCompat;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it; it exists only while bound or
        // started again.
        return START_NOT_STICKY; // 被系统杀死后不会自动重启该service
    }

    /**
     * Always starts in BlueTooth4 mode, the mode BleManager.run requires to keep cycling.
     */
    private void initScanMode() {
        ScannerModeSwitchUtils.getInstance().setScannerMode(ScannerModeSwitchUtils.BlueTooth4);
    }

    protected void registerScaneChanage(BleScaneStatusChanage scaneChanage) {
        BleDevicesScanner.getInstance().registerScaneStatusChanage(scaneChanage);
    }

    protected void unRegisterScaneChanage(BleScaneStatusChanage scaneChanage) {
        BleDevicesScanner.getInstance().unRegisterScaneStatusChanage(scaneChanage);
    }

    protected void registerBlueScaneChanage(BlueScaneStatusChanage scaneChanage) {
        BlueDevicesScanner.getInstance().registerScaneStatusChanage(scaneChanage);
    }

    protected void unRegisterBlueScaneChanage(BlueScaneStatusChanage scaneChanage) {
        BlueDevicesScanner.getInstance().unRegisterScaneStatusChanage(scaneChanage);
    }

    /**
     * True while either the BLE scanner or the classic discovery scanner reports itself started.
     */
    protected boolean isScan() {
        return BleDevicesScanner.getInstance().isStart() || BlueDevicesScanner.getInstance().isStart();
    }

    protected boolean isDiscovering() {
        return BlueDevicesScanner.getInstance().isDiscovering(mThis);
    }


    private TelephonyManager telephonyManager;

    /**
     * Gets the TelephonyManager on first use; any failure is printed and ignored, so service
     * creation continues without call handling.
     */
    protected void setPhoneStateListener() { // 添加电话监听
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            }
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RBQLog.i("setPhoneStateListener: 设置电话监听");
    }

    /**
     * 开启ble自动管理程序
     */
    protected void startBleManager() {
        blemanager.start();
    }

    /**
     * 停止ble自动管理程序
     */
    protected void stopBleManager() {
        blemanager.stop();
    }


    /**
     * Ringing and off-hook pause the player and the progress ticks but leave playState at play, so
     * a return to idle can resume. Example: playing, then a call rings (pause, state still play),
     * then the call ends (idle, player restarts).
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    RBQLog.i("onCallStateChanged: 电话闲置");
                    if (playState == PlayState.play) {
                        RBQLog.i("onCallStateChanged: 执行play");
                        mediaPlayer.start();
                        playPressRun.start();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    RBQLog.i("onCallStateChanged: 电话铃响");
                    if (playState == PlayState.play) {
                        RBQLog.i("onCallStateChanged: 执行pause");
                        playPressRun.stop();
                        mediaPlayer.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (playState == PlayState.play) {
                        RBQLog.i("onCallStateChanged: 执行pause");
                        playPressRun.stop();
                        mediaPlayer.pause();
                    }
                    break;
            }

        }
    };


    /**
     * Pending alarm messages are removed first, so none fire during teardown.
     */
    protected void release(Context context) {
        handler.removeCallbacksAndMessages(null);
        // The scan cycle, the cache polling and the progress ticks repost themselves, so they are
        // stopped before the receivers and the player they use go.
        blemanager.stop();
        getDeviceDataRun.stopObtain();
        playPressRun.stop();
        BleDevicesScanner.getInstance().stop(context);
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(remoteControlReceiver);
        unRegisteredBondCallback();
        A2dpUtils.getInstance().unRegisterA2dpServiceConnStatedListener(this);
        // Drops every light and GATT connection held by LightsUtils, so no connection outlives the
        // service.
        LightsUtils.getInstance().simpleRemoveAllGattAndLight();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The session callback is detached before deactivation and release, so no media button
        // reaches playback methods after the player is gone.
        mediaSessionCompat.setCallback(null);
        mediaSessionCompat.setActive(false);
        mediaSessionCompat.release();
        // InLuxHelper forwards nothing to a destroyed service, so it cannot start its loops again.
        mThis = null;
    }

    @Override
    public void onDestroy() {
        release(this);
    }


    /**
     * nil means no track is prepared yet; play, pause and stop follow the transitions in
     * PlayOrPause. Starts as nil.
     */
    protected PlayState playState = PlayState.nil;

    protected PlayState getPlayState() {
        RBQLog.i("getPlayState: 获取播放状态为：" + playState);
        return playState;
    }

    /**
     * 获取当前音乐
     */
    protected MusicMedia getCurrentMusic() {
        // Returns null when the list is empty or when position is beyond its end, for example
        // after the list has shrunk; the play and skip methods rely on this check to do nothing.
        if (MusicUtils.getInstance().isEmpty()) {
            return null;
        }
        if (position >= MusicUtils.getInstance().size()) {
            return null;
        }
        return MusicUtils.getInstance().getMusics().get(position);
    }

    /**
     * 获取上一首音乐
     */
    protected int getPrevious() {
        synchronized (InLuxService.class) {
            RBQLog.i("播放上一首");


            // Wraps backwards: in a list of 5, position 0 becomes 4, and position 3 becomes 2. Its
            // caller PlayPrevious first checks that a current track exists, so the list is not
            // empty here.
            if (position <= 0) {
                position = MusicUtils.getInstance().size() - 1;
            } else {
                position--;
            }

            if (positionChanageListener != null) {
                positionChanageListener.onMusicPositionChanage(position);
            }

            return position;
        }
    }

    /**
     * 获取下一首音乐
     */
    protected int getNext() {
        synchronized (InLuxService.class) {
            RBQLog.i("播放下一首");


            // Wraps forwards: in a list of 5, position 4 becomes 0, and any position past the end
            // also becomes 0.
            if (position >= MusicUtils.getInstance().size() - 1) {
                position = 0;
            } else {
                position++;
            }

            if (positionChanageListener != null) {
                positionChanageListener.onMusicPositionChanage(position);
            }

            return position;
        }
    }

    /**
     * 获取当前播放位置
     */
    protected synchronized int getCurrentPosition() {
        return position;
    }

    /**
     * 播放和暂停
     */
    protected void PlayOrPause() {
        // Acts as a state machine: nil goes to play and prepares the current track, play goes to
        // pause, and pause goes back to play by resuming without re-preparing. Listeners are
        // notified before the player acts, and nothing happens when there is no current track.
        if (getCurrentMusic() == null) {
            return;
        }
        if (playState == PlayState.nil) {
            playState = PlayState.play;
            if (playCallBack != null)
                playCallBack.onMusicPlayStateChanage(playState);
            if (positionChanageListener != null)
                positionChanageListener.onMusicStateChanage(playState);
            // The sound starts later, in onPrepared, once the async prepare completes.
            prepareMusic(getCurrentPosition());
        } else if (playState == PlayState.play) {
            playState = PlayState.pause;
            if (playCallBack != null)
                playCallBack.onMusicPlayStateChanage(playState);
            if (positionChanageListener != null)
                positionChanageListener.onMusicStateChanage(playState);
            playPressRun.stop();
            mediaPlayer.pause();
        } else if (playState == PlayState.pause) {
            playState = PlayState.play;
            if (playCallBack != null)
                playCallBack.onMusicPlayStateChanage(playState);
            if (positionChanageListener != null)
                positionChanageListener.onMusicStateChanage(playState);
            // Resuming restarts the existing prepared player, so playback continues from where it
            // was paused.
            playPressRun.start();
            mediaPlayer.start();
        } else if (playState == PlayState.stop) {
            // In the stop state, stop is announced again and the player is stopped again.
            playState = PlayState.stop;
            if (playCallBack != null)
                playCallBack.onMusicPlayStateChanage(playState);
            if (positionChanageListener != null)
                positionChanageListener.onMusicStateChanage(playState);
            playPressRun.stop();
            mediaPlayer.stop();
        }
    }

    /**
     * 播放下一首
     */
    protected void PlayNext() {
        // Always switches to play and prepares the next track, even when paused; getNext moves
        // position before prepareMusic reads it. Example with 3 tracks: position 2 wraps to 0.
        if (getCurrentMusic() == null) {
            return;
        }

        playState = PlayState.play;
        if (playCallBack != null)
            playCallBack.onMusicPlayStateChanage(playState);
        if (positionChanageListener != null)
            positionChanageListener.onMusicStateChanage(playState);
        prepareMusic(getNext());
    }

    /**
     * 播放上一首
     */
    protected void PlayPrevious() {
        if (getCurrentMusic() == null) {
            return;
        }

        playState = PlayState.play;
        if (playCallBack != null)
            playCallBack.onMusicPlayStateChanage(playState);
        if (positionChanageListener != null)
            positionChanageListener.onMusicStateChanage(playState);
        prepareMusic(getPrevious());
    }

    /**
     * 直接播放指定position的音乐
     */
    protected void PlayAtIndex(int position) {

        // An index at or beyond the list size is ignored with no change to state or position.
        if (position >= MusicUtils.getInstance().size())
            return;
        this.position = position;
        if (positionChanageListener != null)
            positionChanageListener.onMusicPositionChanage(this.position);
        playState = PlayState.play;
        if (playCallBack != null)
            playCallBack.onMusicPlayStateChanage(playState);
        if (positionChanageListener != null)
            positionChanageListener.onMusicStateChanage(playState);
        prepareMusic(getCurrentPosition());
    }

    /**
     * reset returns the player to idle, which setDataSource needs before it can be called again.
     * The parameter shadows the field, and every caller passes the updated field value, so the
     * track opened and the track reported to playCallBack are the same one.
     */
    protected void prepareMusic(int position) {
        synchronized (InLuxService.class) {
            mediaPlayer.reset();
            String uri = MusicUtils.getInstance().getMusics().get(position).getUri();
            Uri u = Uri.parse(uri);
            try {
                mediaPlayer.setDataSource(mThis, u);
                if (playCallBack != null && getCurrentMusic() != null) {
                    playCallBack.onMusicInfoChanage(getCurrentMusic()); // 当前音乐信息变动
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A track that cannot be opened is not prepared: the state goes back to nil, so
                // nothing shows it as playing and the next play opens it again.
                playState = PlayState.nil;
                if (playCallBack != null)
                    playCallBack.onMusicPlayStateChanage(playState);
                if (positionChanageListener != null)
                    positionChanageListener.onMusicStateChanage(playState);
                return;
            }
            // Prepares off the calling thread; playback starts in onPrepared when preparation
            // finishes.
            mediaPlayer.prepareAsync();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (InLuxService.class) {
            playPressRun.start();
            mediaPlayer.start();
        }

    }


    /**
     * Ignores everything except key-up events, and the keys it recognizes are only logged;
     * playback changes from buttons come through mediaSessionCallback.
     */
    public class RemoteControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    RBQLog.i("KeyEvent:KEYCODE_MEDIA_NEXT");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    RBQLog.i("KeyEvent:KEYCODE_MEDIA_PREVIOUS");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    RBQLog.i("KeyEvent:KEYCODE_MEDIA_PLAY");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    RBQLog.i("KeyEvent:KEYCODE_MEDIA_PAUSE");
                    break;
            }
        }
    }

    /**
     * Only onMediaButtonEvent changes playback; the other overrides call super and log.
     */
    private MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            super.onCommand(command, extras, cb);
            RBQLog.i("onCommand");
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            String action = mediaButtonIntent.getAction();
            if (action != null && action.equals(Intent.ACTION_MEDIA_BUTTON)) {
                try {
                    KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    if (keyEvent != null) {
                        int keyAction = keyEvent.getAction();
                        int keyCode = keyEvent.getKeyCode();
                        // PlayOrPause toggles, so PLAY calls it only when not playing and PAUSE
                        // only when playing.
                        if (keyAction == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) { // 播放
                            RBQLog.i("KeyEvent:播放");
                            if (playState != PlayState.play) PlayOrPause();
                        } else if (keyAction == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) { // 暂停
                            RBQLog.i("KeyEvent:暂停");
                            if (playState == PlayState.play) PlayOrPause();
                        } else if (keyAction == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) { //上一首
                            RBQLog.i("KeyEvent:上一首");
                            PlayPrevious();
                        } else if (keyAction == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) { // 下一首
                            RBQLog.i("KeyEvent:下一首");
                            PlayNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The default handling also passes the key to onPlay, onPause and the skip callbacks
            // below, which only log, so each button changes playback only once.
            return super.onMediaButtonEvent(mediaButtonIntent);
        }

        @Override
        public void onPlay() {
            super.onPlay();
            RBQLog.i("onPlay");
        }

        @Override
        public void onPause() {
            super.onPause();
            RBQLog.i("onPause");
        }

        @Override
        public void onStop() {
            super.onStop();
            RBQLog.i("onStop");
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            RBQLog.i("onSkipToPrevious");
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            RBQLog.i("onSkipToNext");
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (InLuxService.class) {
            PlayNext();
        }

    }

    /**
     * Returns the first saved auto-connect light, in the list's order, that has auto_conn set to
     * 1, has no light object yet, has a device known to LightsUtils, and is neither connecting nor
     * connected. Any exception prints and yields null, the same result as no match.
     */
    private synchronized BluetoothDevice getDevice() {
        try {
            for (int i = 0; i < AutoLightUtils.getInstance().getAutoConnLights().size(); i++) {
                AutoConnLight autoConnLight = AutoLightUtils.getInstance().getAutoConnLights().get(i);
                if (autoConnLight.getAuto_conn() == 1) { // 开关位为1才开始连接设备
                    String mac = autoConnLight.getMac();

                    if (LightsUtils.getInstance().getLightByAddress(mac) == null) {
                        BluetoothDevice device = LightsUtils.getInstance().getDeviceByAddress(mac);
                        if (device != null) {
                            boolean isConning = LightsUtils.getInstance().isConningByDevice(device);
                            boolean isConned = LightsUtils.getInstance().isConnedByDevice(device);

                            if (!isConning && !isConned) { // 不在正在连接,也不在已经连接才开始连接流程
                                return device;
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public void onScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        synchronized (InLuxService.class) {
            if (ScannerModeSwitchUtils.getInstance().isBle()) {
                BluetoothDevice f = BleDevicesScanner.getInstance().bleDeviceFilter(device, rssi, scanRecord);
                if (f != null)
                    TempCacheDevices.getInstance().addDeviceToCache(f);
            }
        }
    }

    /**
     * Both A2DP callbacks only log; nothing in the service depends on the proxy's state.
     */
    @Override
    public void onA2dpServiceConnected(int profile, BluetoothProfile proxy) {
        RBQLog.i("onA2dpServiceConnected: 服务中---A2dp服务连接");
    }

    @Override
    public void onA2dpServiceDisconnected(int profile) {
        RBQLog.i("onA2dpServiceConnected: 服务中---A2dp服务断开");
    }


    /**
     * Created in onCreate; executeHandler posts alarm messages through it.
     */
    private MyHandler handler;
    /**
     * Message code for alarm messages sent by executeHandler.
     */
    private static final int ALARM = 1000; // 时钟提示框
    /**
     * Static with a weak reference to the service, so queued messages do not keep a destroyed
     * service alive; a message arriving after the service is gone is dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<android.app.Service> mWeakReference;

        MyHandler(android.app.Service service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            android.app.Service service = mWeakReference.get();
            if (service == null) return;

            switch (msg.what) {
                case ALARM:
                    Alarm alarm = (Alarm) msg.obj;
                    // The identifier chooses the action: turn all lights on, turn all lights off,
                    // or open the alarm dialog for one of three keys, passing the key and the
                    // alarm id. Other identifiers do nothing.
                    switch (alarm.getIdentifier()) {
                        case "onLightKey": // 亮灯
                            LightsUtils.getInstance().OnAllLight();
                            break;
                        case "offLightKey": // 熄灯
                            LightsUtils.getInstance().OffAllLight();
                            break;
                        case "alarm1Key": // 提示框1
                        case "alarm2Key": // 提示框2
                        case "alarm3Key": // 提示框3
                            Intent intent = new Intent();
                            intent.setClass(service, AlarmDialogActivity.class);
                            intent.putExtra("alarmKey", alarm.getIdentifier());
                            intent.putExtra(AlarmUtils.ALARM_ID, alarm.getId());
                            // Needed because startActivity is called from a service Context, not
                            // from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            service.startActivity(intent);
                            break;
                    }
                    break;
            }


        }
    }

    /**
     * Only alarms that are switched on are posted; the message runs on the handler's looper, where
     * MyHandler acts on it.
     */
    protected void executeHandler(Alarm alarm) {
        if (alarm.isAlarmOn()) {
            Message message = handler.obtainMessage();
            message.what = ALARM;
            message.obj = alarm;
            message.sendToTarget();
        }
    }

    /**
     * A plain Binder with no extra members, returned by onBind to every client.
     */
    public class MyBinder extends Binder {
        MyBinder() {
        }
    }
}
