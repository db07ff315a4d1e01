/*
 * Callback that BlueToothUtils.OpenBlueTooth invokes through onOpenBlueTooth.
 */
package com.ixreno.gsense.newinLux.spp;

public interface BlueToothCalllBack {
    void onOpenBlueTooth();
}
