/*
 * Walks the Register screen, where one button serves every step and its tag names the current one.
 * The steps run from the id check through PIN, name, question and answer to the saved Users/{id}
 * document. A free id reveals the PIN field, and a taken one toasts and closes the screen; invalid
 * input keeps both the focus and the step. After the last step the account is written, saved in
 * preferences as not active, and MainActivity is opened; Ui.logIn then proves that the new account
 * logs in with PIN 1234.
 */
package in.zalretra.mycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /** Types into the step's field and taps the one button. */
    private static void step(Register register, int field, String text) {
        Ui.type(register, field, text);
        Ui.click(register, R.id.textSaveDetails);
    }

    @Test
    public void newAccountStepByStepIsSavedOpensMainActivityAndCanLogIn() throws Exception {
        Register register = Ui.openFromLogin(R.id.textCreateAccount, Register.class);
        View pin = register.findViewById(R.id.pinEditTxt);

        // A slash in the id keeps the PIN field hidden; an id of the same length without one
        // reveals it.
        Ui.type(register, R.id.userIdEditTxt, "reg00/0001");
        assertEquals(View.GONE, pin.getVisibility());
        Ui.type(register, R.id.userIdEditTxt, "reg0000001");
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals("PIN", register.findViewById(R.id.textSaveDetails).getTag());
        // A two-digit PIN is refused: focus stays on the PIN field and the tag still reads PIN.
        step(register, R.id.pinEditTxt, "12");
        assertTrue(pin.isFocused());
        assertEquals("PIN", register.findViewById(R.id.textSaveDetails).getTag());
        step(register, R.id.pinEditTxt, "1234");
        // After a valid PIN the step is NAME, and an empty name keeps it there.
        step(register, R.id.nameEditTxt, "");
        assertTrue(register.findViewById(R.id.nameEditTxt).isFocused());
        assertEquals("NAME", register.findViewById(R.id.textSaveDetails).getTag());
        step(register, R.id.nameEditTxt, "Ravi");
        step(register, R.id.questionEditTxt, "Pet?");
        // The help tip ends with the typed question while the answer is asked.
        assertTrue(Ui.text(register, R.id.textHelpTip).endsWith("Pet?"));
        step(register, R.id.answerEditTxt, "Tom");

        DocumentSnapshot user = Ui.read("Users/reg0000001");
        assertEquals("reg0000001", user.getString("userName"));
        assertEquals("1234", user.getString("pin"));
        assertEquals("Ravi", user.getString("name"));
        assertEquals("Pet?", user.getString("question"));
        assertEquals("Tom", user.getString("answer"));
        // userFrom, registerOn and isActive are not typed by the user; Register fills them in.
        assertEquals("MyCode", user.getString("userFrom"));
        assertNotNull(user.get("registerOn"));
        assertEquals(true, user.get("isActive"));
        assertEquals("No", Ui.prefs().getString("IsActive", null));
        assertEquals("reg0000001", Ui.prefs().getString("LoggedUserId", null));
        assertEquals(register.getString(R.string.message_registration_success), Ui.toast());
        Ui.next(register, MainActivity.class);
        assertTrue(register.isFinishing());

        // Ui.logIn types PIN 1234 on a fresh Login, so this succeeds only if the saved account
        // matches.
        Ui.logIn("reg0000001");
    }

    @Test
    public void takenIdToastsAndClosesTheScreen() throws Exception {
        String taken = Ui.newUser("Taken", true);
        Register register = Ui.openFromLogin(R.id.textCreateAccount, Register.class);

        Ui.type(register, R.id.userIdEditTxt, taken);
        assertEquals(register.getString(R.string.message_user_already_exist), Ui.toast());
        assertTrue(register.isFinishing());
    }

    @Test
    public void backArrowClosesAndAboutUsOpens() throws Exception {
        Register register = Ui.openFromLogin(R.id.textCreateAccount, Register.class);

        // AboutUs is opened first, then the back arrow must still finish Register.
        Ui.click(register, R.id.textAboutUs);
        Ui.next(register, AboutUs.class);
        Ui.click(register, R.id.backArrowImage);
        assertTrue(register.isFinishing());
    }
}
