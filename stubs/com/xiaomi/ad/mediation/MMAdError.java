// Stand-in for the MiMo mediation SDK (an ad service, not rebuilt): an ad error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int NO_CONTAINER = -100;
    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
