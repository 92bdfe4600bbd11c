/*
 * Boots the application under Robolectric, reads the launcher intent the package declares, and
 * builds the activity that intent names through create, start and resume. It prints the welcome
 * title, home status, login button label and each laid-out card row to standard output. It then
 * checks the title, that there are three cards led by the Spotify home shortcut, that the bottom
 * navigation has three items with home selected, and that the now-playing bar is hidden.
 */
package gr.gartevio.spotlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does and prints its first screen. The README's start command
 * runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SpotLiteApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher intent's component, so the test follows whatever
        // activity the manifest marks as launcher; if none is declared, launch is null and this
        // line throws.
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(main, launch).setup().get();
        View screen = a.getWindow().getDecorView();

        String welcome = text(screen, R.id.welcomeText);
        System.out.println(welcome + "\n" + text(screen, R.id.homeStatus) + "\n[" + text(screen, R.id.btnLogin) + "]");
        RecyclerView cards = a.findViewById(R.id.homeCards);
        // getChildCount counts only rows the RecyclerView has laid out, which after setup() are
        // the three shortcuts asserted below.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            System.out.println("- " + text(card, R.id.itemTitle) + " · " + text(card, R.id.itemSubtitle));
        }

        assertEquals("Spot Lite", welcome);
        assertEquals(3, cards.getChildCount());
        assertEquals("Αρχική Spotify", text(cards.getChildAt(0), R.id.itemTitle));
        BottomNavigationView nav = a.findViewById(R.id.bottomNav);
        assertEquals(R.id.nav_home, nav.getSelectedItemId());
        assertEquals(3, nav.getMenu().size());
        assertEquals(View.GONE, a.findViewById(R.id.nowPlayingBar).getVisibility());
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if v contains no such view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
