/*
 * Lists the Bluetooth devices already paired with the phone and returns the tapped one's address
 * to the caller as an activity result. getData fills the adapter's display rows and the addresses
 * list in step, so a row position is also an index into addresses. If nothing is paired, or there
 * is no Bluetooth adapter, one placeholder row is shown instead.
 */
package com.galteria.waimaionly.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已配对的蓝牙设备，点击返回设备地址
 */
public class DeviceListActivity extends BaseActivity {
    /**
     * Result extra key; the caller reads the chosen address under it from the returned Intent.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private ImageView iv_back;
    private TextView tv_top;
    private ListView lv_devices;
    /**
     * Holds one address per real device row, in the same order as the adapter rows; the
     * placeholder row has no entry here.
     */
    private List<String> addresses = new ArrayList<String>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_list);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_top = (TextView) findViewById(R.id.tv_top);
        lv_devices = (ListView) findViewById(R.id.lv_devices);
        tv_top.setText("选择设备");
    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the placeholder row: with no devices, addresses is empty, so position 0
                // fails this check and the tap does nothing.
                if (position < addresses.size()) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void getData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            show("蓝牙不能使用！");
        } else {
            // Each bonded device adds a name-newline-address row and its address together, which
            // keeps both lists aligned.
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                adapter.add(device.getName() + "\n" + device.getAddress());
                addresses.add(device.getAddress());
            }
        }
        // Also reached when there is no Bluetooth adapter, since then no address was added.
        if (addresses.isEmpty()) {
            adapter.add("没有已配对的设备");
        }
        lv_devices.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
