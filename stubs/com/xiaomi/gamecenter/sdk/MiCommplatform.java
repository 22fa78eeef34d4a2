package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the game-center SDK entry point (a sign-in and billing service, not rebuilt).
 * Login answers through the listener with a local guest account; pay answers unpaid
 * (a failure code) unless a test calls {@link #answerPayWith(int)}; exit answers that the
 * game exits. Reported orders are kept in {@link #reportedOrders}.
 */
public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private int payAnswer = MiCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE;
    private MiAccountInfo guest;
    public boolean userAgreed;
    public final List<MiReportOrder> reportedOrders = new ArrayList<>();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the code the next payments answer with. */
    public void answerPayWith(int code) {
        payAnswer = code;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /**
     * Answers at once with one random-uid guest; the real SDK signs a user in first.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (guest == null) {
            guest = new MiAccountInfo(UUID.randomUUID().toString(), "guest", UUID.randomUUID().toString());
        }
        listener.finishLoginProcess(MiCode.MI_LOGIN_SUCCESS, guest);
    }

    /**
     * Ignores buyInfo; the real SDK charges for the product it names.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payAnswer);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(MiCode.MI_EXIT_GAME);
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }
}
