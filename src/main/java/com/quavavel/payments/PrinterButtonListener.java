/*
 * Dispatches clicks on the receipt screen's printer buttons by comparing the view with each button
 * field. Connect opens DeviceListActivity for a result with request code 1. Print sends the
 * receipt text plus a newline when it is non-empty. Disconnect drops the link, and test prints a
 * sample.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.view.View;

/**
 * Listener for printer buttons.
 */
class PrinterButtonListener implements View.OnClickListener{
	final PrintReceipt receipt;
	
	PrinterButtonListener (PrintReceipt receipt) {
		this.receipt = receipt;
	}
	
	@Override
	public void onClick(View v) {
		if (v == receipt.connectButton) {
            Intent intent = new Intent(receipt, DeviceListActivity.class);
            receipt.startActivityForResult(intent, 1);
		} else if (v == receipt.printButton) {
		   	if (receipt.receiptText.length() > 0) {
		   		receipt.printer.printText(receipt.receiptText + "\n", "GBK");
		   	}
		} else if (v == receipt.disconnectButton) {
		   	receipt.printer.disconnect();
		} else if (v == receipt.testButton) {
			String str = receipt.getString(R.string.strLang);
			byte[] cmd = new byte[3];
			cmd[0] = 0x1b;
			cmd[1] = 0x21;
			// The sample prints only when strLang is "en". Bit 0x10 of the third command byte is
			// set before the heading and cleared with 0xEF, its byte complement, before the body.
			if (str.compareTo("en") == 0) {
				cmd[2] |= 0x10;
				receipt.printer.writeBytes(cmd);
				receipt.printer.printText("Congratulations!\n", "GBK");
				cmd[2] &= 0xEF;
				receipt.printer.writeBytes(cmd);
				receipt.printer.printText("  You have sucessfully created communications between your device and our bluetooth printer.\n\n"
						+ "  the company is a high-tech enterprise which specializes in R&D,manufacturing,marketing of "
						+ "thermal printers and barcode scanners.\n\n",
						"GBK");
			}
		}	
	}

}//printer button listener class
