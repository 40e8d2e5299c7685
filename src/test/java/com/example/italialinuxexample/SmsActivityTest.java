/*
 * Tests the SMS screen. Each relay button sends its command to the unit through SmsManager, which
 * Robolectric records, or through the HTTP gateway when the Server box is ticked. lastSms() is
 * shared with the setup and users tests. The @Before step clears the record, so a null result
 * means nothing was sent in the current test.
 */
package com.example.italialinuxexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {

    /**
     * Returns null when no SMS has been sent since the last clear.
     */
    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Before
    public void noSmsSentYet() {
        // Clearing first lets assertNull prove this test sent nothing, rather than depend on
        // earlier state.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @Test
    public void eachButtonSmsesItsCommand() throws Exception {
        SmsActivity sms = MainActivityTest.open(R.id.SMS, "3331234567", "1234", false);
        int[] buttons = {R.id.RELE1ON, R.id.RELE1OFF, R.id.RELE2ON, R.id.RELE2OFF};
        // Each command names the relay and the state, then the password between * and #.
        String[] commands = {"#R1=ON*1234#", "#R1=OFF*1234#", "#R2=ON*1234#", "#R2=OFF*1234#"};
        for (int i = 0; i < buttons.length; i++) {
            sms.findViewById(buttons[i]).performClick();
            assertEquals("3331234567", lastSms().getDestinationAddress());
            assertEquals(commands[i], lastSms().getText());
            assertEquals("SMS Sent!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void emptyNumberSendsNoSms() throws Exception {
        SmsActivity sms = MainActivityTest.open(R.id.SMS, "", "1234", false);
        sms.findViewById(R.id.RELE1ON).performClick();
        assertNull(lastSms());
        // The expected text must match the app's string exactly, spelling included.
        assertEquals("SMS faild, please try again later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverBoxSendsThroughTheGateway() throws Exception {
        // The handler thread passes the query to the test thread through this queue. poll waits up
        // to 20 s and returns null if no request came, and the first assertion then throws.
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 9333), 0);
        gateway.createContext("/ozeki", exchange -> {
            requests.add(exchange.getRequestURI().getQuery());
            // A length of -1 sends the 200 status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        gateway.start();
        try {
            SmsActivity sms = MainActivityTest.open(R.id.SMS, "3331234567", "1234", true);
            sms.findViewById(R.id.RELE2OFF).performClick();
            String query = requests.poll(20, TimeUnit.SECONDS);
            // getQuery is decoded, so + and # appear literally. action must come first and the
            // message last. The unit number 3331234567 is sent as +393331234567 under the
            // parameter name recepient, spelled as the app sends it.
            assertTrue(query, query.startsWith("action=sendMessage&"));
            assertTrue(query, query.contains("&recepient=+393331234567&"));
            assertTrue(query, query.endsWith("&messageData=#R2=OFF*1234#"));
            // Sending through the gateway must not also send an SMS.
            assertNull(lastSms());
        } finally {
            // Stopping in finally frees the port even when an assertion fails, so later runs can
            // bind it.
            gateway.stop(0);
        }
    }
}
