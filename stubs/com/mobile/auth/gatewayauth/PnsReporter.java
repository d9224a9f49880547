package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the phone-number auth SDK (see PhoneNumberAuthHelper): its log switch.
 */
public class PnsReporter {

    boolean loggerEnable;

    public void setLoggerEnable(boolean loggerEnable) {
        this.loggerEnable = loggerEnable;
    }
}
