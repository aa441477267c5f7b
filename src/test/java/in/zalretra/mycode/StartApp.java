/*
 * Launches the app as its launcher would and prints every visible text of the first screen to
 * standard output, and of the latest dialog too if it is still showing. The server version comes
 * from the serverVersion system property, defaulting to 1.0.7. PicassoProvider is set up before
 * launch so that screens loading images can run.
 */
package in.zalretra.mycode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.PicassoProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its user does (README: mvn test -Dtest=StartApp) and prints what the screen
 * shows. The server's admin document MyCode/AppVersion is put on the Firestore replacement first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Map<String, Object> appVersion = new HashMap<>();
        // With the default 1.0.7, the first start offers an account; another value such as 1.0.8
        // prompts to update, as LoginTest shows.
        appVersion.put("Version", System.getProperty("serverVersion", "1.0.7"));
        appVersion.put("Package", "https://play.google.com/store/apps/details?id=in.zalretra.mycode");
        Ui.put("MyCode/AppVersion", appVersion);
        Robolectric.setupContentProvider(PicassoProvider.class);

        Activity activity = Ui.launch();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        AlertDialog dialog = Ui.dialog();
        // Only the latest dialog is printed, and only while it is showing, so a dismissed one is
        // not reported.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that isn't visible skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, as the user would see it; views are printed
            // depth first, in child order.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
