// Stand-in for the MyCard payment SDK's MyCardSDK: starts the (stand-in) pay screen for result, request code
// 9999, from the activity it was made with; that screen answers unpaid.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

public class MyCardSDK {

    public static final int REQUEST_CODE_PAY = 9999;
    static final String EXTRA_AUTH_CODE = "auth_code";
    static final String EXTRA_SANDBOX = "sandbox";

    private final Activity mActivity;

    public MyCardSDK(Activity activity) {
        mActivity = activity;
    }

    public void StartPayActivityForResult(boolean isSandbox, String authCode) {
        Intent intent = new Intent(mActivity, MyCardPayStandInActivity.class)
                .putExtra(EXTRA_AUTH_CODE, authCode)
                .putExtra(EXTRA_SANDBOX, isSandbox);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }
}
