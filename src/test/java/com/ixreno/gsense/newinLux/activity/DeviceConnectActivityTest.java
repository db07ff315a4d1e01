/*
 * Each test launches the app, creates BleLight objects with fixed addresses, opens the device
 * screen from the main drawer and checks the list rows, the connection state, the stored
 * auto-connect records and, for one light, the colour it received. The public static helpers open
 * and close the screen through controllers, because Robolectric records started intents rather
 * than launching activities. screen is set to null after backToMain has destroyed it.
 */
package com.ixreno.gsense.newinLux.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.data.AutoLightUtils;
import com.ixreno.gsense.newinLux.service.InLuxServiceBleTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.BleLight;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectActivityTest {
    private AppLauncher app;
    private ActivityController<DeviceConnectActivity> screen;

    @After
    public void tearDown() {
        // Shared with the BLE service tests; it receives both the app and whatever screen is still
        // open.
        InLuxServiceBleTest.cleanUp(app, screen);
    }

    /** The drawer's first entry, "device connection", then the service's scan phase. */
    public static ActivityController<DeviceConnectActivity> openDeviceScreen(AppLauncher app) {
        ListView settings = app.main.get().findViewById(R.id.settingList);
        // Position 0 is the device connection entry. The click only records an intent, which the
        // next lines read back and build by hand.
        settings.performItemClick(null, 0, 0);
        // Main goes through pause and stop, as it would when the new screen covers it.
        app.main.pause().stop();
        ActivityController<DeviceConnectActivity> screen = Robolectric.buildActivity(DeviceConnectActivity.class,
                shadowOf(AppLauncher.application()).getNextStartedActivity()).setup();
        // Two seconds of looper time let the scan deliver the created lights to the list.
        AppLauncher.idle(Duration.ofSeconds(2));
        return screen;
    }

    /** Its back bar, then the main screen resumes. */
    public static void backToMain(AppLauncher app, ActivityController<DeviceConnectActivity> screen) {
        screen.get().findViewById(R.id.back_layout).performClick();
        AppLauncher.idle(Duration.ZERO);
        // The back bar's click does not drive the lifecycle here; the controller tears the screen
        // down, and main is restarted and resumed to match.
        screen.pause().stop().destroy();
        app.main.restart().resume();
    }

    static void tap(ListView list, int position) {
        list.performItemClick(null, position, 0);
        // 100 ms lets connection callbacks posted to the main looper run before the asserts.
        AppLauncher.idle(Duration.ofMillis(100));
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter instead of reading the one on screen, so it
        // reflects the adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void submit(String alias) {
        // Works on the most recently shown dialog. A null alias leaves the text field untouched
        // and just presses the positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (alias != null) ((EditText) dialog.findViewById(R.id.aliasName)).setText(alias);
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void foundLightConnectsTakesColourAliasAndDisconnects() {
        app = AppLauncher.launch();
        BleLight light = new BleLight("C0:FF:EE:00:00:01");
        String mac = light.getDevice().getAddress();
        screen = openDeviceScreen(app);
        ListView list = screen.get().listView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("GSENSE-LIGHT", rowText(list, 0, R.id.deviceName));
        assertEquals(View.GONE, screen.get().scanImage.getVisibility());
        AppLauncher.idle(Duration.ofSeconds(4)); // the cycle's next scan phase shows the spinner
        assertEquals(View.VISIBLE, screen.get().scanImage.getVisibility());

        tap(list, 0);
        // Tapping an unconnected row connects the light and stores it with auto_conn set to 1.
        assertTrue(light.isConnected());
        assertEquals(screen.get().getString(R.string.connecteded), rowText(list, 0, R.id.deviceConnStatus));
        assertEquals(1, AutoLightUtils.getInstance().getAutoConnLightByMac(mac).getAuto_conn());

        // The long-click listener is called directly with a null view, and it opens the alias
        // dialog that submit fills in.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        submit("Desk");
        assertEquals("Desk", rowText(list, 0, R.id.deviceAliasName));

        // Back to the main screen: a tap on the RGB page's colour ring (its red point) reaches the light.
        backToMain(app, screen);
        screen = null;
        View ring = app.main.get().findViewById(R.id.ColorPickerView);
        // Down and up at the same point, two pixels inside the right edge at mid-height. Cold plus
        // warm being 0 then shows that the white channels are off.
        AppLauncher.touch(ring, ring.getWidth() - 2, ring.getHeight() / 2f, ring.getWidth() - 2, ring.getHeight() / 2f);
        assertEquals(0xFFFF0000, light.getColor());
        assertEquals(0, light.getCold() + light.getWarm());

        screen = openDeviceScreen(app);
        list = screen.get().listView;
        tap(list, 0);
        // Tapping a connected row asks for confirmation. Accepting disconnects the light and sets
        // auto_conn to 0, but the stored record remains.
        submit(null);
        assertFalse(light.isConnected());
        assertEquals(0, LightsUtils.getInstance().getLightSize());
        assertEquals(0, AutoLightUtils.getInstance().getAutoConnLightByMac(mac).getAuto_conn());
    }

    @Test
    public void atMostSixLightsConnectAndOneCanStillBeDropped() {
        app = AppLauncher.launch();
        BleLight[] lights = new BleLight[7];
        for (int i = 0; i < 7; i++) lights[i] = new BleLight("C0:FF:EE:00:01:0" + i);
        screen = openDeviceScreen(app);
        ListView list = screen.get().listView;
        assertEquals(7, list.getAdapter().getCount());
        // Seven taps: the first six connect, and the seventh is refused with a toast and leaves no
        // connection in progress.
        for (int i = 0; i < 7; i++) tap(list, i);
        assertEquals(6, LightsUtils.getInstance().getLightSize());
        assertFalse(LightsUtils.getInstance().isConning());
        for (int i = 0; i < 6; i++) assertTrue(lights[i].isConnected());
        assertFalse(lights[6].isConnected());
        assertEquals("连接设备数量不能超过6个", ShadowToast.getTextOfLatestToast());
        // At six, a connected light can still be disconnected.
        tap(list, 0);
        submit(null);
        assertEquals(5, LightsUtils.getInstance().getLightSize());
    }

    @Test
    public void blankAliasIsStoredEmpty() {
        app = AppLauncher.launch();
        BleLight light = new BleLight("C0:FF:EE:00:02:01");
        screen = openDeviceScreen(app);
        ListView list = screen.get().listView;
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        submit("Desk");
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Whitespace only, entered after a real alias, is stored as an empty string, and the row
        // falls back to the no-alias text instead of keeping the old name.
        submit("   ");
        assertEquals("", AutoLightUtils.getInstance().getAutoConnLightByMac(light.getDevice().getAddress()).getName());
        assertEquals(screen.get().getString(R.string.NoAlias), rowText(list, 0, R.id.deviceAliasName));
    }

    @Test
    public void deviceWithoutLightServiceIsRefused() {
        app = AppLauncher.launch();
        // Built with a different name and the flag false; the asserts below show that the app
        // refuses such a device.
        BleLight other = new BleLight("C0:FF:EE:00:03:01", "GSENSE-X", false);
        screen = openDeviceScreen(app);
        ListView list = screen.get().listView;
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        assertTrue(LightsUtils.getInstance().isNoCompanyLight(other.getDevice()));
        // The GATT connection opened to the refused device is closed, and the device is neither
        // added nor remembered.
        assertTrue(shadowOf(shadowOf(other.getDevice()).getBluetoothGatts().get(0)).isClosed());
        assertEquals(0, LightsUtils.getInstance().getLightSize());
        assertNull(AutoLightUtils.getInstance().getAutoConnLightByMac(other.getDevice().getAddress()));
        // After eight more seconds of scanning, the refused device is no longer in the list.
        AppLauncher.idle(Duration.ofSeconds(8));
        assertEquals(0, list.getAdapter().getCount());
    }
}
