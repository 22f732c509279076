/*
 * Loads a bought airtime PIN onto a phone by dialling a USSD code. onCreate reads the pin, prod
 * and airtime_receipt extras and keeps the first word of prod as productCode. topMyPhone and
 * topAnotherPhone first ask for READ_PHONE_STATE (request 6), then CALL_PHONE (request 3). Once
 * both are held, they compare productCode with the operator prefix, and dialCode builds the
 * matching code for dialUssd to call. UserBaseActivity.onRequestPermissionsResult reports any
 * refusal.
 */
package com.quavavel.payments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfTopUpActivity extends UserBaseActivity {
    protected String pin = null, product = null, productCode = null, receipt = null;
    TextView otherPhoneField;
    String operator = null;
    // Builds the operator's USSD top-up code for the PIN and dials it
    protected void dialCode(String operator, String dests){
        // Uri.encode turns "#" into "%23" and "*" into "%2A" so they survive in the tel: URI; pin
        // "1234" on a "saf" operator gives "%2A141%2A1234%23".
        String hash = Uri.encode("#");
        String star = Uri.encode("*");
        String dest = "";
        if(operator!=null){
            if(operator.toLowerCase().startsWith("saf")) {
                dest = star + "141" + star + pin + hash;
                // Only the "saf" branch appends a destination: pin "1234" with dests "0712345678"
                // gives "%2A141%2A1234%2A0712345678%23". The other branches ignore dests.
                if(dests!=null){
                    dest = star + "141" + star + pin + star + dests + hash;
                }
            }else if (operator.toLowerCase().startsWith("ora")){
                dest = star + "130" + star + pin + hash;
            }else if (operator.toLowerCase().startsWith("air")){
                dest = star + "122" + star + pin + hash;
            }else if (operator.toLowerCase().startsWith("sem")){
                dest = star + "131" + star + pin + hash;
            }else{
                showAlert(operator + ": We can't complete your request");
                // Returns before dialUssd, so an unmatched operator never places a call.
                return;
            }
            dialUssd(dest);
        }else{
            // A null operator is reported as having no SIM card.
            showAlert("We can't complete your request, you have no Sim card");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_top_up);
        checkSession();
        Bundle extras = getIntent().getExtras();
        // Without extras there is no PIN to load, so the screen closes.
        if(extras == null) {
            Toast.makeText(this, "No pin selected",
                    Toast.LENGTH_SHORT).show();
            finish();
        }else{
            pin = extras.getString("pin");
            product = extras.getString("prod");
            receipt = extras.getString("airtime_receipt");
            // productCode is the text before the first space, e.g. prod "Abc 100" gives "Abc".
            String[] splitText = product.split(" ");
            productCode = splitText[0];
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rtn = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to the parent screen here, replacing the PinlessActivity jump in
                // UserBaseActivity.onOptionsItemSelected, which is not called for this item.
                NavUtils.navigateUpFromSameTask(this);
                rtn = true;
                break;
            default:
                rtn = super.onOptionsItemSelected(item);
                break;
        }

        return rtn;
    }
    public void topAnotherPhone(View view){
        // Each tap asks for at most one missing permission; after granting it the user taps again
        // to move on to the next step.
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    6);
        }else if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    3);
        }else{
            otherPhoneField = (TextView) findViewById(R.id.enter_other_phone);
            // getOperatorName gives at most three lowercase characters and firstWord cuts them at
            // a space, e.g. "Ab Cd" becomes "ab " and then "ab".
            operator = firstWord(getOperatorName(this.getApplicationContext()));
            // Lowercases the field itself so the prefix test matches the lowercase operator;
            // topMyPhone lowercases a copy instead.
            productCode = productCode.toLowerCase();
            // Exactly ten digits beginning "07", e.g. "0712345678"; spaces or a "+254" form fail.
            String regex = "[0][7]\\d{8}";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(otherPhoneField.getText());
            if(m.matches()) {
                if(productCode.startsWith(operator)){
                    dialCode(operator, otherPhoneField.getText().toString());
                }else{
                    // If the PIN's product does not match the SIM operator, the PIN is shown as
                    // selectable text so the user can pass it on by hand.
                    showTextDialog("We are unable to send the PIN. So send them this PIN: " + pin);
                }
            }else {
                showAlert("The phone number should be like: 07xxzxyzxy");
            }
        }
    }
    public void topMyPhone(View view){
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    6);
        }else if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    3);
        }else {
            operator = firstWord(getOperatorName(this.getApplicationContext()));
            showToast("Topping " + productCode + " on phone with " +operator);
            // Product "Abcd 50" has code "Abcd", which lowercases to "abcd" and so matches
            // operator "abc".
            if (productCode.toLowerCase().startsWith(operator)) {
                dialCode(operator, null);
            } else {
                showAlert(productCode + " airtime credit cannot be used by this phone line");
            }
        }
    }
}
