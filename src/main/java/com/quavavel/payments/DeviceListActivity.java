package com.quavavel.payments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zj.btsdk.BluetoothService;

import java.util.Set;

public class DeviceListActivity extends Activity {
	// Return Intent extra
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	// Member fields
	BluetoothService bluetoothService = null;

	// Member fields
	private ArrayAdapter pairedDevicesAdapter;
	ArrayAdapter newDevicesAdapter;

	private final BroadcastReceiver deviceReceiver = new DeviceDiscoveryReceiver( this );

	// Setup the window
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.device_list);

		// Set result CANCELED in case the user backs out
		setResult(Activity.RESULT_CANCELED);

		// Initialize the button to perform device discovery
		Button scanButton = (Button) findViewById(R.id.button_scan);
		// The scan button's listener is given this activity.
		scanButton.setOnClickListener(new DeviceListHideListener(this) );

		// Initialize array adapters. One for already paired devices and
		// one for newly discovered devices
		pairedDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);
		newDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);

		// Find and set up the ListView for paired devices
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		// itemClickListener is a field initializer, so it is already set before onCreate runs.
		// Both lists share it.
		pairedListView.setOnItemClickListener( itemClickListener );

		// Find and set up the ListView for newly discovered devices
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener( itemClickListener );

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// One receiver is registered for two actions. The single unregisterReceiver in onDestroy
		// removes both.
		this.registerReceiver(deviceReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(deviceReceiver, filter);

		// Initialize the BluetoothService to perform bluetooth connections
		bluetoothService = new BluetoothService( this, null );

		// Get a set of currently paired devices
		Set pairedDevices = bluetoothService.getPairedDevices();
		

		// If there are paired devices, add each one to the ArrayAdapter
		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for ( Object o : pairedDevices) {
				BluetoothDevice device = (BluetoothDevice)o;
				// Each entry is "name\naddress", with the device address on the second line.
				pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress() );
			}
		} else {
			String noDevices = getResources().getText(R.string.none_paired)
					.toString();
			// With nothing paired, this placeholder text becomes a clickable row in the same list.
			pairedDevicesAdapter.add(noDevices);
		}
	}

	/**
	 * Shows the progress indicator and the new-devices heading before the discovery calls.
	 */
	final void startDiscovery() {
		
		// Indicate scanning in the title
		setProgressBarIndeterminateVisibility(true);
		setTitle( R.string.scanning );

		// Turn on sub-title for new devices
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

		// If we're already discovering, stop it
		if ( bluetoothService.isDiscovering() ) {
			bluetoothService.cancelDiscovery();
		}
		
		// Request discover from BluetoothAdapter
		bluetoothService.startDiscovery();
	}

	// OnItemClickListener listener
	private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);

	@Override
	protected void onDestroy() {
		// bluetoothService is set to null after use. The check keeps a second call from failing.
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		if ( bluetoothService != null ) {
			bluetoothService.cancelDiscovery();
		}
		bluetoothService = null;


		// Unregister broadcast listeners
		this.unregisterReceiver( deviceReceiver );
	}

}
