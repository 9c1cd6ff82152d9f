package com.synono.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.device.AddDeviceSelf;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

/**
 * 蓝牙设备: lists the paired Bluetooth devices, then the ones a discovery finds nearby. Tapping
 * a device asks to pair with it when it is not paired yet, and opens the bind form (AddDeviceSelf)
 * for the "relation" and "friend_user_id" this screen got, with the watch's name as its serial.
 */
public class BluetoothActivity extends AbActivity {

	private static final int REQUEST_ENABLE = 1;

	private MyApplication app;
	@AbIocView(id = R.id.tv_bluetooth_state)
	TextView stateText;
	@AbIocView(id = R.id.lv_bluetooth_devices)
	ListView listView;

	private BluetoothAdapter bluetoothAdapter;
	private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private final List<String> labels = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private boolean receiverRegistered;

	private String titleString = "蓝牙设备";
	private String searchingString = "正在搜索设备…";
	private String doneString = "搜索完成";
	private String noBluetoothString = "本机不支持蓝牙";
	private String offString = "蓝牙未打开";
	private String deniedString = "没有蓝牙权限";
	private String pairedString = "已配对";

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE), false);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				stateText.setText(doneString);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.bluetooth_devices);
		app = (MyApplication) abApplication;
		if (app.language.equals("en")) {
			titleString = "Bluetooth Devices";
			searchingString = "Searching for devices…";
			doneString = "Search finished";
			noBluetoothString = "This phone has no Bluetooth";
			offString = "Bluetooth is off";
			deniedString = "No Bluetooth permission";
			pairedString = "Paired";
		}
		AbTitleBar titleBar = getTitleBar();
		titleBar.setTitleText(titleString);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.CENTER, Gravity.RIGHT);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BluetoothDevice device = devices.get(position);
				try {
					if (device.getBondState() == BluetoothDevice.BOND_NONE) {
						bluetoothAdapter.cancelDiscovery();
						device.createBond();
					}
				} catch (SecurityException e) {
					stateText.setText(deniedString);
				}
				openBindForm(device);
			}
		});

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			stateText.setText(noBluetoothString);
		} else if (!bluetoothAdapter.isEnabled()) {
			stateText.setText(offString);
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
		} else {
			listDevices();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE && resultCode == RESULT_OK) {
			listDevices();
		}
	}

	private void listDevices() {
		try {
			for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
				addDevice(device, true);
			}
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			registerReceiver(receiver, filter);
			receiverRegistered = true;
			stateText.setText(searchingString);
			bluetoothAdapter.startDiscovery();
		} catch (SecurityException e) {
			stateText.setText(deniedString);
		}
	}

	private void openBindForm(BluetoothDevice device) {
		Intent intent = new Intent(this, AddDeviceSelf.class);
		intent.putExtras(getIntent());
		intent.putExtra("device_id", deviceName(device));
		startActivity(intent);
	}

	private String deviceName(BluetoothDevice device) {
		String name;
		try {
			name = device.getName();
		} catch (SecurityException e) {
			name = null;
		}
		return name == null ? device.getAddress() : name;
	}

	private void addDevice(BluetoothDevice device, boolean paired) {
		if (device == null || devices.contains(device)) {
			return;
		}
		devices.add(device);
		labels.add(deviceName(device) + "\n" + device.getAddress()
				+ (paired ? " (" + pairedString + ")" : ""));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
		if (bluetoothAdapter != null) {
			try {
				bluetoothAdapter.cancelDiscovery();
			} catch (SecurityException e) {
				// discovery was never started
			}
		}
		super.onDestroy();
	}
}
