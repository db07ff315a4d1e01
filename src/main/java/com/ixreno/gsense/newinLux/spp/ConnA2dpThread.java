/*
 * Retries an A2DP connection to one device on a background thread until it succeeds or is stopped,
 * through one shared instance. The caller sets the device, then calls Start. The optional
 * A2dpCallBack hears onA2dpStart on the caller's thread and onA2dpFinish on the worker.
 */
package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

public class ConnA2dpThread implements Runnable {

	private Thread thread;
	private boolean isStart = false;
	private BluetoothDevice mDevice;
	private static ConnA2dpThread instance;
	private static final String TAG = ConnA2dpThread.class.getSimpleName();
	private SppFlow.A2dpCallBack a2dpCallBack;
	
	public SppFlow.A2dpCallBack getA2dpCallBack() {
		return a2dpCallBack;
	}

	public void setA2dpCallBack(SppFlow.A2dpCallBack a2dpCallBack) {
		this.a2dpCallBack = a2dpCallBack;
	}

	private ConnA2dpThread() {

	}

	public static ConnA2dpThread getInstance() {
		if (instance == null) {
			instance = new ConnA2dpThread();
		}
		return instance;
	}

	public boolean isStart() {
		return this.isStart;
	}
	
	/**
	 * The device is swapped only while idle, and only when none is held or DeviceUtils reports the
	 * given device as not connected.
	 */
	public synchronized ConnA2dpThread setBluetoothDevice(BluetoothDevice mDevice){
		boolean isConned=DeviceUtils.getInstance().isConnected(mDevice);
		Log.i(TAG, "当前设备是否连接 "+isConned);
		if (this.mDevice == null||!isConned) {
			if(!isStart){
				this.mDevice = mDevice;
			}
		}
		return this;
	}

	public synchronized void Start() {
		if (!isStart && mDevice != null) {
			if(thread!=null){
				thread.interrupt();
				thread=null;
			}
			this.isStart=true;
			// Fired under this object's lock before the worker exists, so the callback runs before
			// any connect attempt.
			if(a2dpCallBack!=null){
				a2dpCallBack.onA2dpStart(mDevice);
			}
			if(this.thread==null){
				thread=new Thread(this);
				thread.start();
				Log.i(TAG, "ConnA2dpThread开始执行");
			}
		}
	}

	public synchronized void Stop() {
		if(!this.isStart){
			return;
		}
		this.isStart=false;
		if(thread!=null){
			thread.interrupt();
		}
		Log.i(TAG, "ConnA2dpThread停止执行");
	}

	@Override
	public void run() {
		try {
			boolean isConned = false;
			try {
				while (this.mDevice != null && this.isStart
						&& !isConned) {
					Log.i(TAG,"进入A2dp连接线程:"+Thread.currentThread());
					isConned = A2dpUtils.getInstance().ConnectA2dp(mDevice);
					Log.i(TAG, "a2dp是否连接成功" + this.isStart);
					Log.i(TAG, "停止线程:" + Thread.currentThread());
					Thread.sleep(300);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Every exit, whether success, Stop's interrupt or an exception, clears isStart and
			// reports onA2dpFinish for the stored device.
			this.isStart = false;
			if (a2dpCallBack != null) {
				a2dpCallBack.onA2dpFinish(mDevice);
			}
		}
	}

}
