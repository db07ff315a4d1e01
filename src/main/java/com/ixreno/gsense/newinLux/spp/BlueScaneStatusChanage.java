/*
 * Listener that BlueDevicesScanner notifies when classic discovery starts and stops.
 */
package com.ixreno.gsense.newinLux.spp;

public interface BlueScaneStatusChanage {
    void onDiscoveringStart(String s);
    void onDiscoveringStop(String s);
}
