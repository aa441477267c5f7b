package in.zalretra.mycode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import in.zalretra.mycode.getters.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does and sees, for the tests and the start: launch, type, click, read. */
final class Ui {
    private static int users;

    static FirebaseFirestore server() {
        return FirebaseFirestore.getInstance();
    }

    static void put(String path, Object data) {
        server().document(path).set(data);
    }

    /** The document as the server holds it now (the replacement answers at once). */
    static DocumentSnapshot read(String path) {
        return server().document(path).get().getResult();
    }

    /** A new registered user with a 10-character id, PIN 1234, question Q and answer A. */
    static String newUser(String name, boolean active) {
        String id = String.format("%010d", ++users);
        put("Users/" + id, new User(id, "1234", name, "Q", "A", "MyCode", Timestamp.now(), active));
        return id;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the manifest names as launcher, as the home screen would. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches Login past its first start, as after the version check had saved FirstUse=No. */
    static Activity launchPastFirstStart() throws ClassNotFoundException {
        prefs().edit().putString("FirstUse", "No").apply();
        return launch();
    }

    /** The screen that a link on Login (past its first start) opens. */
    static <T extends Activity> T openFromLogin(int link, Class<T> screen) throws ClassNotFoundException {
        Activity login = launchPastFirstStart();
        click(login, link);
        return next(login, screen);
    }

    /** Launches Login past its first start, then logs in with remember me: MainActivity. */
    static MainActivity logIn(String id) throws ClassNotFoundException {
        return logIn(id, true);
    }

    static MainActivity logIn(String id, boolean remember) throws ClassNotFoundException {
        Activity login = launchPastFirstStart();
        type(login, R.id.userNameEditTxt, id);
        type(login, R.id.pinEditTxt, "1234");
        if (remember) {
            click(login, R.id.rememberCheckBx);
        }
        click(login, R.id.loginBtn);
        return next(login, MainActivity.class);
    }

    /** The activity that the given one started last, created from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in a list's item at that position. */
    static String itemText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog on screen: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
