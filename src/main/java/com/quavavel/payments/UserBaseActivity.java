/*
 * Base for the app's screens, providing shared helpers: dialogs, toasts, a progress dialog, a
 * network check, session queries, input checks and USSD dialling. Each session helper builds a
 * fresh SessionManager on the application context rather than keeping one. onOptionsItemSelected
 * starts a screen with CLEAR_TOP for each menu item it knows. onRequestPermissionsResult turns
 * refusals under request codes 2, 3, 6 and 7 into alerts.
 */
package com.quavavel.payments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ContextHolder;
import app.core.SessionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserBaseActivity extends Activity {
    /**
     * Only one progress dialog is tracked; showProgress replaces it and dismissProgress clears it.
     */
    protected ProgressDialog progressDialog;
    protected Boolean isBusy = false;
    protected ContextHolder contextHolder;

    /**
     * Returns the first three characters of the network operator name, lowercased. For example
     * "Abcd Net" gives "abc". A shorter name, or none without a SIM, is returned whole.
     */
    protected String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = manager.getNetworkOperatorName();
        result = result.toLowerCase();
        result = result.substring(0, Math.min(3, result.length()));
        return result;
    }
    protected void refreshActionBar(){
        // Below Honeycomb setupActionBar is skipped, because getActionBar is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setupActionBar();
        }
    }
    protected void showProgress(String message){
        if (progressDialog != null && progressDialog.isShowing()) {
            // Closing the old dialog first means the field never drops a dialog that is still
            // showing.
            dismissProgress();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Back can close the dialog, but the field keeps it until dismissProgress runs.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void setupActionBar(){
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.show();
    }
    protected void showToast(String msg){
        // Duration in the toast. Toast.LENGTH_SHORT and Toast.LENGTH_LONG are constants
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(this, msg, duration);
        toast.show();
    }
    protected void dismissProgress(){
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeat calls a no-op and tells showProgress no dialog is
            // tracked.
            progressDialog = null;
        }
    }
    protected void showAlert(String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", new UserBaseDismissListener(this))
                .create();

        alertDialog.show();
    }
    protected void showTextDialog(String msg){
        TextView textView = new TextView(this);
        textView.setText(msg);
        // Selectable text lets the user copy the message, such as the PIN SelfTopUpActivity shows.
        textView.setTextIsSelectable(true);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setView(textView)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", new UserBaseDismissAction(this))
                .create();

        alertDialog.show();
    }
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network as well as when the active one is unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
    protected Boolean isLoggedIn(){
        SessionManager session = new SessionManager(getApplicationContext());
        if(session.isLoggedIn()){
            return true;
        }
        return false;
    }
    protected String firstWord(String text){
        // Splits on single spaces: "ab cd" gives "ab" and "" gives ""; all-space text splits to an
        // empty array, so indexing fails and "NotDetected" is returned.
        String[] splitText = text.split(" ");
        String result = "NotDetected";
        try{
            result = splitText[0];
        }catch (Exception e){
            //do nothing
        }
        return result;
    }
    protected Boolean isRegistered(){
        SessionManager session = new SessionManager(getApplicationContext());
        // Registered means the session holds a non-null agent reference.
        if(session.getAgentRef() != null){
            return true;
        }
        return false;
    }
    protected void dialUssd(String dest){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // dest is appended as given, so callers must already encode "#" and "*", as dialCode does.
        callIntent.setData(Uri.parse("tel:"+ dest));
        try{
            startActivity(callIntent);
        }catch (SecurityException e){
            // Without CALL_PHONE, startActivity throws SecurityException, which becomes an alert
            // instead of a crash.
            showAlert("You have not given this app the permission to load airtime");
        }
    }
    protected int getAccountNumber(){
        SessionManager session = new SessionManager(getApplicationContext());
        return session.getAccountNumber();
    }
    public Boolean isNotEmpty(String textValue){
        // Trims first, so "   " gives false.
        return textValue.trim().length() > 0;
    }
    public Boolean isEmail(String textValue){
        return textValue.trim().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
    }
    protected String getDisplayName(){
        SessionManager session = new SessionManager(getApplicationContext());
        return  session.getName();
    }
    public Boolean isKenyanPhone(String textValue){
        textValue = textValue.trim();
        // Twelve digits: "2547" then eight more, e.g. "254712345678"; "0712345678" fails.
        String regex = "[2][5][4][7]\\d{8}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(textValue);
        return m.matches();
    }
    /**
     * Does not finish the calling screen, so its onCreate keeps running after the redirect starts.
     * Not logged in opens login. Logged in with account number 0 opens Logout with CLEAR_TOP.
     */
    protected void checkSession(){
        if (!isLoggedIn()){
            showToast("You are not logged in");
            Intent goToLogin = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(goToLogin);
        }else{
            if(getAccountNumber()==0){
                showToast("Update the app");
                Intent goToLogin = new Intent(this, Logout.class);
                goToLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToLogin);
            }
        }
    }
    public Boolean isValidContact(String textValue){
        textValue = textValue.trim();
        return isEmail(textValue) || isKenyanPhone(textValue);
    }
    /**
     * Starts PinlessActivity without finishing, so the caller goes on after the redirect.
     */
    protected void redirectIfLoggedIn(){
        SessionManager session = new SessionManager(getApplicationContext());
        if(session.isLoggedIn()){
            showToast("You are logged in");
            Intent homeIntent = new Intent(getApplicationContext(), PinlessActivity.class);
            startActivity(homeIntent);
        }
    }
    protected void clearSession(){
        SessionManager session = new SessionManager(getApplicationContext());
        session.logout();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(isLoggedIn()) {
            getMenuInflater().inflate(R.menu.user_menu, menu);
        }else{
            getMenuInflater().inflate(R.menu.web_main, menu);
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Debug.stopMethodTracing();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent homeIntent;
        switch (item.getItemId()) {
            case R.id.top_help:
                homeIntent = new Intent(this, HelpActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.login_user:
                homeIntent = new Intent(this, LoginActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.logout_user:
                homeIntent = new Intent(this, Logout.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.query_my_balance:
            case R.id.drop_down_balance:
                homeIntent = new Intent(this, MyAccountActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.buy_utilities:
                homeIntent = new Intent(this, UtilityHome.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.login_code_user:
                homeIntent = new Intent(this, EnterCode.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.register_user:
                homeIntent = new Intent(this, RegisterActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.buy_ubiz:
                homeIntent = new Intent(this, BuyUbizActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.buy_airtime:
                homeIntent = new Intent(this, PinlessActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.buy_airtime_pin:
                homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.action_settings:
                Intent settings = new Intent(this, SettingsActivity.class);
                settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settings);
                break;
            case R.id.mini_report:
                Intent minNreport = new Intent(this, TransactionMiniReportActivity.class);
                minNreport.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(minNreport);
                break;
            case R.id.running_totals:
                Intent runningTotals = new Intent(this, RunningTotals.class);
                runningTotals.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(runningTotals);
                break;
            case android.R.id.home:
                homeIntent = new Intent(this, PinlessActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
        }
        // After any matched branch has started its screen, the result still comes from
        // Activity.onOptionsItemSelected.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only these four codes are handled here: 6 and 3 from SelfTopUpActivity, 7 from
        // TransactionMiniReportActivity; any other code is ignored.
        if(requestCode==2 || requestCode==3 || requestCode==6|| requestCode==7){
            // An empty result array counts as refused; only the first result is read, since each
            // request here asks for one permission.
            boolean grantedPermition = grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED;
            if(!grantedPermition){
                switch (requestCode) {
                    case 6:
                        showAlert("Airtime cannot be loaded because the app cannot know your mobile service provider");
                        break;
                    case 3:
                        showAlert("Airtime cannot be loaded because of denied the app permission to dial USSD");
                        break;
                    case 2:
                        showAlert("Airtime cannot be loaded because you have denied the app permission to send PIN");
                        break;
                    case 7:
                        showAlert("Airtime printing uses bluetooth printer, which requires bluetooth permission. Therfore we can't proceed.");
                        break;
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
