// Stand-in for the LINE login SDK's LineApiResponse: the answer of a LineApiClient call.
package com.linecorp.linesdk;

public class LineApiResponse<R> {

    private final R mResponseData;

    public LineApiResponse(R responseData) {
        mResponseData = responseData;
    }

    /**
     * A call succeeds when it has data to answer with.
     */
    public boolean isSuccess() {
        return mResponseData != null;
    }

    public R getResponseData() {
        return mResponseData;
    }
}
