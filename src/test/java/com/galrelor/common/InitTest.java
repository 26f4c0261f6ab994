/*
 * Runs the base class init() on the channel path and expects INIT_SUCCESS, with the whole result
 * as the failure message.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;

import com.galrelor.SdkTestBase;
import com.galrelor.model.result.InitResult;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initOnTheChannelPathSucceeds() {
        InitResult result = init();
        assertEquals(result.toString(), EJYXApi.ResultCode.INIT_SUCCESS, result.getResultCode());
    }
}
