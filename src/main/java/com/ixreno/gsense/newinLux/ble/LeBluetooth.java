/*
 * Eager singleton around Android BLE scanning. It picks BluetoothLeScanner on Lollipop and later,
 * and BluetoothAdapter.startLeScan on older releases. setLeScanCallback must run before startScan,
 * because scan() and stopScan() pass the platform callback that it built. Every LeScanCallback
 * event is delivered on the main thread through runOnUiThread. mScanning is the shared state:
 * startScan and stopScan check it, and scan, stopScan and onScanFailed change it, often while
 * synchronized on the instance.
 */
package com.ixreno.gsense.newinLux.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.ixreno.gsense.newinLux.utils.RBQLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class LeBluetooth {
	private final static LeBluetooth leBluetooth = new LeBluetooth();

	/**
	 * Every failure is reported as 4, whatever the real cause, so listeners cannot tell failures
	 * apart by code.
	 */
	private final static int SCAN_FAILED_FEATURE_UNSUPPORTED = 4;
	/**
	 * volatile so that reads taken outside the synchronized blocks still see the latest value.
	 */
	private volatile boolean mScanning;
	private LeScanCallback mCallback;
	private BluetoothAdapter.LeScanCallback mLeScanCallback;

	private ScanCallback mScanCallback;
	private Handler mHandler;

	private LeBluetooth() {
		mScanning = false;// 初始没有扫描
		// A main-looper Handler, so posted callbacks always run on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());

        // Only logs the local address. getBluetoothAddress returns null on failure, and any other
        // exception is dropped so construction still succeeds.
        try {
            // 尝试获取本地蓝牙地址
            String addr = getBluetoothAddress();
            if(addr != null) RBQLog.i("本地蓝牙地址为：" + addr);
        }catch (Exception e){
            // 获取本地蓝牙地址失败
        }
	}

	/**
	 * On the main thread the runnable runs inline, so a listener can fire before startScan or
	 * stopScan returns. From any other thread it is posted.
	 */
	private void runOnUiThread(Runnable runnable) {
		if (isAndroidMainThread()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}

	private static boolean isAndroidMainThread() {
		return (Looper.myLooper() == Looper.getMainLooper());
	}

	public static synchronized LeBluetooth getInstance() {
		return leBluetooth;

	}

	public boolean isScanning() {
		synchronized (this) {
			// leBluetooth is this same instance, since the class has only one.
			return leBluetooth.mScanning;
		}

	}

	/**
	 * Replaces the app listener and builds exactly one platform callback for the current SDK
	 * level.
	 */
	public void setLeScanCallback(LeScanCallback callback) {
		mCallback = callback;
		if (isSupportLollipop()){
			mScanCallback = new ScanCallback() {
				@Override
				@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
				public void onScanResult(int callbackType, ScanResult result) {
					// The record bytes are taken before posting, and a missing scan record is
					// passed on as null.
					final byte[] scanRecord = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
					if (mCallback != null){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCallback.onLeScan(result.getDevice(), result.getRssi(), scanRecord);
							}
						});
					}
				}

				@Override
				public void onScanFailed(final int errorCode) {
					// 如果是 SCAN_FAILED_ALREADY_STARTED 已经启动了就不管他，这种情况不是致命的
					if (errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED){
						// The scan did not start, so a later startScan must try again.
						mScanning = false;
						// Forwards the fixed code 4, not errorCode.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mCallback != null) mCallback.onScanFail(SCAN_FAILED_FEATURE_UNSUPPORTED/*移植android的错误码*/);
							}
						});
					}
				}
			};
		} else {
			mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mCallback != null) mCallback.onLeScan(device, rssi, scanRecord);
						}
					});
				}
			};
		}
	}

	/**
	 * Returns true at once if a scan is already flagged, without registering again. Returns false
	 * when there is no adapter, when Bluetooth is off, or when scan() fails. The check and the
	 * later set happen in separate steps, so two threads can both reach scan().
	 */
	public boolean startScan(Context context, UUID[] services, List<ScanFilter> filters, ScanSettings.Builder scanSettingsBuilder) {
		synchronized (leBluetooth) {
			if (leBluetooth.mScanning) {
				return true;
			}
		}
		if (!leBluetooth.isEnabled(context)) {
			// 蓝牙未开启直接返回false
			return false;
		} else {
			boolean result = leBluetooth.scan(context, services, filters, scanSettingsBuilder);
			if (!result) {
				return false;
			}
			leBluetooth.mScanning = true;
			// 这里的话确保mScanning是真，并且手机支持接口不为空。已经开始扫描
			return true;
		}
	}

	/**
	 * On success, scan() sets mScanning and queues onStartedScan. Each failure path clears the
	 * flag, queues onScanFail(4) and returns false. On Lollipop and later, errors can also arrive
	 * later through onScanFailed.
	 */
	private boolean scan(Context context, UUID[] serviceUuids, List<ScanFilter> filters, ScanSettings.Builder scanSettingsBuilder) {
		if (isSupportLollipop()) {
			BluetoothAdapter adapter = getAdapter(context);
			if (adapter == null) {
				mScanning = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) mCallback.onScanFail(SCAN_FAILED_FEATURE_UNSUPPORTED/*移植android的错误码*/);
					}
				});
				return false;
			}
			BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
			if (bluetoothLeScanner == null) {
				mScanning = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) mCallback.onScanFail(SCAN_FAILED_FEATURE_UNSUPPORTED/*移植android的错误码*/);
					}
				});
				return false;
			}
			// An empty filter list places no filter on results.
			if (filters == null) {
				filters = new ArrayList<>();
			}
			// Defaults are applied only when the caller passes no builder; a caller's builder is
			// used as given. On Lollipop before M, the default is a bare builder.
			if (scanSettingsBuilder == null) {
				scanSettingsBuilder = new ScanSettings.Builder();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					scanSettingsBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
					scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
					scanSettingsBuilder.setReportDelay(0);
					scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
				}
				// On O and later, setLegacy(false) also reports extended advertisements, on all
				// supported PHYs.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					scanSettingsBuilder.setLegacy(false);
					scanSettingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
				}
			}

			// The call returns at once, and a scan that fails to begin arrives later in
			// onScanFailed, which clears mScanning.
			bluetoothLeScanner.startScan(filters, scanSettingsBuilder.build(), mScanCallback);
			//这里开始扫描了其实，将扫描状态改为 true
			synchronized (leBluetooth) {
				mScanning = true;
			}


			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) mCallback.onStartedScan();
				}
			});

		} else {
			BluetoothAdapter adapter = getAdapter(context);
			if (adapter == null) {
				mScanning = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) mCallback.onScanFail(SCAN_FAILED_FEATURE_UNSUPPORTED/*移植android的错误码*/);
					}
				});
				return false;
			}
			// Only the legacy path uses serviceUuids; here filters and scanSettingsBuilder are
			// ignored.
			if (!adapter.startLeScan(serviceUuids, mLeScanCallback)) {
				synchronized (leBluetooth) {
					mScanning = false;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) mCallback.onScanFail(SCAN_FAILED_FEATURE_UNSUPPORTED/*移植android的错误码*/);
					}
				});
				return false;
			}
			synchronized (leBluetooth) {
				mScanning = true;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) mCallback.onStartedScan();
				}

			});
		}
		return true;
	}

	/**
	 * Does nothing unless mScanning is set. If the adapter or scanner is null, it returns with
	 * mScanning still true and no onStoppedScan. An exception from the platform stop call is
	 * logged, after which the flag is cleared and the listener is notified anyway.
	 */
	public void stopScan(Context context) {

		synchronized (leBluetooth) {
			if (!leBluetooth.mScanning) {
				return;
			}
		}

		try{
		if (isSupportLollipop()) {
			BluetoothAdapter adapter = getAdapter(context);
			if (adapter == null) {
				return;
			}
			BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
			if (bluetoothLeScanner == null) {
				return;
			}
			bluetoothLeScanner.stopScan(mScanCallback);
		} else {
			BluetoothAdapter adapter = getAdapter(context);
			if (adapter == null) {
				return;
			}
			adapter.stopLeScan(mLeScanCallback);
		}
		}catch (Exception e){
			RBQLog.d("蓝牙停止异常");
		}
		synchronized (leBluetooth) {
			mScanning = false;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onStoppedScan();
				}
			}
		});
	}

	/*
	 * 判断系统版本是否为 Lollipop 及以上
	 */
	public boolean isSupportLollipop() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	}

	/**
	 * Also false when the device has no Bluetooth adapter.
	 */
	public boolean isEnabled(Context context) {
		BluetoothAdapter btAdapter = getAdapter(context);
		return ((btAdapter != null) && (btAdapter.isEnabled()));
	}

	public boolean isSupportBlu(Context context) {
		return (getAdapter(context) != null);
	}

	public boolean isSupportBle(Context context) {
		// 检查系统是否支持BLE蓝牙通讯
		return context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * Requires Lollipop or later, an adapter, the BLE system feature and a non-null LE advertiser,
	 * checked in that order.
	 */
	public boolean isSupportAdvertiser(Context context) {
		if (!isSupportLollipop()) {
			return false;
		}
		BluetoothAdapter adapter = getInstance().getAdapter(context);
		if (adapter == null) {
			return false;
		}
		if (!context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		BluetoothLeAdvertiser bluetoothLeAdvertiser = adapter.getBluetoothLeAdvertiser();
		return (bluetoothLeAdvertiser != null);
	}

	/**
	 * Returns true at once if Bluetooth is already on. Otherwise it returns whatever
	 * adapter.enable() reports.
	 */
	public boolean enable(Context context) {
		BluetoothAdapter adapter = getAdapter(context);
		if (adapter != null) {
			if (adapter.isEnabled()) {
				return true;
			}
			return adapter.enable();
		}
		return false;
	}
	
	/**
	 * Shows the system enable dialog. The user's answer comes back to the activity's
	 * onActivityResult under requestCode.
	 */
	public void requestEnable(Activity activity, int requestCode) {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null when the system has no Bluetooth service.
	 */
	public BluetoothAdapter getAdapter(Context context) {
		BluetoothManager btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return (btManager == null) ? null : btManager.getAdapter();
	}

	private BluetoothAdapter getAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Same checks as isSupportAdvertiser, but it returns the advertiser itself, or null.
	 */
	private BluetoothLeAdvertiser getAdvertiser(Context context) {
		if (!isSupportLollipop()) {
			return null;
		}
		BluetoothAdapter adapter = getInstance().getAdapter(context);
		if (adapter == null) {
			return null;
		}
		if (!context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return null;
		}
		return adapter.getBluetoothLeAdvertiser();
	}

	// 通过反射获取本机蓝牙 MAC 地址，方便调试
	private String getBluetoothAddress() {
		// Reads the adapter's non-public mService field by reflection and calls getAddress on it.
		// Any exception is printed and null is returned, including the one thrown when there is no
		// default adapter.
		try {
			String bluetoothAddress = null;
			BluetoothAdapter defaulAdapter = BluetoothAdapter.getDefaultAdapter();
			Field mServiceField = defaulAdapter.getClass().getDeclaredField("mService");
			mServiceField.setAccessible(true);
			Object btManagerService = mServiceField.get(defaulAdapter);
			if (btManagerService != null) {
				Object address = btManagerService.getClass().getMethod("getAddress").invoke(btManagerService);
				if (address instanceof String) {
					bluetoothAddress = (String) address;
				}
			}
			return bluetoothAddress;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * All four methods are called on the main thread.
	 */
	public interface LeScanCallback {
		void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

		void onStartedScan();

		void onStoppedScan();

		void onScanFail(int error);
	}
}
