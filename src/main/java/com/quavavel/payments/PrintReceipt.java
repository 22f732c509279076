/*
 * Prints a receipt string on a paired Bluetooth printer through BluetoothService. onCreate reads
 * the "airtime_receipt" extra and builds the service with a handler, closing the screen if
 * Bluetooth is absent. onStart starts a BondedPrinterFinder task, asks the user to turn Bluetooth
 * on (request 2), and wires all four buttons to PrinterButtonListener. onActivityResult handles
 * two requests: the device picker (request 1), by connecting to the chosen address, and the enable
 * prompt (request 2), by closing the screen if it is refused. onDestroy stops the service.
 */
package com.quavavel.payments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.zj.btsdk.BluetoothService;

public class PrintReceipt extends UserBaseActivity {
    /**
     * Created in onCreate and cleared in onDestroy; onStart and onActivityResult use it without a
     * null check, so they rely on onCreate having built it.
     */
    BluetoothService printer = null;
    /**
     * Set only while still null, so a later picker result is ignored once a device is held.
     */
    BluetoothDevice bondedDevice = null;
    Button testButton, printButton, connectButton, disconnectButton;
    String receiptText = null;
    /**
     * BluetoothService posts its events to this handler, which is a PrinterHandler bound to this
     * activity.
     */
    private final Handler handler = new PrinterHandler(this);
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    if (bondedDevice == null) {
                        // The request 1 result carries the picked device's address under
                        // DeviceListActivity.EXTRA_DEVICE_ADDRESS.
                        String address = data.getExtras().getString(
                                DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        bondedDevice = printer
                                .getDevice(address);
                        printer.connect(bondedDevice);
                    }
                }
                break;
            }
            case 2: {
                if (resultCode == RESULT_OK) {
                    showToast("Bluetooth open successful");
                } else {
                    // Without Bluetooth turned on nothing here can print, so a refusal closes the
                    // screen.
                    finish();
                }
                break;
            }
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkSession();
        setupActionBar();
        setContentView(R.layout.activity_print_receipt);
        Bundle extras = getIntent().getExtras();
        // Receipt body to print; TransactionMiniReportActivity.selfPrint starts this screen with
        // that extra.
        receiptText = extras.getString("airtime_receipt");
        printer = new BluetoothService(this, handler);
        if (!printer.isAvailable()) {
            showToast("Bluetooth is not available");
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (printer != null) printer.stop();
        // The null check above means stop runs at most once for each service built.
        printer = null;
    }
    public void onStart() {
        super.onStart();

        // Runs on every onStart, so each return to the screen searches again for a bonded printer.
        new BondedPrinterFinder(this).execute();

        if (!printer.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer arrives in onActivityResult under request code 2.
            startActivityForResult(enableIntent, 2);
        }
        try {
            testButton = (Button) findViewById(R.id.btn_test);
            testButton.setOnClickListener(new PrinterButtonListener(this));
            connectButton = (Button) findViewById(R.id.btnSearch);
            connectButton.setOnClickListener(new PrinterButtonListener(this));
            printButton = (Button) findViewById(R.id.btnSend);
            printButton.setOnClickListener(new PrinterButtonListener(this));
            disconnectButton = (Button) findViewById(R.id.btnClose);
            disconnectButton.setOnClickListener(new PrinterButtonListener(this));
            // Only the connect button starts live; test, print and disconnect begin disabled with
            // the warning background.
            disconnectButton.setEnabled(false);
            printButton.setEnabled(false);
            testButton.setEnabled(false);
            disconnectButton.setBackgroundResource(R.xml.buttons_warning_corner);
            printButton.setBackgroundResource(R.xml.buttons_warning_corner);
            testButton.setBackgroundResource(R.xml.buttons_warning_corner);
        }catch (Exception e){
            // A failed view lookup is logged under the application class's simple name instead of
            // crashing onStart.
            Log.e(this.getApplicationContext().getClass().getSimpleName(), e.getMessage());
        }
    }
}
