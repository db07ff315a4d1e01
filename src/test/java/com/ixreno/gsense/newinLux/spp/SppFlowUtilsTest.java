package com.ixreno.gsense.newinLux.spp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.DeviceConnectActivity;
import com.ixreno.gsense.newinLux.bean.Light;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.service.ScannerModeSwitchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SppLight;

/**
 * A classic Bluetooth (SPP) light, found, bonded and driven from the device screen in
 * scanner mode 2, against the stand-in light.
 */
@RunWith(RobolectricTestRunner.class)
public class SppFlowUtilsTest {
    private static final String ADDRESS = "00:15:83:00:10:01";
    /** R, G, B and W, no cold white. */
    private static final byte[] CHANNELS = {1, 1, 1, 0, 1};
    /** [SG,VG,SC,VC,SB,VB,SR,VR,SW,VW]: green at 200, red at 50. */
    private static final byte[] STATE = {1, (byte) 200, 0, 0, 0, 0, 1, 50, 0, 0};

    private AppLauncher app;
    private ActivityController<DeviceConnectActivity> screen;
    private SppLight light;

    @After
    public void closeLink() throws Exception {
        ConnSocketThread.getInstance().Close();
        BondThread.getInstance().Stop();
        List<String> workers = Arrays.asList(BondThread.class.getName(), ConnSocketThread.class.getName(),
                ReadCommandThread.class.getName(), SendCommandThread.class.getName());
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> workers.contains(frame.getClassName())));
        if (screen != null) screen.destroy();
        if (app != null) app.close();
        ScannerModeSwitchUtils.getInstance().setScannerMode(ScannerModeSwitchUtils.BlueTooth4);
    }

    @Test
    public void foundLightIsBondedConnectedColouredAndDisconnected() throws Exception {
        ListView list = connect();
        Light connected = LightsUtils.getInstance().getLightByAddress(ADDRESS);
        assertTrue(connected.getR() && connected.getG() && connected.getB() && connected.getW());
        assertFalse(connected.getC());

        // the RGB page's brightness bar: a tap half way along it
        SeekBar bar = app.main.get().findViewById(R.id.rgbseekbar);
        AppLauncher.touch(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() / 2f, bar.getHeight() / 2f);
        await(() -> Arrays.equals(connected.getSVRGBCWByBytes(), light.state()));
        assertTrue(connected.getSR() && connected.getSG() && connected.getSB());
        assertFalse(Arrays.equals(STATE, light.state()));

        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await(() -> !light.isOpen());
        assertFalse(ConnSocketThread.getInstance().isConned());
        assertEquals(0, LightsUtils.getInstance().getLightSize());
    }

    @Test
    public void shortOrUnknownReplyIsDroppedAndTheLinkStays() throws Exception {
        connect();
        light.send(new byte[]{0x02, 0x03, 1, 9});
        light.send(new byte[]{0x07, 0x01});
        // the app has read the unknown frame, so it is done with the short one
        Light connected = LightsUtils.getInstance().getLightByAddress(ADDRESS);
        assertArrayEquals(STATE, connected.getSVRGBCWByBytes());

        byte[] blue = {0, 0, 0, 0, 1, 120, 0, 0, 0, 0};
        light.send(new byte[]{0x02, 0x03, 0, 0, 0, 0, 1, 120, 0, 0, 0, 0});
        await(() -> Arrays.equals(blue, connected.getSVRGBCWByBytes()));
        assertTrue(ConnSocketThread.getInstance().isConned());
    }

    /** Stop and Start again before the old read and send workers have ended: the new ones keep running. */
    @Test
    public void quickRestartOfTheWorkersKeepsTheNewOnes() throws Exception {
        connect();
        ReadCommandThread reader = ReadCommandThread.getInstance();
        SendCommandThread sender = SendCommandThread.getInstance();
        Thread oldReader = ReflectionHelpers.getField(reader, "thread");
        Thread oldSender = ReflectionHelpers.getField(sender, "thread");
        PipedOutputStream light = new PipedOutputStream();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // holding both locks, the old workers can only end once the new ones have started
        synchronized (reader) {
            synchronized (sender) {
                reader.Stop();
                reader.Start(new PipedInputStream(light));
                sender.Stop();
                sender.Start(sent);
            }
        }
        oldReader.join(5000);
        oldSender.join(5000);

        byte[] blue = {0, 0, 0, 0, 1, 120, 0, 0, 0, 0};
        light.write(new byte[]{0x02, 0x03, 0, 0, 0, 0, 1, 120, 0, 0, 0, 0});
        Light connected = LightsUtils.getInstance().getLightByAddress(ADDRESS);
        await(() -> Arrays.equals(blue, connected.getSVRGBCWByBytes()));
        sender.sendCommand(new byte[]{0x02, 0x02});
        await(() -> Arrays.equals(new byte[]{0x02, 0x02}, sent.toByteArray()));
    }

    /**
     * From the app's start to a connected light: mode 2, the device screen from the drawer, the
     * discovery broadcasts, a tap on the listed light, its bond broadcast and the light's replies.
     */
    private ListView connect() throws Exception {
        app = AppLauncher.launch();
        // Nothing in the app switches to classic Bluetooth (the service's start sets mode 1), so
        // this is the one setup step.
        ScannerModeSwitchUtils.getInstance().setScannerMode(ScannerModeSwitchUtils.BlueTooth2);
        shadowOf((ListView) app.main.get().findViewById(R.id.settingList)).performItemClick(0);
        Intent open = shadowOf(AppLauncher.application()).getNextStartedActivity();
        screen = Robolectric.buildActivity(DeviceConnectActivity.class, open).setup();

        light = new SppLight(ADDRESS, "GSENSE SPP", CHANNELS, STATE);
        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:15:83:00:20:02");
        shadowOf(phone).setName("Phone");
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, light.device));
        AppLauncher.idle(Duration.ofSeconds(1));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ListView list = screen.get().findViewById(R.id.light_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(light.device, list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        await(() -> light.device.getBondState() == BluetoothDevice.BOND_BONDED);
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, light.device));
        await(() -> {
            Light connected = LightsUtils.getInstance().getLightByAddress(ADDRESS);
            return connected != null && Arrays.equals(STATE, connected.getSVRGBCWByBytes());
        });
        return list;
    }

    private static void broadcast(Intent intent) {
        AppLauncher.application().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits at most five seconds for the app's and the light's threads, idling the main looper
     * between looks.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
