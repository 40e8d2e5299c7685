/*
 * Tests the users screen. The typed user number gets a +39 prefix, and the command letter comes
 * from the action spinner while the digit comes from the notify box. send() sets both, clicks send
 * and returns the SMS text. It also checks that the SMS goes to the unit's number, not to the
 * typed user number.
 */
package com.example.italialinuxexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtentiActivityTest {

    private static String send(UtentiActivity utenti, int action, boolean notify) {
        ((Spinner) utenti.findViewById(R.id.spinner1)).setSelection(action);
        ((CheckBox) utenti.findViewById(R.id.checkBox1)).setChecked(notify);
        utenti.findViewById(R.id.button1).performClick();
        assertEquals("3331234567", SmsActivityTest.lastSms().getDestinationAddress());
        return SmsActivityTest.lastSms().getText();
    }

    @Test
    public void sendSmsesTheUserCommand() throws Exception {
        UtentiActivity utenti = MainActivityTest.open(R.id.UTENTI, "3331234567", "1234", false);
        ((EditText) utenti.findViewById(R.id.numberCLinput)).setText("3471112222");
        // Action 0 with notify off gives A0. 3471112222 becomes +393471112222, followed by *1234#.
        assertEquals("#A0+393471112222*1234#", send(utenti, 0, false));
    }

    @Test
    public void prefixFollowsTheActionAndTheNotifyBox() throws Exception {
        UtentiActivity utenti = MainActivityTest.open(R.id.UTENTI, "3331234567", "1234", false);
        ((EditText) utenti.findViewById(R.id.numberCLinput)).setText("3471112222");
        // Positions 0, 1 and 2 give the letters A, C and Z, and a ticked box gives 1 instead of 0.
        assertEquals("#A1+393471112222*1234#", send(utenti, 0, true));
        assertEquals("#C0+393471112222*1234#", send(utenti, 1, false));
        assertEquals("#C1+393471112222*1234#", send(utenti, 1, true));
        assertEquals("#Z0+393471112222*1234#", send(utenti, 2, false));
        // Clearing the record means the null below proves that position 3 sends nothing, rather
        // than seeing the previous message.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ((Spinner) utenti.findViewById(R.id.spinner1)).setSelection(3);
        utenti.findViewById(R.id.button1).performClick();
        assertNull(SmsActivityTest.lastSms());
    }
}
