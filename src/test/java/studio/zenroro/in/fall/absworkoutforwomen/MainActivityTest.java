/*
 * Exercises the home screen. It covers the last-workout figures read from preferences, the quote
 * pager and quote dialog, and the level buttons, with an interstitial ad before every second tap.
 * It also covers the rate prompt shown on back press or from the menu, and the store and settings
 * links. Preferences written in one step stay in place for a second MainActivity started later in
 * the same test, and the rate prompt checks rely on this.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String WORKOUT_DATA = "studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA";
    /**
     * Target that both the more-apps menu item and the rate dialog's more-apps button must open.
     */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Example+Developer";

    private MainActivity home() {
        return Screens.start(MainActivity.class, null, null);
    }

    /**
     * Checks that a started intent goes to the level list, and returns the level_id it carries
     * under WORKOUT_DATA.
     */
    private static int startedLevel(Intent intent) {
        assertEquals(BeginnerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra(WORKOUT_DATA).getInt("level_id");
    }

    @Test
    public void homeShowsLastWorkoutAndOpensPagerAtItsRandomQuote() {
        // Same keys the training screen writes at the end of a workout; home shows the stored
        // strings and count as they are.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_data", Context.MODE_PRIVATE).edit()
                .putString("seconds", "02:05").putString("calories", "3.1").putInt("total_exercise", 4).commit();
        MainActivity home = home();

        assertEquals("02:05", ((TextView) home.findViewById(R.id.finish_duration)).getText().toString());
        assertEquals("3.1", ((TextView) home.findViewById(R.id.finish_kcal)).getText().toString());
        assertEquals("4", ((TextView) home.findViewById(R.id.count_exercises_workout)).getText().toString());
        ViewPager pager = home.findViewById(R.id.pager_quotes_in_main);
        // The pager opens on the randomly chosen quote and pages through the whole quote list.
        assertEquals(home.currentQuoteIndex, pager.getCurrentItem());
        assertEquals(home.quotes.size(), pager.getAdapter().getCount());

        // Moving one page forward, wrapping from the last page to 0, must update currentQuote to
        // the page now shown.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % home.quotes.size());
        assertEquals(home.quotes.get(pager.getCurrentItem()).title, home.currentQuote.title);
    }

    @Test
    public void levelButtonsOpenTheirLevelAndEverySecondTapShowsTheAdFirst() {
        MainActivity home = home();
        View root = home.findViewById(android.R.id.content);

        Screens.click(root, "Beginner");
        // The first tap opens the level directly.
        assertEquals(1, startedLevel(shadowOf(home).getNextStartedActivity()));

        Screens.click(root, "Intermediate");
        // The second tap shows the ad instead, so nothing has started yet; idling the main looper
        // lets the ad close and the level open.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, startedLevel(shadowOf(home).getNextStartedActivity()));

        Screens.click(root, "Advanced");
        // The third tap is direct again.
        assertEquals(3, startedLevel(shadowOf(home).getNextStartedActivity()));
        // the closed ad was replaced by a new one: the fourth tap shows it first
        Screens.click(root, "Beginner");
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, startedLevel(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void quotesDialogStepsWithinTheQuotesCopiesAndShares() {
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.pager_quotes_in_main);
        pager.setCurrentItem((pager.getCurrentItem() + 1) % home.quotes.size());
        String shown = home.quotes.get(pager.getCurrentItem()).title;
        Screens.click(home.findViewById(android.R.id.content), "Quotes");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView quote = dialog.findViewById(R.id.dialog_tv_quote);
        assertEquals(shown, quote.getText().toString());
        View view = quote.getRootView();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        Screens.click(view, "Copy");
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Pressing Previous once more than there are quotes must stop at the first quote rather
        // than wrap; Next then moves to index 1.
        for (int i = 0; i <= home.quotes.size(); i++) {
            Screens.click(view, "Previous");
        }
        assertEquals(home.quotes.get(0).title, quote.getText().toString());
        Screens.click(view, "Next");
        assertEquals(home.quotes.get(1).title, quote.getText().toString());
        // In the same way, Next stops at the last quote.
        for (int i = 0; i <= home.quotes.size(); i++) {
            Screens.click(view, "Next");
        }
        String last = home.quotes.get(home.quotes.size() - 1).title;
        assertEquals(last, quote.getText().toString());

        // Copy takes the quote currently shown, here the last one, and confirms with a toast.
        Screens.click(view, "Copy");
        assertEquals(last, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());

        // Share goes through a chooser that wraps a send intent whose text is the shown quote.
        Screens.click(view, "Share");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(last, send.getStringExtra(Intent.EXTRA_TEXT));

        dialog.findViewById(R.id.close_quote_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPressShowsRatePromptUntilLaterThenLeaves() {
        MainActivity home = home();
        // While is_show_rate is unset, the first back press shows the rate prompt instead of
        // leaving.
        home.onBackPressed();
        assertTrue(home.rateDialog.isShowing());
        assertFalse(home.isFinishing());

        // Later stores is_show_rate true and finishes. The next home screen reads that preference,
        // so it skips the prompt, leaves rateDialog null and finishes at once.
        home.rateDialog.findViewById(R.id.tv_later).performClick();
        assertTrue(home.preferences.getBoolean("is_show_rate", false));
        assertTrue(home.isFinishing());

        MainActivity again = home();
        again.onBackPressed();
        assertNull(again.rateDialog);
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratingOpensStoreFromFourStarsAndEndsThePromptEitherWay() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        ((RatingBar) home.rateDialog.findViewById(R.id.rating_bar)).setRating(3);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.rateDialog.isShowing());
        assertTrue(home.preferences.getBoolean("is_show_rate", false));
        assertFalse(home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        ((RatingBar) home.rateDialog.findViewById(R.id.rating_bar)).setRating(4);
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        // The more-apps button opens the developer page and dismisses the prompt.
        home.rateDialog.findViewById(R.id.tv_more_apps).performClick();
        assertEquals(DEVELOPER_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.rateDialog.isShowing());
    }

    @Test
    public void storeRatingFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity home = home();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName())),
                new ResolveInfo());
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        ((RatingBar) home.rateDialog.findViewById(R.id.rating_bar)).setRating(5);
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuOpensMoreAppsAndSettings() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_more_app);
        assertEquals(DEVELOPER_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
