/*
 * Drives Bluetooth pairing for one device on a background thread through one shared instance.
 * Callers choose the device with setDevice and then call Start. The worker repeats the pairing
 * steps every 300 ms until one of them succeeds or Stop clears isStart. unBond removes a bond and
 * also clears isStart.
 */
package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

public class BondThread implements Runnable {

	private Thread thread;
	private boolean isStart = false;
	private BluetoothDevice mDevice;
	private static BondThread instance;
	private static final String TAG = BondThread.class.getSimpleName();

	private BondThread() {

	}

	public static BondThread getInstance() {
		if (instance == null) {
			instance = new BondThread();
		}
		return instance;
	}

	public boolean isStart() {
		return this.isStart;
	}
	
	public boolean isConning(BluetoothDevice mDevice){
		if(this.mDevice==null){
			return false;
		}
		return this.mDevice.equals(mDevice)&&this.isStart;
	}

	/**
	 * Replaces the device only while no worker runs, and only when none is held yet or the given
	 * device has no bond; otherwise the old device stays. Returning this allows
	 * setDevice(d).Start().
	 */
	public synchronized BondThread setDevice(BluetoothDevice mDevice) {
		if (this.mDevice == null||mDevice.getBondState()==BluetoothDevice.BOND_NONE) {
			if(!isStart){
				this.mDevice = mDevice;
				Log.i(TAG, "setDevice执行，设备名称:"+mDevice.getName());
			}
		}
		return this;
	}

	public synchronized void Start() {
		Log.i(TAG, "调用BondThread的Start");
		if (!isStart && mDevice != null) {
			if (thread != null) {
				// An earlier worker is interrupted so that its sleep throws and it exits; its
				// finally block then sees it is no longer the current thread and leaves isStart
				// alone.
				thread.interrupt();
				thread = null;
			}
			this.isStart = true;
			thread = new Thread(this);
			thread.start();
			Log.i(TAG, "BondThread开始执行");
		}
	}

	public synchronized void Stop() {
		if (!this.isStart) {
			return;
		}
		this.isStart = false;
		if (thread != null) {
			thread.interrupt();
		}
		Log.i(TAG, "BondThread停止执行");
	}
	
	public synchronized void unBond(BluetoothDevice mDevice){
		try {
			DeviceUtils.getInstance().removeBond(mDevice);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// isStart drops even when removeBond throws.
			this.isStart = false;
		}
	}

	@Override
	public void run() {
		try {
			// 反复设置配对密码、取消配对对话框并发起配对，直到取消或配对成功
			boolean isPinSuccess = false;
			boolean isCancelSuccess = false;
			boolean isCreateBondSuccess = false;
			try {
				while (this.mDevice != null && this.isStart
						&& !isCancelSuccess && !isCreateBondSuccess) {
					// The loop ends once cancelPairingUserInput or createBond reports true, but
					// only after that pass's 300 ms sleep.
					isPinSuccess = DeviceUtils.getInstance().setPin(mDevice,
							"0");
					Log.i(TAG, "设置配对密码是否成功" + isPinSuccess);
					isCancelSuccess = DeviceUtils.getInstance().cancelPairingUserInput(mDevice);
					Log.i(TAG, "取消配对对话框是否成功" + isCancelSuccess);
					isCreateBondSuccess=DeviceUtils.getInstance().createBond(mDevice);
					Log.i(TAG, "进行配对设备");
					Log.i(TAG, "停止线程:" + Thread.currentThread());
					Thread.sleep(300);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// isStart is cleared on every exit so that Start can launch a new loop, unless Start
			// has already launched one in place of this worker.
			synchronized (this) {
				if (this.thread == Thread.currentThread()) this.isStart = false;
			}
		}
	}

}
