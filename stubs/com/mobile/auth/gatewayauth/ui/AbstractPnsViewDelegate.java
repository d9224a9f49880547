package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Stand-in for the phone-number auth SDK (see PhoneNumberAuthHelper): told when the registered
 * layout has been inflated on the auth page.
 */
public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);
}
