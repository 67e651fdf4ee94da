/* Stand-in for the Xiaomi game-center SDK's billing listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
