/*
 * Opens SettingsActivity and checks that its preference keys exist and that choosing an entry of
 * example_list makes that entry's label the summary. The test finds the list preference's row in
 * the ListView, clicks it to open the choice dialog, then picks the second entry.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsItsPreferencesAndAChosenListEntryAsSummary() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (String key : new String[] {"example_text", "notifications_new_message_ringtone", "sync_frequency"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        Preference list = settings.findPreference("example_list");
        ListView view = settings.getListView();
        // The row is found by comparing each item with the preference itself, so its position need
        // not be fixed. Clicking that row opens the dialog.
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i) == list) view.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the second entry, whose label the summary must then show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("When possible", list.getSummary());
    }
}
