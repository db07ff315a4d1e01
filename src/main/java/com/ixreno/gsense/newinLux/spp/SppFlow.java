/*
 * Groups the callback interfaces the connection workers report through; each method receives the
 * device that step concerns.
 */
package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothDevice;

public class SppFlow {
	public interface BondCallBack{
		
		void onBonding(BluetoothDevice mDevice);
		
		void onBonded(BluetoothDevice mDevice);
		
		void onBondNone(BluetoothDevice mDevice);
		
	}
	
	public interface A2dpCallBack{
		
		void onA2dpStart(BluetoothDevice mDevice);
		
		void onA2dpFinish(BluetoothDevice mDevice);
		
		void onA2dpError(BluetoothDevice mDevice);
		
	}
	
	/**
	 * ConnSocketThread calls these from its worker thread, not from the caller of Start.
	 */
	public interface SocketCallBack{
		
		void onSocketConnStart(BluetoothDevice mDevice);
		
		void onSocketConnFinish(BluetoothDevice mDevice);
		
		void onSocketConnError(BluetoothDevice mDevice);
		
		void onSocketCreateError(BluetoothDevice mDevice);
		
	}
}
