/*
 * Runs in the background to find, among the adapter's bonded Bluetooth devices, the first one
 * whose name is stored in the printer database, and connects the receipt's printer to it. The
 * chosen device stays in receipt.bondedDevice, or is reset to null when its connect call throws,
 * and the loop then tries the next device. Toasts before and after the run are shown on the UI
 * thread, and the closing toast appears whether or not a connection was made.
 */
package com.quavavel.payments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.database.CursorIndexOutOfBoundsException;
import android.os.AsyncTask;

import app.db.PrinterDbHelper;

import java.util.Set;

/**
 * Find paired printer and connect.
 */
class BondedPrinterFinder extends AsyncTask<Void, Void, Void> {
	final PrintReceipt receipt;
	
	BondedPrinterFinder (PrintReceipt receipt) {
		this.receipt = receipt;
	}
	
	@Override
	protected Void doInBackground (Void... params) {
		PrinterDbHelper printerDb = new PrinterDbHelper(receipt.getApplicationContext());
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				try {
					// A name that is not stored either gives a null name or ends in one of the
					// exceptions caught below; both cases skip the device.
					if (printerDb.getPrinterByName (device.getName ()).getName() != null) {
						try {
	                		receipt.bondedDevice = device;
	                		receipt.printer.connect(receipt.bondedDevice);
	                		
	                		break;
	                		
	                	} catch (Exception e) {
	                		receipt.bondedDevice = null;         		
	                	}
					}
					
				} catch (CursorIndexOutOfBoundsException cie) {
					// printer name was not found
					// do nothing
					
				} catch (NullPointerException npe) {
					// printer name was not found
    				// do nothing
					
				} catch (Exception e) {
					
				}
				
			}
			
		}
		
		printerDb.close ();
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Void printSuccess) {
		super.onPostExecute(printSuccess);
    	
		receipt.showToast ("Check if printed. Otherwise, pair and connect a printer..");
	}
	
	@Override
	protected void onPreExecute () {
		super.onPreExecute();
		
		receipt.showToast ("Trying to print..");
	}
	
}//bonded printer finder class
