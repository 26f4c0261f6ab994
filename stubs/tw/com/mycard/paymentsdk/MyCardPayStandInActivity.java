// Stand-in for the MyCard pay screen: the user leaves it without paying, so it ends at once with RESULT_CANCELED
// and no result data.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.os.Bundle;

public class MyCardPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
