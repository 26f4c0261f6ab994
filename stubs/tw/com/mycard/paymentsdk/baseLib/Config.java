// Stand-in for the MyCard payment SDK's Config: the key of the pay screen's result JSON in the result intent.
package tw.com.mycard.paymentsdk.baseLib;

public final class Config {

    public static final String PaySDK_Result = "PaySDK_Result";

    private Config() {
    }
}
