/*
 * Builds a fixed HTML help page on adding float, grouped by country and payment method, and loads
 * it into a WebView. The only variable part is the account number from getAccountNumber, inserted
 * in two places. The page therefore shows the current user's number each time the activity is
 * created.
 */
package com.quavavel.payments;

import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends UserBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // getAccountNumber returns an int, which concatenation writes as plain decimal digits. For
        // example, 1234 yields "Enter account no. 1234" in the list item.
        String summary = "<b>Adding Float in Kenya</b>" +
                "<br><b>M-Pesa</b>" +
                "<ul>" +
                "<li>Use your phone, enter the M-Pesa menu</li>" +
                "<li>Click on Lipa na M-PESA</li>" +
                "</ul>" +
                "<b>M-Pesa option 1 (Free)</b>" +
                "<ul>" +
                "<li>Click on Buy Goods and Services</li>" +
                "<li>Enter 878549 and press \"OK\"</li>"+
                 "<li>Enter amount and press \"OK\"</li>"+
                "<li>Enter your Pin and complete the transaction</li>"+
                "<li>Take note of the transaction reference</li>"+
                "<li>On the App check your balance</li>"+
                "<li>Then click \"Sync from Lipa na M-Pesa\"</li>"+
                "<li>Enter the phone number e.g 2547xxxxxxxx</li>"+
                "<li>Enter the M-Pesa transaction reference</li>"+
                "<li>Click the button \"Sync Now!\t\"</li>" +
                "</ul>"+
                "<b>M-Pesa option 2 (M-Pesa charges apply)</b>"+
                "<ul>"+
                "<li>Click on Pay Bill</li>"+
                "<li>Enter business no. 824780</li>"+
                "<li>Enter account no. "+getAccountNumber()+"</li>"+
                "</ul>"+
                "<b>Adding Float in Canada</b>"+
                "<ul>"+
                "<li>Use your Internet Banking</li>"+
                "<li>Select transfers via Interac e-Transfer</li>"+
                "<li>Choose an easy security question</li>"+
                "<li>Send your payment to payments@company.example</li>"+
                "</ul>"+
                "<b>Adding Float in the USA</b>"+
                "<ul>"+
                "<li>Adding Float in the USA</li>"+
                "<li>Through PayPal</li>"+
                "<li>To payments@company.example</li>"+
                "</ul>" +

                "<br><b>Equitel</b>"+
                "<ul>"+
                "<li>Go to Equitel Menu</><li>Select My Money</li>"+
                "<li>Select EazzyPay</li>"+
                "<li>Select Pay Goods & Services</li>"+
                "<li>Select Account and enter 0700 000 000</li>"+
                "<li>Enter amount</li>"+
                "<li>Enter "+getAccountNumber()+" in Additional Details</li>"+
                "<li>Confirm Details</li>"+
                "<li>Enter PIN</li>"+
                "<li>Enter Served by Details</li>"+
                "<li>Complete the transaction</li>"+
                "</ul>";

    		WebView webView = (WebView) findViewById(R.id.top_up_help);
    		// loadData takes the string as the whole page, with the given MIME type and encoding.
    		// The markup links to nothing external, so showing it needs no connection.
    		webView.loadData(summary, "text/html", "utf-8");	
    }



}
