// Stand-in for the game SDK (no game service here): see VGameCore.
package com.ss.union.game.sdk.v.ad.callback;

public interface IAdListener {
    void onError(int code, String message);

    void onSuccess(int code, String message, int rewardNum, int rewardMultiple, String extra);
}
