/*
 * Opens an RFCOMM socket to one device on the SPP service UUID from a background thread and, once
 * connected, hands its input and output streams to ReadCommandThread and SendCommandThread.
 * setDevice picks the device and resets state, and Start launches the worker. Stop or Close tear
 * down the socket together with both stream workers and the device's light and GATT entries.
 * Results reach the optional SocketCallBack from the worker thread.
 */
package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.data.UuidInfo;

public class ConnSocketThread implements Runnable {

	private Thread thread;
	private boolean isStart = false;
	private BluetoothSocket mSocket;
	private BluetoothDevice mDevice;
	private static ConnSocketThread instance;
	public static final String TAG = ConnSocketThread.class.getSimpleName();
	private SppFlow.SocketCallBack socketCallBack;
	
	public void setSocketCallBack(SppFlow.SocketCallBack socketCallBack) {
		this.socketCallBack = socketCallBack;
	}

	private ConnSocketThread() {
	}

	public static ConnSocketThread getInstance() {
		if (instance == null) {
			instance = new ConnSocketThread();
		}
		return instance;
	}

	public boolean isStart() {
		return isStart;
	}

	/**
	 * Three cases. Connected to the same device keeps everything. Connected to another device
	 * closes first and then swaps. Not connected swaps only a different device and always closes,
	 * leaving a fresh state for Start.
	 */
	public synchronized ConnSocketThread setDevice(BluetoothDevice mDevice) {
		if (isConned()) {
			if (isCurrentDevice(mDevice)) {
				Log.i(TAG, "setDevice: 设备已连接");
			} else {
				Log.i(TAG, "setDevice: 当前连接的不是该设备");
				Close();
				this.mDevice = mDevice;
				this.isStart=false;
			}
		} else {
			if(!isCurrentDevice(mDevice)){
				this.mDevice=mDevice;
			}
			this.isStart = false;
			Close();
		}
		return this;
	}

	public synchronized boolean isAliveConned() {
		return this.mDevice != null && this.mSocket != null
				&& this.mSocket.isConnected();
	}

	public synchronized boolean isCurrentDevice(BluetoothDevice mDevice) {
		if (this.mDevice == null) {
			return false;
		}
		if (this.mDevice.equals(mDevice)) {
			return true;
		}
		return false;
	}

	public synchronized boolean isConned() {
		if (this.mSocket == null) {
			return false;
		}
		return this.mSocket.isConnected();
	}

	public synchronized BluetoothDevice getCurrentDevice() {
		if (this.mDevice == null) {
			return null;
		}
		return this.mDevice;
	}

	/**
	 * Does not check mDevice: with no device, both loops in run are skipped and onSocketConnFinish
	 * fires with null.
	 */
	public synchronized void Start() {
		Log.i(TAG, "执行前isStart:" + this.isStart);
		if (this.isStart) {
			return;
		}
		if (this.thread != null) {
			thread.interrupt();
			this.thread = null;
		}
		this.isStart = true;
		if (this.thread == null) {
			this.thread = new Thread(this);
			thread.start();
		}
		Log.i(TAG, "ConnSocketThread开始执行");
	}

	public synchronized void Stop() {
		if (!this.isStart) {
			return;
		}
		this.isStart = false;
		Close();
		Log.i(TAG, "ConnSocketThread停止执行");
	}

	/**
	 * Clears isStart in finally even when a close throws, so the next Start can run.
	 */
	public void Close() {
		try {
			if (this.mDevice != null) {
				LightsUtils.getInstance().removeLightAndGattByDevice(mDevice);
			}
			SendCommandThread.getInstance().Stop();
			ReadCommandThread.getInstance().Stop();
			if (this.mSocket != null) {
				mSocket.close();
				mSocket = null;
			}
			if (thread != null) {
				this.thread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.isStart = false;
		}
	}

	@Override
	public void run() {
		try {
			while (this.mDevice != null && this.isStart && this.mSocket == null) {
				// 创建Socket
				Log.i(TAG, "initSocket: 尝试创建Socket");
				this.mSocket = this.mDevice
						.createRfcommSocketToServiceRecord(UuidInfo.SPP_UUID
								.getValue());
				Thread.sleep(300);
			}
		} catch (Exception e) {
			Log.i(TAG, "mSocket创建发生异常");
			this.isStart = false;
			if(this.socketCallBack!=null){
				this.socketCallBack.onSocketCreateError(mDevice);
			}
		}
		boolean isConned = false;
		try {
			while (this.mDevice != null && this.isStart
					&& this.mSocket != null && !isConned) {
				// 连接Socket
				this.mSocket.connect();
				isConned = this.mSocket.isConnected();
				Log.i(TAG, "Socket是否连接成功" + isConned);
				if (isConned) {
					ReadCommandThread.getInstance().Start(
							this.mSocket.getInputStream());
					SendCommandThread.getInstance().Start(
							this.mSocket.getOutputStream());
				}
				Thread.sleep(300);
			}
			// Reached after success and also after a stop or a socket create error, since both
			// leave isStart false and skip the loop, so Finish alone does not mean connected.
			if(this.socketCallBack!=null){
				socketCallBack.onSocketConnFinish(mDevice);
			}
		} catch (Exception e) {
			Log.i(TAG, "连接Socket发生错误");
			this.isStart = false;
			if(this.socketCallBack!=null){
				socketCallBack.onSocketConnError(mDevice);
			}
		}
	}

}
