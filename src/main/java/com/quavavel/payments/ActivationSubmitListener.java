/*
 * Handles the activation submit button. It copies the code and phone fields into EnterCode, then
 * checks that both are non-empty, that the phone passes isKenyanPhone and that a network is
 * available. Only then does it start an ActivationRequestTask; each failed check shows its own
 * alert instead.
 */
package com.quavavel.payments;

import android.view.View;

class ActivationSubmitListener implements View.OnClickListener {
    final EnterCode screen;

    ActivationSubmitListener(EnterCode context) {
        screen=context;
    }

    @Override
    public void onClick(View view) {
        screen.activationCode = screen.activationCodeView.getText().toString();
        screen.phoneNumber = screen.phoneView.getText().toString();

        // Emptiness is tested first, so a form with either field blank always gets the "enter
        // activation code" alert, never the phone-format one.
        if (screen.isNotEmpty(screen.activationCode) && screen.isNotEmpty(screen.phoneNumber)) {
            if (!screen.isKenyanPhone(screen.phoneNumber)) {
                screen.showAlert("Phone entered is not a valid Kenya mobile number starting with 254..");
            } else if (!screen.isNetworkAvailable()) {
                screen.showAlert("There is no internet connectivity");
            } else {
                new ActivationRequestTask(screen).execute();
            }
        } else {
            screen.showAlert("Please enter activation code sent to the registered username");
        }
    }
}
