/*
 * Starts the app the way the launcher does and checks the home screen's first state: five quotes
 * in the pager, the shown page matching the activity's current quote, and all three last-workout
 * figures at "0" when nothing has been stored.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensHomeWithQuotesAndDefaultFigures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The start screen is taken from the manifest's launcher entry, not a fixed class, so the
        // test follows whichever activity is marked as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(start, launch).setup().get();

        ViewPager pager = home.findViewById(R.id.pager_quotes_in_main);
        assertEquals(5, pager.getAdapter().getCount());
        TextView page = pager.findViewById(R.id.quote_content_fragment);
        assertEquals(((MainActivity) home).currentQuote.title, page.getText().toString());
        // With no workout stored in preferences, each summary figure reads "0".
        assertEquals("0", ((TextView) home.findViewById(R.id.finish_duration)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.finish_kcal)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.count_exercises_workout)).getText().toString());
    }
}
