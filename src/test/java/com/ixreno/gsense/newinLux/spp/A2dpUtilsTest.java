/*
 * Checks A2dpUtils against Robolectric's adapter: a first proxy is set and obtained, then closed,
 * which should clear the utils' flag, and a second proxy must be obtainable after that. The
 * singleton is reset first so that state from other tests does not count.
 */
package com.ixreno.gsense.newinLux.spp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.ixreno.gsense.newinLux.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The A2DP profile proxy, against Robolectric's Bluetooth adapter. */
@RunWith(RobolectricTestRunner.class)
public class A2dpUtilsTest {

    /** The A2DP service goes away while no one listens: the proxy is dropped and asked for again. */
    @Test
    public void proxyLostWithoutListenersIsAskedForAgain() {
        ReflectionHelpers.setStaticField(A2dpUtils.class, "instance", null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A bare BluetoothA2dp built without a constructor, enough to serve as the returned proxy.
        BluetoothA2dp first = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, first);
        A2dpUtils.getInstance().getProfileProxy(AppLauncher.application());
        assertTrue(A2dpUtils.getInstance().isGetedA2dpService());

        // Closing the proxy should reach the utils' service listener as a disconnect.
        adapter.closeProfileProxy(BluetoothProfile.A2DP, first);
        assertFalse(A2dpUtils.getInstance().isGetedA2dpService());
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        A2dpUtils.getInstance().getProfileProxy(AppLauncher.application());
        assertTrue(A2dpUtils.getInstance().isGetedA2dpService());
    }
}
