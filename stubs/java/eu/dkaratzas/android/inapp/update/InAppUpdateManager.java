// Stand-in for android-inapp-update: the check always finds that no update is available.
package eu.dkaratzas.android.inapp.update;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class InAppUpdateManager {

    /** Told the outcome of the check */
    private InAppUpdateHandler handler;

    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager();
    }

    /**
     * resumeUpdates, mode and useCustomNotification ignore their arguments here; the library keeps
     * them to drive the update it finds.
     */
    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        return this;
    }

    public InAppUpdateManager useCustomNotification(boolean useCustomNotification) {
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Reports on the main thread that no update is available */
    public void checkForAppUpdate() {
        new Handler(Looper.getMainLooper()).post(() -> handler.onInAppUpdateStatus(new InAppUpdateStatus()));
    }

    /** Nothing was downloaded, so there is nothing to install */
    public void completeUpdate() {
    }

    public interface InAppUpdateHandler {

        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }
}
