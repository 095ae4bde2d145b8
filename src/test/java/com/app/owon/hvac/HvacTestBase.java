package com.app.owon.hvac;

import org.junit.After;
import org.junit.Before;

import standin.gateway.GatewayStandIn;

/** Base of the HVAC tests: each test runs in a gateway session against the stand-in, ended after the test. */
public abstract class HvacTestBase {

    protected GatewayStandIn gateway;

    @Before
    public void connectGateway() throws Exception {
        gateway = HvacTestSupport.connect();
    }

    @After
    public void disconnectGateway() {
        HvacTestSupport.disconnect();
    }
}
