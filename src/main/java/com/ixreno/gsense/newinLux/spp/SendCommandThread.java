/*
 * Writes queued command byte arrays to the socket's output stream from a background worker,
 * through one shared instance. ConnSocketThread calls Start with the stream once the socket
 * connects. sendCommand only enqueues, and the worker takes at most one command per 200 ms tick,
 * so five queued commands take about a second.
 */
package com.ixreno.gsense.newinLux.spp;

import android.util.Log;

import java.io.OutputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SendCommandThread implements Runnable {

	// The UI thread adds while the worker polls, so the queue is a thread-safe one.
	private Queue<byte[]> commands = new ConcurrentLinkedQueue<>();
	private Thread thread;
	private boolean isStart = false;
	private OutputStream mOutputStream;
	private static SendCommandThread instance;
	public static final String TAG = SendCommandThread.class.getSimpleName();

	private SendCommandThread() {
	}

	public static SendCommandThread getInstance() {
		if (instance == null) {
			instance = new SendCommandThread();
		}
		return instance;
	}

	/**
	 * A second Start while running is ignored and keeps the first stream; otherwise any older
	 * stream is closed before the new one is kept.
	 */
	public synchronized void Start(OutputStream mOutputStream) {
		if (this.isStart) {
			return;
		}
		if (this.thread != null) {
			thread.interrupt();
			this.thread = null;
		}
		this.isStart = true;
		try {
			if (this.mOutputStream != null) {
				this.mOutputStream.close();
				this.mOutputStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.mOutputStream = mOutputStream;
		if (this.thread == null) {
			this.thread = new Thread(this);
			thread.start();
		}
		Log.i(TAG, "SendCommandThread开始执行");
	}

	public synchronized void Stop() {
		if (!this.isStart) {
			return;
		}
		this.isStart = false;
		if (this.thread != null) {
			this.thread.interrupt();
		}
		// Only a running Stop clears the queue, so commands added while stopped stay queued and go
		// out after the next Start.
		if (!this.commands.isEmpty()) {
			this.commands.clear();
		}
		try {
			if (this.mOutputStream != null) {
				this.mOutputStream.close();
				this.mOutputStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "SendCommandThread停止执行");
	}

	/**
	 * Never blocks and never writes; the bytes array is queued as given, not copied.
	 */
	public synchronized void sendCommand(byte[] bytes) {
		this.commands.add(bytes);
	}

	@Override
	public void run() {
		try {
			while (this.isStart) {
				if (this.isStart && !this.commands.isEmpty()) {
					byte[] bytes = commands.poll();
					if (this.isStart && mOutputStream != null && bytes != null) {
						// A write or flush failure throws into the catch, ending the worker and
						// the connection.
						mOutputStream.flush();
						mOutputStream.write(bytes);
						mOutputStream.flush();
					}
				}
				Thread.sleep(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "SendCommandThread发生异常");
		} finally {
			// Any exit, including a write error, clears the queue and closes the whole connection,
			// unless Start has already handed the session to a new worker: that one is left running.
			boolean isCurrent;
			synchronized (this) {
				isCurrent = this.thread == Thread.currentThread();
				if (isCurrent) this.Stop();
			}
			if (isCurrent) ConnSocketThread.getInstance().Close();
			Log.i(TAG, "SendCommandThread异常停止");
		}
	}

}
