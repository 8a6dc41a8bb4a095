// A plain stand-in for BGAQRCode's scanner view (cn.bingoogolapple.qrcode.core.QRCodeView). No camera runs here:
// startCamera/stopCamera, spotting and the flashlight only keep their state. A code read by the scanner reaches
// the Delegate through onScanned(String), on the main thread, while spotting is on; spotting then stops, as after
// a real read (startSpot resumes it).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera preview (without reading codes yet). */
    public void startCamera() {
        // The camera never fails to open here, so onScanQRCodeOpenCameraError is never called;
        // BGAQRCode calls it on a camera error.
        cameraOn = true;
    }

    /** Closes the camera preview and stops reading codes. */
    public void stopCamera() {
        spotting = false;
        flashlightOn = false;
        cameraOn = false;
    }

    /** Starts reading codes. */
    public void startSpot() {
        if (!cameraOn) {
            startCamera();
        }
        spotting = true;
    }

    /** Starts reading codes and shows the scan frame. */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void openFlashlight() {
        flashlightOn = cameraOn;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    /** A code the scanner read: handed to the Delegate when spotting; returns whether it was. */
    public boolean onScanned(final String result) {
        if (!spotting || delegate == null) {
            return false;
        }
        spotting = false;
        post(() -> delegate.onScanQRCodeSuccess(result));
        return true;
    }
}
