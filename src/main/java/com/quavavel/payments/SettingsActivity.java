/*
 * Preference screen that can be built in two ways. On a small screen, or before Honeycomb,
 * onPostCreate loads the general, notification and data-sync XML into one list with category
 * headings between them. Otherwise onBuildHeaders loads pref_headers, and each of the three
 * fragments loads its own XML. Both paths bind the same preference keys to one shared
 * SummaryUpdateListener through bindPreferenceSummary.
 */
package com.quavavel.payments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {
    /**
     * Static, so the activity and all three fragments share this one listener instance.
     */
    private static Preference.OnPreferenceChangeListener sharedChangeListener = new SummaryUpdateListener();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupLegacyHeaders();
    }
    private void setupLegacyHeaders() {
        // Multi-pane devices skip this block and get headers from onBuildHeaders, so only one of
        // the two paths loads preferences.
        if (isSimplePhone(this)) {
            addPreferencesFromResource(R.xml.pref_general);
            // A new category is created for each heading and added between the XML sections.
            PreferenceCategory fakeHeader = new PreferenceCategory(this);
            fakeHeader.setTitle(R.string.pref_header_notifications);
            getPreferenceScreen().addPreference(fakeHeader);
            addPreferencesFromResource(R.xml.pref_notification);
            fakeHeader = new PreferenceCategory(this);
            fakeHeader.setTitle(R.string.pref_header_data_sync);
            getPreferenceScreen().addPreference(fakeHeader);
            addPreferencesFromResource(R.xml.pref_data_sync);
            bindPreferenceSummary(findPreference("example_text"));
            bindPreferenceSummary(findPreference("example_list"));
            bindPreferenceSummary(findPreference("notifications_new_message_ringtone"));
            bindPreferenceSummary(findPreference("sync_frequency"));
        }
    }
    private static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout; LARGE and XLARGE are above SMALL and
        // NORMAL, so the test below accepts both large sizes.
        int size = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return (size >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
    private static void bindPreferenceSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(sharedChangeListener);
        // Calls the listener once by hand with the stored string, or "" when unset, so the summary
        // is filled before any change; getString expects a string value under the key.
        sharedChangeListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }
    private static boolean isSimplePhone(Context context) {
        // True below API 11 or on any screen smaller than large.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                || !isLargeScreen(context);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<Header> target) {
        // On simple phones the header list stays empty, leaving the single list built in
        // setupLegacyHeaders.
        if (!isSimplePhone(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }
    @Override
    public boolean onIsMultiPane() {
        // From API 11 on this reduces to isLargeScreen, since isSimplePhone is false there exactly
        // when the screen is large.
        return isLargeScreen(this) && !isSimplePhone(this);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            bindPreferenceSummary(findPreference("example_text"));
            bindPreferenceSummary(findPreference("example_list"));
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class NotificationPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_notification);
            bindPreferenceSummary(findPreference("notifications_new_message_ringtone"));
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DataSyncPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_data_sync);
            bindPreferenceSummary(findPreference("sync_frequency"));
        }
    }
}
