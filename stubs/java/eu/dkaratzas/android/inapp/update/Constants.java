// Stand-in for android-inapp-update: its constants.
package eu.dkaratzas.android.inapp.update;

public class Constants {

    public enum UpdateMode {
        FLEXIBLE, IMMEDIATE
    }
}
