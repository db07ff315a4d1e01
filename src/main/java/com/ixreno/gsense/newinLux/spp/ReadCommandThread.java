package com.ixreno.gsense.newinLux.spp;

import android.util.Log;

import java.io.InputStream;
import java.util.Arrays;

public class ReadCommandThread implements Runnable {

	private Thread thread;
	private boolean isStart = false;
	private InputStream mInputStream;
	private static ReadCommandThread instance;
	private static final String TAG = ReadCommandThread.class.getSimpleName();
	private onDataCallBack dataCallBack;
	
	public onDataCallBack getDataCallBack() {
		return dataCallBack;
	}

	public void setDataCallBack(onDataCallBack dataCallBack) {
		this.dataCallBack = dataCallBack;
	}

	private ReadCommandThread() {
	}

	public static ReadCommandThread getInstance() {
		if (instance == null) {
			instance = new ReadCommandThread();
		}
		return instance;
	}

	/**
	 * Ignored while running. Any earlier stream is closed before the new one is kept.
	 */
	public synchronized void Start(InputStream mInputStream) {
		if (this.isStart) {
			return;
		}
		if (this.thread != null) {
			this.thread.interrupt();
			this.thread = null;
		}
		this.isStart = true;
		try {
			if (this.mInputStream != null) {
				this.mInputStream.close();
				this.mInputStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.mInputStream = mInputStream;
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
			Log.i(TAG, "ReadCommandThread开始执行");
		}
	}

	public synchronized void Stop() {
		if (!this.isStart) {
			return;
		}
		this.isStart = false;
		if (this.thread != null) {
			this.thread.interrupt();
		}
		try {
			if (this.mInputStream != null) {
				this.mInputStream.close();
				this.mInputStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "ReadCommandThread停止执行");
	}

	@Override
	public void run() {
		try {
			while (this.isStart) {
				// One 1024-byte buffer is reused across reads. onDataRead receives just the bytes
				// of this read, so a short frame is seen as short.
				byte[] buffer = new byte[1024];
				int count;
				// Reaching end of stream (-1) ends the inner loop. The outer loop then sleeps 200
				// ms and tries again while isStart holds.
				while (this.isStart && mInputStream != null&&(count=mInputStream.read(buffer))!=-1) {
					Log.i(TAG, "{");
					// Logs the first 15 bytes whatever the count read.
					for(int i=0;i<15;i++){
						int value=buffer[i]&0xff;
						Log.i(TAG, "buffer:"+value);
					}
					Log.i(TAG, "}");
					if(this.dataCallBack!=null){
						this.dataCallBack.onDataRead(Arrays.copyOf(buffer, count));
					}
				}
				Thread.sleep(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "ReadCommandThread发生异常");
		} finally {
			// Any exit, including Stop closing the stream, stops this worker and closes the whole
			// connection, unless Start has already handed the session to a new worker: that one is
			// left running. The nested Stop call returns early because isStart is already false.
			boolean isCurrent;
			synchronized (this) {
				isCurrent = this.thread == Thread.currentThread();
				if (isCurrent) this.Stop();
			}
			if (isCurrent) ConnSocketThread.getInstance().Close();
			Log.i(TAG, "ReadCommandThread，发生异常停止");
		}
	}
	
	public interface onDataCallBack{
		
		void onDataRead(byte[] data);
		
	}

}
