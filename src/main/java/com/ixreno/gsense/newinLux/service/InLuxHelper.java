/*
 * Forwards playback, alarm, notification and Bluetooth scan calls from a lazily created singleton
 * to InLuxService.getInstance(). Each method checks that instance for null first. When it is
 * missing, the method returns a fixed fallback instead of calling through: nothing for void
 * methods, null for the current track, PlayState.nil for the state, -1 for the position and false
 * for the scan checks. Callers can therefore use the helper before the service exists. Any
 * register call made then is dropped, though, and must be repeated once the service is up.
 */
package com.ixreno.gsense.newinLux.service;

import com.ixreno.gsense.newinLux.audio.PlayState;
import com.ixreno.gsense.newinLux.audio.onMusicPlayPositionChanageListener;
import com.ixreno.gsense.newinLux.audio.onMusicPlayStatusChanageListener;
import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.bean.MusicMedia;
import com.ixreno.gsense.newinLux.ble.BleScaneStatusChanage;
import com.ixreno.gsense.newinLux.spp.BlueScaneStatusChanage;

public class InLuxHelper {
    private static InLuxHelper instance;
    private InLuxHelper(){

    }
    /**
     * The instance is created on the first call and reused afterwards. The helper holds no state
     * of its own, so every answer comes from the service at call time.
     */
    public static InLuxHelper getInstance(){
        if (instance == null)
            instance = new InLuxHelper();
        return instance;
    }

    public void PlayAtIndex(int index) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().PlayAtIndex(index);
    }

    public void registeredPlayCallBack(onMusicPlayStatusChanageListener callBack) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().registeredPlayCallBack(callBack);
    }

    /**
     * No callback is passed here, so which callback gets removed is decided by the service.
     */
    public void unRegisteredPlayCallBack() {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().unRegisteredPlayCallBack();
    }

    public MusicMedia getCurrentMusic() {
        if (InLuxService.getInstance() == null) return null;
        return InLuxService.getInstance().getCurrentMusic();
    }

    public void PlayPrevious() {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().PlayPrevious();
    }

    public PlayState getPlayState() {
        // PlayState.nil stands for "no service"; compare against it before treating the result as
        // a real player state.
        if (InLuxService.getInstance() == null) return PlayState.nil;
        return InLuxService.getInstance().getPlayState();
    }

    public void PlayOrPause() {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().PlayOrPause();
    }

    public void PlayNext() {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().PlayNext();
    }

    public int getCurrentPosition() {
        // -1 is returned when no service exists; otherwise the service's own position is returned
        // unchanged.
        if (InLuxService.getInstance() == null) return -1;
        return InLuxService.getInstance().getCurrentPosition();
    }

    public void registeredPositionChanageListener(onMusicPlayPositionChanageListener listener) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().registeredPositionChanageListener(listener);
    }

    public void unRegisteredPositionChanageListener() {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().unRegisteredPositionChanageListener();
    }


    /**
     * The alarm is passed through as given; when the service is missing it is dropped, not queued.
     */
    public void executeHandler(Alarm alarm) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().executeHandler(alarm);
    }

    public void sendNotify() {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().sendNotify();
    }

    /**
     * BLE scan listeners use this pair, while classic scan listeners from the spp package use
     * registerBlueScaneChanage; each unregister takes the same object back.
     */
    public void registerScaneChanage(BleScaneStatusChanage chanage) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().registerScaneChanage(chanage);
    }

    public void unRegisterScaneChanage(BleScaneStatusChanage chanage) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().unRegisterScaneChanage(chanage);
    }

    public void registerBlueScaneChanage(BlueScaneStatusChanage chanage) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().registerBlueScaneChanage(chanage);
    }

    public void unRegisterBlueScaneChanage(BlueScaneStatusChanage chanage) {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().unRegisterBlueScaneChanage(chanage);
    }

    public void startBleManager() {
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().startBleManager();
    }

    public void stopBleManager(){
        if (InLuxService.getInstance() == null) return;
        InLuxService.getInstance().stopBleManager();
    }

    /**
     * Both scan checks answer false when the service is missing, the same answer as an idle
     * scanner.
     */
    public boolean isScan() {
        if (InLuxService.getInstance() == null) return false;
        return InLuxService.getInstance().isScan();
    }

    public boolean isDiscovering() {
        if (InLuxService.getInstance() == null) return false;
        return InLuxService.getInstance().isDiscovering();
    }
}
