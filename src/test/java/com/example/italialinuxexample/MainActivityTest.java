/*
 * Drives the app's main screen under Robolectric. main() launches it through the package's launch
 * intent and fills in the unit number, the password and the Server box. open() then clicks a
 * button and builds whichever activity that click started, from the same intent, so its extras
 * carry over. The other test classes reach their screens only through open(), so they rely on
 * these helpers and on the button ids. The tests check the call intent, the extras handed to each
 * screen, the empty-password guard and the options-menu route to setup.
 */
package com.example.italialinuxexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does and types into the main screen. */
    static MainActivity main(String number, String password, boolean server) throws Exception {
        // The launch intent is resolved from the manifest, so the launcher wiring is tested too.
        // If no launcher activity exists, this is null and the next line fails with a
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.italialinuxexample");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the activity through its lifecycle until it is visible, so its views exist
        // before findViewById is called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ((EditText) main.findViewById(R.id.numberFRinput)).setText(number);
        ((EditText) main.findViewById(R.id.textinput)).setText(password);
        ((CheckBox) main.findViewById(R.id.checkBox2)).setChecked(server);
        return main;
    }

    /** Presses a main screen button and opens the screen that it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int button, String number, String password, boolean server)
            throws Exception {
        MainActivity main = main(number, password, server);
        main.findViewById(button).performClick();
        // This pops the intent that the click queued. It is null if the click started nothing, and
        // the next line then throws, so open() only suits buttons that open a screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The cast is unchecked, so a caller that expects the wrong screen type fails with a
        // ClassCastException when the result is assigned.
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        // Building from the started intent keeps its extras, so the new screen reads the typed
        // number, password and server flag.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The expected values are the ones that callers type. The server flag travels as the string
     * "0" or "1", not as a boolean.
     */
    private static void assertOpens(Intent next, Class<?> screen, String server) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("3331234567", next.getStringExtra("FRnumberSetup"));
        assertEquals("1234", next.getStringExtra("PasstoSetup"));
        assertEquals(server, next.getStringExtra("Server"));
    }

    @Test
    public void callButtonCallsTheUnit() throws Exception {
        // The password is left empty: the call button does not need one, unlike the screen
        // buttons.
        MainActivity main = main("3331234567", "", false);
        main.findViewById(R.id.button1).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:3331234567", call.getDataString());
    }

    /**
     * The same activity is reused throughout, and each getNextStartedActivity consumes one intent,
     * so each check must follow its own click.
     */
    @Test
    public void buttonsOpenTheirScreensWithNumberPasswordAndServer() throws Exception {
        MainActivity main = main("3331234567", "1234", false);
        main.findViewById(R.id.SMS).performClick();
        assertOpens(shadowOf(main).getNextStartedActivity(), SmsActivity.class, "0");
        ((CheckBox) main.findViewById(R.id.checkBox2)).setChecked(true);
        main.findViewById(R.id.UTENTI).performClick();
        assertOpens(shadowOf(main).getNextStartedActivity(), UtentiActivity.class, "1");
        main.findViewById(R.id.Setup).performClick();
        assertOpens(shadowOf(main).getNextStartedActivity(), SetupActivity.class, "1");
    }

    @Test
    public void emptyPasswordOpensNoScreen() throws Exception {
        MainActivity main = main("3331234567", "", false);
        // For each button, an empty password starts nothing and shows the toast. Nothing is
        // queued, so the null check holds on every pass.
        for (int button : new int[] {R.id.SMS, R.id.UTENTI, R.id.Setup}) {
            main.findViewById(button).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("Set Password", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void menuSetupOpensSetupWithTheTypedFields() throws Exception {
        MainActivity main = main("3331234567", "1234", true);
        // The menu item is looked up by R.id.Setup, the same id as the setup button.
        shadowOf(main).clickMenuItem(R.id.Setup);
        assertOpens(shadowOf(main).getNextStartedActivity(), SetupActivity.class, "1");
    }
}
