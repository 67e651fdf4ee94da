/* Stand-in for the Xiaomi game-center SDK's exit listener, under the SDK's own spelling (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
