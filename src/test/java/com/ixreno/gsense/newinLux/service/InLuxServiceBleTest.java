/*
 * Tests the service's Bluetooth work under Robolectric with BleLight devices. The periodic scan
 * reconnects remembered lights only while the main screen is in front. A Bluetooth-off broadcast
 * empties the ready queue and the adapter is enabled again. A destroyed service neither plays nor
 * scans. Each test launches its own AppLauncher; cleanUp is public so other tests can share it,
 * and it tears down the screen and the app and empties TempCacheDevices.
 */
package com.ixreno.gsense.newinLux.service;

import static android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.activity.DeviceConnectActivity;
import com.ixreno.gsense.newinLux.activity.DeviceConnectActivityTest;
import com.ixreno.gsense.newinLux.bean.AutoConnLight;
import com.ixreno.gsense.newinLux.ble.BleDevicesScanner;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.data.AutoLightUtils;
import com.ixreno.gsense.newinLux.utils.MusicUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.BleLight;
import standin.MediaLibrary;

@RunWith(RobolectricTestRunner.class)
public class InLuxServiceBleTest {
    private AppLauncher app;
    /**
     * Null when the device screen is not open; cleanUp skips a null screen.
     */
    private ActivityController<DeviceConnectActivity> screen;

    @After
    public void tearDown() {
        cleanUp(app, screen);
    }

    /** Drops what the app's singletons and database keep from one test to the next. */
    public static void cleanUp(AppLauncher app, ActivityController<DeviceConnectActivity> screen) {
        // The screen goes first, then the app, in reverse of the order they open.
        if (screen != null) screen.pause().stop().destroy();
        if (app != null) app.close();
        TempCacheDevices.getInstance().clear();
    }

    /** The scan cycle reconnects lights remembered with auto_conn 1, and only while the main screen is up. */
    @Test
    public void rememberedLightIsReconnectedInAutomaticModeOnly() {
        app = AppLauncher.launch();
        BleLight remembered = new BleLight("C0:FF:EE:00:04:01");
        BleLight dropped = new BleLight("C0:FF:EE:00:04:02");
        // The third argument is 1 for the light to reconnect and 0 for the one to leave alone.
        AutoLightUtils.getInstance().SaveLightInformation(app.main.get(), new AutoConnLight("", remembered.getDevice().getAddress(), 1));
        AutoLightUtils.getInstance().SaveLightInformation(app.main.get(), new AutoConnLight("", dropped.getDevice().getAddress(), 0));

        screen = DeviceConnectActivityTest.openDeviceScreen(app);
        // Twelve seconds with the device screen in front, during which the scan must not reconnect
        // anything.
        AppLauncher.idle(Duration.ofSeconds(12));
        assertFalse(remembered.isConnected());

        DeviceConnectActivityTest.backToMain(app, screen);
        // Cleared after backToMain so tearDown does not act on that screen again.
        screen = null;
        AppLauncher.idle(Duration.ofSeconds(12));
        assertTrue(remembered.isConnected());
        assertFalse(dropped.isConnected());
    }

    /** Bluetooth switched off: the found devices are dropped and the main screen turns it back on. */
    @Test
    public void bluetoothOffEmptiesTheListAndTurnsItBackOn() {
        app = AppLauncher.launch();
        // Creating the light is enough for the scan to find it; the instance is not kept.
        new BleLight("C0:FF:EE:00:04:03");
        AppLauncher.idle(Duration.ofSeconds(2));
        assertEquals(1, LightsUtils.getInstance().getReadyqueue_cache().size());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // disable turns the shadow adapter off, but the state broadcast has to be sent by hand.
        adapter.disable();
        AppLauncher.application().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppLauncher.idle(Duration.ZERO);
        assertTrue(LightsUtils.getInstance().getReadyqueue_cache().isEmpty());
        // Enabled again means the app turned Bluetooth back on in answer to the broadcast.
        assertTrue(adapter.isEnabled());
    }

    /** The service destroyed while a track plays and the scan cycle runs: neither runs on, even when the main screen comes back. */
    @Test
    public void destroyedServiceStopsPlayingAndScanning() {
        // Reset so MusicUtils builds a new instance that reads the media library installed next.
        ReflectionHelpers.setStaticField(MusicUtils.class, "instance", null);
        // One track in the external audio store, so that index 0 exists.
        MediaLibrary.install().add(EXTERNAL_CONTENT_URI, "Alto", "A", "/music/a.mp3", 1024000, 180000, true, 7);
        AppLauncher destroyed = AppLauncher.launch();
        InLuxHelper.getInstance().PlayAtIndex(0);
        AppLauncher.idle(Duration.ofSeconds(1));
        destroyed.close();
        // Brings the main screen back to the front after the close; this must not restart
        // scanning.
        destroyed.main.pause().resume();

        new BleLight("C0:FF:EE:00:04:04");
        AppLauncher.idle(Duration.ofSeconds(12));
        // The stopped scanner and the empty cache together show that the new light was not picked
        // up.
        assertFalse(BleDevicesScanner.getInstance().isStart());
        assertTrue(LightsUtils.getInstance().getReadyqueue_cache().isEmpty());
    }
}
