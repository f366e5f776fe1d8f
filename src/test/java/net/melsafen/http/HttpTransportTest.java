/*
 * One test for HttpTransport: a POST to a stub path with no handler answers 404, and the transport
 * must call onFailure with the same Request, after setting responseCode and errorText on it. run()
 * is called directly, so the listener runs on the test thread before the assertions.
 */
package net.melsafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {

    @Test
    public void anErrorAnswerIsReportedAsFailureWithItsCodeAndText() {
        Request request = new Request(Request.Method.POST, Stub.server().base() + "analytics/nothing");
        // A one-element array lets the anonymous listener record the request it was handed.
        final Request[] failed = {null};
        new HttpTransport(request, new Listener() {
            @Override
            public void onSuccess(Request request, String response) {
                // Reaching onSuccess fails the test and shows the response body.
                fail(response);
            }

            @Override
            public void onFailure(Request request) {
                failed[0] = request;
            }
        }).run();
        // assertSame checks that the listener gets the very request that was sent, not a copy.
        assertSame(request, failed[0]);
        assertEquals(404, request.responseCode);
        assertEquals("{}", request.errorText);
    }
}
