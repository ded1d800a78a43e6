// Stand-in for com.eztlib's BluetoothService (a Bluetooth printer, a device; plain stand-in):
// connect() opens no socket, it reports connecting, the device name and connected to the handler.
package com.eztlib;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BluetoothService {
	private static final int MESSAGE_STATE_CHANGE = 1;
	private static final int MESSAGE_DEVICE_NAME = 4;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;
	private static final String DEVICE_NAME = "device_name";

	private final Handler handler;

	public BluetoothService(Context context, Handler handler) {
		this.handler = handler;
	}

	public synchronized void connect(BluetoothDevice device) {
		handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTING, -1).sendToTarget();
		Message msg = handler.obtainMessage(MESSAGE_DEVICE_NAME);
		Bundle data = new Bundle();
		data.putString(DEVICE_NAME, device.getName());
		msg.setData(data);
		handler.sendMessage(msg);
		handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();
	}
}
