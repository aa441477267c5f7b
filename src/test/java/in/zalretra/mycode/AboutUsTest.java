package in.zalretra.mycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import in.zalretra.mycode.getters.AboutUsGetter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    /** The shown entries, each with its name, description and logo; a tap opens its AppURL. */
    private static void assertListed(AboutUs aboutUs) throws Exception {
        RecyclerView list = aboutUs.findViewById(R.id.mRecyclerView);
        // Three entries were written, but Beta (flag false) must be left out, so the adapter holds
        // 2 and Gamma sits at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha", Ui.itemText(list, 0, R.id.appName));
        assertEquals("First app", Ui.itemText(list, 0, R.id.appDescription));
        assertEquals("Gamma", Ui.itemText(list, 1, R.id.appName));
        ImageView logo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appLogo);
        // Polls up to 200 times, each round a 10 ms real sleep plus 50 ms of main-looper time. The
        // wait ends as soon as the logo is set, or after about 2 s of wall clock and 10 s of
        // looper time.
        for (int i = 0; i < 200 && logo.getDrawable() == null; i++) {
            // Picasso decodes on its own threads and hands results on in batches after 200 ms
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(logo.getDrawable());

        // Tapping Gamma at position 1, not Alpha at 0, shows that the click opens the tapped row's
        // own URL.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(aboutUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/gamma", open.getDataString());
    }

    @Test
    public void listsTheShownEntriesFromLoginAndFromMainActivity() throws Exception {
        // Picasso's provider is set up here so that Picasso can be used when AboutUs loads the
        // logos.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "file://" + logo.getAbsolutePath();
        Ui.put("GroupData/Data/AboutUsPage/a", new AboutUsGetter(url, "Alpha", "First app", "https://example.com/alpha", true));
        Ui.put("GroupData/Data/AboutUsPage/b", new AboutUsGetter(url, "Beta", "Hidden app", "https://example.com/beta", false));
        Ui.put("GroupData/Data/AboutUsPage/c", new AboutUsGetter(url, "Gamma", "Third app", "https://example.com/gamma", true));

        assertListed(Ui.openFromLogin(R.id.textAboutUs, AboutUs.class));

        // The second visit goes through MainActivity, whose fab_aboutUs opens AboutUs.
        MainActivity main = Ui.logIn(Ui.newUser("Owner", true));
        Ui.click(main, R.id.fab_aboutUs);
        assertListed(Ui.next(main, AboutUs.class));
    }
}
