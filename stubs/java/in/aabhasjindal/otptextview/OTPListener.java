// Stand-in for OtpTextView: told of typing in the box and of a complete code.
package in.aabhasjindal.otptextview;

public interface OTPListener {

    void onInteractionListener();

    void onOTPComplete(String otp);
}
