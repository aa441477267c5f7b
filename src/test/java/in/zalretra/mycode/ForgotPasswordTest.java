/*
 * Drives ForgotPassword from the Login link. Typing a user id looks the user up and shows their
 * question; tapping actionBtn checks the answer, and only the right one reveals the PIN. Users
 * made by Ui.newUser carry question Q, answer A and PIN 1234, and the expected values below rely
 * on that.
 */
package in.zalretra.mycode;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Test
    public void rightAnswerShowsThePinWrongOneToasts() throws Exception {
        String id = Ui.newUser("Meera", true);
        ForgotPassword forgot = Ui.openFromLogin(R.id.forgotPasswordTxt, ForgotPassword.class);

        Ui.type(forgot, R.id.userIdEditTxt, id);
        assertEquals("Q", Ui.text(forgot, R.id.questionEditTxt));
        Ui.type(forgot, R.id.answerEditTxt, "B");
        Ui.click(forgot, R.id.actionBtn);
        assertEquals("Wrong Answer", Ui.toast());
        assertEquals(View.GONE, forgot.findViewById(R.id.pinEditTxt).getVisibility());
        Ui.type(forgot, R.id.answerEditTxt, "A");
        Ui.click(forgot, R.id.actionBtn);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.pinEditTxt).getVisibility());
        assertEquals("1234", Ui.text(forgot, R.id.pinEditTxt));
    }

    @Test
    public void unknownIdToastsAndOneWithASlashIsNotLookedUp() throws Exception {
        ForgotPassword forgot = Ui.openFromLogin(R.id.forgotPasswordTxt, ForgotPassword.class);

        // A slash would add a segment to the Users/{id} path, so the test expects no lookup toast
        // and the question to stay hidden.
        Ui.type(forgot, R.id.userIdEditTxt, "12345/6789");
        assertEquals(View.GONE, forgot.findViewById(R.id.questionEditTxt).getVisibility());

        // A well-formed id with no matching user toasts and leaves the question hidden.
        Ui.type(forgot, R.id.userIdEditTxt, "9999999999");
        assertEquals("User doesn't exist", Ui.toast());
        assertEquals(View.GONE, forgot.findViewById(R.id.questionEditTxt).getVisibility());
    }
}
