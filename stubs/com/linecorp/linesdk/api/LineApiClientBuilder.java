// Stand-in for the LINE login SDK's LineApiClientBuilder: makes the LineApiClient of a channel.
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {

    private final Context mContext;
    private final String mChannelId;

    public LineApiClientBuilder(Context context, String channelId) {
        mContext = context.getApplicationContext();
        mChannelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient(mContext, mChannelId);
    }
}
