/*
 * A stand-in for a classic Bluetooth (SPP) light, not a rebuild of the device. It accepts pairing
 * and, on Robolectric's shared Bluetooth socket, reads the app's serial commands and answers them:
 * [01 01] (status) gets [01 02] and its five channel flags (R,G,B,C,W), [02 02] (values) gets
 * [02 03] and its ten state bytes [SG,VG,SC,VC,SB,VB,SR,VR,SW,VW], [02 01] and ten bytes set that
 * state, [03 01] / [03 02] turn its music mode on / off. It stops when the app closes the link.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.ixreno.gsense.newinLux.data.UuidInfo;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public class SppLight implements Runnable {
    public final BluetoothDevice device;
    private final byte[] channels;
    private final byte[] state;
    private final BluetoothSocket socket;
    private boolean music;
    private volatile boolean open = true;

    public SppLight(String address, String name, byte[] channels, byte[] state) throws IOException {
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        socket = device.createRfcommSocketToServiceRecord(UuidInfo.SPP_UUID.getValue());
        this.channels = channels.clone();
        this.state = state.clone();
        Thread thread = new Thread(this, "SppLight " + address);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized byte[] state() {
        return state.clone();
    }

    /**
     * False once the app has closed its end of the link.
     */
    public boolean isOpen() {
        return open;
    }

    @Override
    public void run() {
        try (DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink())) {
            while (true) {
                int group = in.readUnsignedByte();
                int command = in.readUnsignedByte();
                if (group == 0x01 && command == 0x01) {
                    send(frame(0x01, 0x02, channels));
                } else if (group == 0x02 && command == 0x02) {
                    send(frame(0x02, 0x03, state()));
                } else if (group == 0x02 && command == 0x01) {
                    byte[] values = new byte[state.length];
                    in.readFully(values);
                    synchronized (this) {
                        System.arraycopy(values, 0, state, 0, state.length);
                    }
                } else if (group == 0x03 && (command == 0x01 || command == 0x02)) {
                    music = command == 0x01;
                }
            }
        } catch (IOException e) {
            // the app closed the link (end of stream) or its side went away
        } finally {
            open = false;
        }
    }

    /**
     * Writes one frame to the app in a single write and returns once the app has read it, so two
     * frames never reach the app as one read.
     */
    public void send(byte[] frame) throws IOException {
        OutputStream out = shadowOf(socket).getInputStreamFeeder();
        InputStream appSide = socket.getInputStream();
        synchronized (out) {
            out.write(frame);
            out.flush();
            try {
                for (int i = 0; i < 500 && appSide.available() > 0; i++) Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
    }

    private static byte[] frame(int group, int command, byte[] payload) {
        byte[] frame = new byte[2 + payload.length];
        frame[0] = (byte) group;
        frame[1] = (byte) command;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        return frame;
    }
}
