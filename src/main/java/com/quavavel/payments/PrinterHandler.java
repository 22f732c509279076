/*
 * Reacts to printer connection messages for the PrintReceipt screen by switching its buttons and
 * showing status alerts. A message with what 1 and arg1 3 marks a connection: the receipt text is
 * printed at once, the print, disconnect and test buttons are enabled, and PrinterSaveTask is
 * started. What 5 reverses the buttons and clears bondedDevice, and what 6 only shows an alert.
 * Any other what, or any other arg1 with what 1, is ignored.
 */
package com.quavavel.payments;

import android.os.Handler;
import android.os.Message;

class PrinterHandler extends Handler {
    final PrintReceipt receiptScreen;

    PrinterHandler(PrintReceipt printReceipt) {
        this.receiptScreen = printReceipt;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 3: // connected
                        receiptScreen.showAlert("Connection is successful");
                        // The receipt is printed as soon as the connection is made, before any
                        // button press, with a newline added and GBK given as the charset name.
                        receiptScreen.printer.printText(receiptScreen.receiptText + "\n", "GBK");
                        receiptScreen.printButton.setEnabled(true);
                        receiptScreen.disconnectButton.setEnabled(true);
                        receiptScreen.testButton.setEnabled(true);
                        receiptScreen.printButton.setBackgroundResource(R.xml.buttons_info_corner);
                        receiptScreen.disconnectButton.setBackgroundResource(R.xml.buttons_info_corner);
                        receiptScreen.testButton.setBackgroundResource(R.xml.buttons_info_corner);

                        // PrinterSaveTask starts on every connected message, after the three
                        // buttons are enabled.
                        new PrinterSaveTask(receiptScreen).execute();

                        // Connect is disabled once connected. The lost case below turns off the
                        // other buttons, turns this one back on and forgets the device, so that
                        // the next pick connects again.
                        receiptScreen.connectButton.setEnabled(false);
                        receiptScreen.connectButton.setBackgroundResource(R.xml.buttons_warning_corner);
                        break;
                }
                break;
            case 5: // connection lost
                receiptScreen.showAlert("Device connection was lost");
                receiptScreen.printButton.setEnabled(false);
                receiptScreen.disconnectButton.setEnabled(false);
                receiptScreen.testButton.setEnabled(false);
                receiptScreen.connectButton.setEnabled(true);
                receiptScreen.bondedDevice = null;
                break;
            case 6: // connection failed
                // A failed connection changes no button state, so the buttons stay as they were
                // before the attempt.
                receiptScreen.showAlert("Unable to connect device");
                break;
        }
    }
}
