/*
 * Callbacks that report piano firmware versions, update progress, completion and failure.
 */
package com.melveren.cloudpiano.setwifi;

public interface UpPianoListener {
    void OnPianoVersion(String version);

    void onFail();

    void onProgress(double c, double p);

    void onServercePianoVersion(String version);

    void onServerceBoardVersion(String version);

    void onUpdateFinish();
}
