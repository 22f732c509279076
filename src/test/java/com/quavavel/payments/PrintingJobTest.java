/*
 * Prints receipts to a Bluetooth printer that exists only in Robolectric's shadow adapter, set up
 * before each test as enabled and bonded. PrintReceipt starts DeviceListActivity for a result,
 * connects to the returned address, prints and saves the printer. What is sent is read back from
 * log lines tagged BluetoothService. The device-list tests drive the paired list, discovery
 * broadcasts and the empty-list placeholder.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.widget.ListView;

import app.db.PrinterDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PrintingJobTest extends BackendTestCase {
    /**
     * Address of the one bonded printer. The name set on it here is what the paired list and the
     * saved printer show.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private BluetoothAdapter adapter;

    @Before
    public void pairPrinter() {
        // The connect and scan permissions are granted so the screens' Bluetooth calls go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setName("PT-210");
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(ADDRESS)));
    }

    private static PrintReceipt printReceipt() {
        // The receipt text arrives in the airtime_receipt extra, and the printed output must equal
        // it plus a newline.
        return open(PrintReceipt.class, new Intent().putExtra("airtime_receipt", "Product: Safaricom 50"));
    }

    /**
     * Collects every message logged under the BluetoothService tag, in order. ShadowLog keeps them
     * until cleared, so later calls also see earlier lines.
     */
    private static List<String> printed() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BluetoothService")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static void pickPrinter(PrintReceipt receipt) {
        receipt.connectButton.performClick();
        // The connect button must start DeviceListActivity for a result. The test answers for it
        // with RESULT_OK and the printer address, as a pick would.
        Intent pick = shadowOf(receipt).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(receipt).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, ADDRESS));
        // idle lets the connection and the first print run before anything is asserted.
        idle();
    }

    @Test
    public void pickedPrinterPrintsIsSavedAndIsFoundAgain() {
        loginAgent();
        PrintReceipt receipt = printReceipt();
        // Nothing prints before a printer is picked.
        assertTrue(printed().isEmpty());
        pickPrinter(receipt);
        assertEquals("Connection is successful", alertMessage());
        assertEquals(List.of("Product: Safaricom 50\n"), printed());
        // The connected printer is stored under its name so a later screen can find it again.
        assertEquals("PT-210", new PrinterDbHelper(app).getPrinterByName("PT-210").getName());
        // A lost connection lets the user pick the printer again.
        new PrinterHandler(receipt).handleMessage(Message.obtain(null, 5));
        assertEquals("Device connection was lost", alertMessage());
        // The connect button is enabled again, which the second pick needs.
        assertTrue(receipt.connectButton.isEnabled());
        pickPrinter(receipt);
        assertEquals("Connection is successful", alertMessage());

        // After the log is cleared, the new screen must print on its own, finding the saved
        // printer without a pick.
        ShadowLog.clear();
        PrintReceipt again = printReceipt();
        idle();
        assertEquals(List.of("Product: Safaricom 50\n"), printed());
        again.testButton.performClick();
        // The test button sends its own fixed message rather than the receipt.
        assertTrue(printed().contains("Congratulations!\n"));
    }

    @Test
    public void deviceListShowsPairedAndFoundDevicesAndReturnsThePick() {
        DeviceListActivity list = open(DeviceListActivity.class);
        ListView paired = list.findViewById(R.id.paired_devices);
        // Rows read as name, newline, address.
        assertEquals("PT-210\n" + ADDRESS, paired.getAdapter().getItem(0));

        list.findViewById(R.id.button_scan).performClick();
        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("Other");
        // Discovery results arrive as ACTION_FOUND broadcasts carrying the device. idle delivers
        // the broadcast to the screen's receiver.
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        idle();
        ListView fresh = list.findViewById(R.id.new_devices);
        assertEquals("Other\n66:77:88:99:AA:BB", fresh.getAdapter().getItem(0));

        // Clicking the found row returns its address with RESULT_OK.
        fresh.performItemClick(fresh.getAdapter().getView(0, null, fresh), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("66:77:88:99:AA:BB", shadowOf(list).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
    }

    @Test
    public void noDevicesRowsReturnNoAddress() {
        // With nothing bonded and discovery finished without results, both lists hold only a
        // placeholder row.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        DeviceListActivity list = open(DeviceListActivity.class);
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        for (int id : new int[] {R.id.paired_devices, R.id.new_devices}) {
            ListView rows = list.findViewById(id);
            // Clicking a placeholder row must not close the screen.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        }
        assertEquals("No devices found", ((ListView) list.findViewById(R.id.new_devices)).getAdapter().getItem(0));
        assertFalse(list.isFinishing());
    }
}
