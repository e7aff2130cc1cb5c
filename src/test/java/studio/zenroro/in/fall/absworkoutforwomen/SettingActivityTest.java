/*
 * Checks the settings screen: the prepare and break timers, stepped one second at a time within
 * bounds; height and weight entered through a dialog and turned into a BMI; the sound switch; and
 * the share, rate, more-apps and policy links. Each change is read back from the screen's
 * preferences, and a second SettingActivity shows the stored sound state.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity settings() {
        return Screens.start(SettingActivity.class, null, null);
    }

    private static String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(SettingActivity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void timersStepBySecondsWithinTheirBoundsAndAreStored() {
        SettingActivity screen = settings();
        // Defaults with nothing stored: prepare 4 s and break 25 s.
        assertEquals("4 secs", text(screen, R.id.setting_prepare_time_text2));
        assertEquals("25 secs", text(screen, R.id.setting_break_time_text2));

        // Six taps raise prepare from 4 to its maximum of 10; the seventh only shows the Max toast
        // and leaves 10 stored.
        tap(screen, R.id.setting_prepare_time_add, 6);
        assertEquals("10 secs", text(screen, R.id.setting_prepare_time_text2));
        tap(screen, R.id.setting_prepare_time_add, 1);
        assertEquals("Max prepare time", ShadowToast.getTextOfLatestToast());
        assertEquals(10, screen.preferences.getInt("prepare_time", 0));
        // From 10, nine taps reach the minimum of 1, and the tenth shows the Min toast.
        tap(screen, R.id.setting_prepare_time_reduce, 10);
        assertEquals("Min prepare time", ShadowToast.getTextOfLatestToast());
        assertEquals("1 secs", text(screen, R.id.setting_prepare_time_text2));
        assertEquals(1, screen.preferences.getInt("prepare_time", 0));

        // Break starts at 25: eighteen taps reach its minimum of 7, and the nineteenth shows the
        // Min toast.
        tap(screen, R.id.setting_break_time_reduce, 19);
        assertEquals("Min break time", ShadowToast.getTextOfLatestToast());
        assertEquals(7, screen.preferences.getInt("break_time", 0));
        // From 7, fifty-three taps reach the maximum of 60, and the fifty-fourth shows the Max
        // toast.
        tap(screen, R.id.setting_break_time_add, 54);
        assertEquals("Max break time", ShadowToast.getTextOfLatestToast());
        assertEquals("60 secs", text(screen, R.id.setting_break_time_text2));
        assertEquals(60, screen.preferences.getInt("break_time", 0));
    }

    /**
     * Opens the input dialog by tapping the field, types the value and presses the button; idling
     * the main looper lets work the click posted run before the caller asserts.
     */
    private static AlertDialog enter(SettingActivity screen, int field, String value, int button) {
        screen.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_input_layout)).setText(value);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void heightAndWeightTakeTwoOrThreeCharactersAndRecomputeTheBmi() {
        SettingActivity screen = settings();
        enter(screen, R.id.general_height_text2, "180", DialogInterface.BUTTON_POSITIVE);
        enter(screen, R.id.general_weight_text2, "81", DialogInterface.BUTTON_POSITIVE);
        assertEquals("180 cm", text(screen, R.id.general_height_text2));
        assertEquals("81 kg", text(screen, R.id.general_weight_text2));
        // BMI is weight over height in metres squared: 81 / (1.8 × 1.8) = 81 / 3.24 = 25.0.
        assertEquals(String.format("%.1f", 25.0f), text(screen, R.id.general_ibm_text2));
        assertEquals(180f, screen.preferences.getFloat("height", 0), 0f);
        assertEquals(81f, screen.preferences.getFloat("weight", 0), 0f);

        // Four characters for height and one for weight are each rejected with a toast; the checks
        // below still read 180 and 81, so rejected input leaves both values unchanged.
        enter(screen, R.id.general_height_text2, "1800", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Height value incorrect", ShadowToast.getTextOfLatestToast());
        enter(screen, R.id.general_weight_text2, "8", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Weight value incorrect", ShadowToast.getTextOfLatestToast());
        // The negative button closes the dialog and discards "150".
        AlertDialog cancelled = enter(screen, R.id.general_height_text2, "150", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cancelled.isShowing());
        assertEquals("180 cm", text(screen, R.id.general_height_text2));
        assertEquals("81 kg", text(screen, R.id.general_weight_text2));
        assertEquals(180f, screen.preferences.getFloat("height", 0), 0f);
    }

    @Test
    public void bmiOfTheDefaultsIsShown() {
        // With nothing stored, the screen still shows a BMI, 20.8, from its default height and
        // weight.
        assertEquals(String.format("%.1f", 20.8f), text(settings(), R.id.general_ibm_text2));
    }

    @Test
    public void soundSwitchShowsAndStoresIsSound() {
        SettingActivity screen = settings();
        Switch sound = screen.findViewById(R.id.sw_workout_sound);
        assertTrue(sound.isChecked());
        // One click turns the switch off and stores is_sound false; the next settings screen must
        // start with the switch off.
        sound.performClick();
        assertFalse(screen.preferences.getBoolean("is_sound", true));

        assertFalse(((Switch) settings().findViewById(R.id.sw_workout_sound)).isChecked());
    }

    @Test
    public void linksOpenShareStorePagesAndBackArrowCloses() {
        SettingActivity screen = settings();
        String listing = "details?id=" + screen.getPackageName();
        screen.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text must end with the web listing of this package.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.endsWith("http://play.google.com/store/apps/" + listing));

        screen.findViewById(R.id.layout_rate).performClick();
        assertEquals("market://" + listing, shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.layout_more).performClick();
        // More apps and policy are checked only for starting a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.layout_policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // Once unresolved intents fail and only the web listing resolves, rate must fall back to
        // that web URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/" + listing);
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web),
                new ResolveInfo());
        screen.findViewById(R.id.layout_rate).performClick();
        assertEquals(web, shadowOf(screen).getNextStartedActivity().getData());

        // The toolbar's back arrow finishes settings.
        Screens.back(screen.findViewById(R.id.toolbar_setting));
        assertTrue(screen.isFinishing());
    }
}
