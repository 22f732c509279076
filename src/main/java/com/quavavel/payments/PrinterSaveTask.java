package com.quavavel.payments;

import android.database.CursorIndexOutOfBoundsException;
import android.os.AsyncTask;

import app.db.Printer;
import app.db.PrinterDbHelper;

/**
 * Save printer and show status.
 */
class PrinterSaveTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Records the connected printer's name so BondedPrinterFinder can find it later.
	 */
	final PrintReceipt receipt;
	
	PrinterSaveTask (PrintReceipt receipt) {
		this.receipt = receipt;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// bondedDevice must be set before this runs, because its name is read here.
		String deviceName = receipt.bondedDevice.getName ();
		PrinterDbHelper printerDb = new PrinterDbHelper (receipt.getApplicationContext ());
		try {
			// Saves when no record with this name is found, or when the lookup throws because
			// nothing is stored yet.
			if (printerDb.getPrinterByName (deviceName).getName() == null) {
				printerDb.savePrinter (new Printer (deviceName));
			}
			
		} catch (CursorIndexOutOfBoundsException cie) {
			// no bonded printer was previously saved
			printerDb.savePrinter (new Printer (deviceName));
			
		}
		
		printerDb.close ();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void saveStatus) {
		super.onPostExecute(saveStatus);
    	
		receipt.showToast ("Printer saved");
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		receipt.showToast ("Saving printer..");
	}
	
}//printer save task
