// Stand-in for android-inapp-update: the state of an update, here always "none available".
package eu.dkaratzas.android.inapp.update;

public class InAppUpdateStatus {

    public boolean isUpdateAvailable() {
        return false;
    }

    public boolean isDownloaded() {
        return false;
    }
}
