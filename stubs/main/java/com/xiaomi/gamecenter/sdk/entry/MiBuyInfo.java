/* Stand-in for the Xiaomi game-center SDK's order (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/**
 * Holds an order's fields; only the order id and amount can be read back, and
 * MiCommplatform.miUniPay logs just those two.
 */
public class MiBuyInfo {
    private String cpOrderId;
    private String cpUserInfo;
    private int amount;
    private Bundle extraInfo;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
