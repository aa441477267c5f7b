/*
 * Covers Login as the app's launcher activity: the first-start version check against
 * MyCode/AppVersion, field checks, the three failed-login toasts, login with and without remember
 * me, the remembered-login shortcut, the back dialog and the three links. Tests that skip the
 * version check use Ui.launchPastFirstStart, which presets FirstUse to No. Tests that need the
 * check write the server version first with serverVersion. started pops one intent from the login
 * activity's queue on each call.
 */
package in.zalretra.mycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Writes the admin document that the first start compares with; Package is the URL that the
     * update dialog opens.
     */
    private static void serverVersion(String version) {
        Map<String, Object> appVersion = new HashMap<>();
        appVersion.put("Version", version);
        appVersion.put("Package", "https://example.com/mycode");
        Ui.put("MyCode/AppVersion", appVersion);
    }

    /**
     * Fills both fields before the tap, so each call overwrites whatever an earlier call left
     * there.
     */
    private static void logIn(Activity login, String id, String pin) {
        Ui.type(login, R.id.userNameEditTxt, id);
        Ui.type(login, R.id.pinEditTxt, pin);
        Ui.click(login, R.id.loginBtn);
    }

    /**
     * Pops the next started intent, so two calls in a row check two separate starts; it throws
     * NullPointerException if nothing was started.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartWithAnotherServerVersionOffersTheUpdate() throws Exception {
        serverVersion("1.0.8");
        Activity login = Ui.launch();

        String message = Ui.dialogMessage();
        // The app's version is 1.0.7, as the next test's equal-version case shows, so server 1.0.8
        // differs and the message must name both.
        assertTrue(message, message.contains("1.0.7") && message.contains("1.0.8"));
        Ui.answer(AlertDialog.BUTTON_POSITIVE);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/mycode", browser.getDataString());
        assertTrue(login.isFinishing());
        // Taking the update finishes Login before FirstUse is saved, so the next start checks the
        // version again.
        assertNull(Ui.prefs().getString("FirstUse", null));
    }

    @Test
    public void firstStartWithTheSameVersionSavesFirstUseAndOffersAnAccount() throws Exception {
        serverVersion("1.0.7");
        Activity login = Ui.launch();

        // With equal versions, FirstUse is saved as No, the same state that launchPastFirstStart
        // sets by hand.
        assertEquals("No", Ui.prefs().getString("FirstUse", null));
        assertEquals(login.getString(R.string.message_do_you_want_create_account),
                Ui.dialogMessage());
        Ui.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Register.class.getName(), started(login));
    }

    @Test
    public void emptyIdOrPinOrASlashInTheIdKeepsTheFocusThere() throws Exception {
        Activity login = Ui.launchPastFirstStart();

        // Focus starts on the PIN field, so a jump to the id field proves that the empty-id check
        // moved it.
        login.findViewById(R.id.pinEditTxt).requestFocus();
        Ui.click(login, R.id.loginBtn);
        assertTrue(login.findViewById(R.id.userNameEditTxt).isFocused());
        Ui.type(login, R.id.userNameEditTxt, "abc");
        Ui.click(login, R.id.loginBtn);
        assertTrue(login.findViewById(R.id.pinEditTxt).isFocused());
        // An id with a slash is refused like an empty one: focus goes back to the id field and
        // nothing starts, even with PIN 1234 typed.
        logIn(login, "12345/6789", "1234");
        assertTrue(login.findViewById(R.id.userNameEditTxt).isFocused());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownInactiveAndWrongPinEachGetTheirToast() throws Exception {
        String inactive = Ui.newUser("Inactive", false);
        String active = Ui.newUser("Active", true);
        Activity login = Ui.launchPastFirstStart();

        // Ui.newUser users have PIN 1234, so 4321 is the wrong-PIN case; the inactive user is
        // refused with the right PIN.
        logIn(login, "9999999999", "1234");
        assertEquals(login.getString(R.string.message_user_not_exist), Ui.toast());
        logIn(login, inactive, "1234");
        assertEquals("User not active. Please Contact Administrator", Ui.toast());
        logIn(login, active, "4321");
        assertEquals(login.getString(R.string.message_wrong_pin), Ui.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPinOpensMainActivityAndRemembersOnlyWhenAsked() throws Exception {
        String id = Ui.newUser("Asha", true);
        Activity login = Ui.launchPastFirstStart();

        logIn(login, id, "1234");
        assertEquals(MainActivity.class.getName(), started(login));
        // Without remember me, IsActive is saved as No, yet LoggedUserId and TableName are still
        // set to the id.
        assertEquals("No", Ui.prefs().getString("IsActive", null));
        assertEquals(id, Ui.prefs().getString("LoggedUserId", null));
        assertEquals(id, Ui.prefs().getString("TableName", null));

        // Login stays open after the first login, so ticking the box and tapping again reuses the
        // filled fields.
        Ui.click(login, R.id.rememberCheckBx);
        Ui.click(login, R.id.loginBtn);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("Yes", Ui.prefs().getString("IsActive", null));
        assertEquals(id, Ui.prefs().getString("LoggedUserId", null));
        assertEquals(id, Ui.prefs().getString("TableName", null));
    }

    @Test
    public void rememberedLoginOpensMainActivityAtOnce() throws Exception {
        // FirstUse No skips the version check. IsActive Yes with a stored id is expected to go
        // straight to MainActivity with no typing, setting the static Login.loggedUserId and the
        // saved TableName from that id.
        Ui.prefs().edit().putString("FirstUse", "No").putString("IsActive", "Yes")
                .putString("LoggedUserId", "0123456789").apply();

        Activity login = Ui.launch();
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("0123456789", Login.loggedUserId);
        assertEquals("0123456789", Ui.prefs().getString("TableName", null));
    }

    @Test
    public void backAsksToCloseAndYesCloses() throws Exception {
        Activity login = Ui.launchPastFirstStart();

        login.onBackPressed();
        assertEquals(login.getString(R.string.message_want_to_close),
                Ui.dialogMessage());
        // Each answer follows its own back press: negative keeps the screen, and positive finishes
        // it.
        Ui.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(login.isFinishing());
        login.onBackPressed();
        Ui.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        Activity login = Ui.launchPastFirstStart();

        // Each start is read right after its click, so every link is matched to its own intent.
        Ui.click(login, R.id.forgotPasswordTxt);
        assertEquals(ForgotPassword.class.getName(), started(login));
        Ui.click(login, R.id.textCreateAccount);
        assertEquals(Register.class.getName(), started(login));
        Ui.click(login, R.id.textAboutUs);
        assertEquals(AboutUs.class.getName(), started(login));
    }
}
