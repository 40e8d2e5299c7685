/*
 * Tests the setup screen, reached through MainActivityTest.open. The first test checks the SMS
 * that the send button builds from the relay fields. The second checks the error toast when the
 * Server box is ticked and no gateway answers. The third checks how each relay's control spinner
 * rebuilds its mode spinner, and how the chosen mode shows or hides the pulse field. Spinner
 * selection callbacks are posted to the main looper, so the helpers idle it before anything is
 * checked.
 */
package com.example.italialinuxexample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * setSelection does not call the listener at once. Idling the main looper runs the posted
     * callback, so the adapters and visibilities are updated before the test reads them.
     */
    private static void choose(SetupActivity setup, int spinner, int position) {
        ((Spinner) setup.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the spinner's items with spaces: the items PULSE and TOGGLE give "PULSE TOGGLE". trim
     * drops the trailing space, and an empty adapter gives "".
     */
    private static String items(SetupActivity setup, int spinner) {
        Adapter list = ((Spinner) setup.findViewById(spinner)).getAdapter();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            items.append(list.getItem(i)).append(' ');
        }
        return items.toString().trim();
    }

    @Test
    public void sendSmsesTheRelayConfiguration() throws Exception {
        SetupActivity setup = MainActivityTest.open(R.id.Setup, "3331234567", "1234", false);
        // Runs the selection callbacks posted during setup, so the screen is in its initial state
        // before the field is typed and the button pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) setup.findViewById(R.id.RL1TPULSE)).setText("005");
        setup.findViewById(R.id.button1).performClick();
        assertEquals("3331234567", SmsActivityTest.lastSms().getDestinationAddress());
        // The typed 005 appears inside the command after the other fields' initial values. The
        // password sits between * and #.
        assertEquals("#S0+300005120020*1234#", SmsActivityTest.lastSms().getText());
    }

    @Test
    public void unreachableServerIsShown() throws Exception {
        // With the Server box ticked the send goes over the network, and the test expects nothing
        // to be listening, so it fails.
        SetupActivity setup = MainActivityTest.open(R.id.Setup, "3331234567", "1234", true);
        setup.findViewById(R.id.button1).performClick();
        String failed = "Server failed, please try again later!";
        // The reply arrives off the main thread. The loop polls up to 200 times at 100 ms, about
        // 20 s, idling the looper so the posted toast gets shown. If the toast never appears, the
        // assertion after the loop fails.
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlChoiceSetsModesAndModeShowsPulse() throws Exception {
        SetupActivity setup = MainActivityTest.open(R.id.Setup, "3331234567", "1234", false);
        // The mode list depends on the control choice. For RL1, position 1 gives three modes and
        // position 0 gives two; RL2 gives two or three modes in a different order.
        choose(setup, R.id.RL1, 1);
        assertEquals("PULSE TOGGLE ON/OFF", items(setup, R.id.RL1Mode));
        choose(setup, R.id.RL1, 0);
        assertEquals("PULSE TOGGLE", items(setup, R.id.RL1Mode));
        choose(setup, R.id.RL2, 1);
        assertEquals("TOGGLE PULSE", items(setup, R.id.RL2Mode));
        choose(setup, R.id.RL2, 2);
        assertEquals("ON/OFF TOGGLE PULSE", items(setup, R.id.RL2Mode));

        // The pulse field follows whether the chosen mode is PULSE. RL1's list is now "PULSE
        // TOGGLE", so position 1 (TOGGLE) hides it. RL2's list starts with ON/OFF, so its field is
        // hidden until position 2 (PULSE) is chosen.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.RL1TPULSE).getVisibility());
        choose(setup, R.id.RL1Mode, 1);
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.RL1TPULSE).getVisibility());
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.RL2TPULSE).getVisibility());
        choose(setup, R.id.RL2Mode, 2);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.RL2TPULSE).getVisibility());
    }
}
