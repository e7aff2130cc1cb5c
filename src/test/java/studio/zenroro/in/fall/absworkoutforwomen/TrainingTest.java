/*
 * Runs the training screen (FullscreenActivity) on the main looper's simulated clock. Each test
 * stores a 2 s prepare and a 7 s break, opens a level at a position, and signals that speech is
 * ready. pass then moves time forward, so the countdown, the reps at exerciseDelay, the breaks and
 * the summary can be checked as text, spoken words and stored preferences. Other tests cover
 * pause, skipping, the sound toggle, longer breaks, leaving and closing.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_data", Context.MODE_PRIVATE);
    }

    /** Opens training as the level list does, with short timers, and lets the speech engine get ready. */
    private static FullscreenActivity training(int levelId, int position) {
        // The time sums given to pass below, such as 2000 + 4000 + 1500 × 11 to reach the first
        // break, depend on these two values.
        prefs().edit().putInt("prepare_time", 2).putInt("break_time", 7).commit();
        Bundle data = Screens.level(levelId);
        data.putInt("position", position);
        FullscreenActivity screen = Screens.start(FullscreenActivity.class, LevelListTest.EXERCISE_DATA, data);
        // Calls the stored init listener with SUCCESS, as the engine would, so the screen treats
        // speech as ready.
        shadowOf(screen.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return screen;
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, which drives
     * the screen's posted timers.
     */
    private static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(FullscreenActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(FullscreenActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<String> spoken(FullscreenActivity screen) {
        return shadowOf(screen.tts).getSpokenTextList();
    }

    /**
     * Each word must occur after the match for the previous word, which checks order while
     * allowing other words in between.
     */
    private static void assertSpokenInOrder(List<String> spoken, String... words) {
        int at = 0;
        for (String word : words) {
            at = spoken.subList(at, spoken.size()).indexOf(word) + at;
            assertTrue(word + " in " + spoken, at >= 0 && spoken.get(at).equals(word));
            at++;
        }
    }

    @Test
    public void wholeWorkoutRunsEveryPhaseAndEndsInAStoredSummary() {
        FullscreenActivity screen = training(1, 0);
        assertEquals("Crunches", text(screen, R.id.training_exercise_name));
        assertEquals("Exercise 1", text(screen, R.id.training_exercise_order));
        // Crunches in level 1 counts 10 reps, and the preview shows the next exercise in capitals
        // with its reps.
        assertEquals("10", text(screen, R.id.training_exercise_rep));
        assertEquals("Get ready", text(screen, R.id.training_exercise_time_elapsed));
        assertEquals("RUSSIAN TWIST", text(screen, R.id.next_workout_name));
        assertEquals("10 reps", text(screen, R.id.next_workout_time));
        assertEquals(1500, screen.exerciseDelay);

        // 5500 ms, the 2 s prepare plus the countdown, brings the screen to "Ready" with "Go"
        // shown.
        pass(2000 + 3500);
        assertEquals("Ready", text(screen, R.id.training_exercise_time_elapsed));
        assertEquals("Go", text(screen, R.id.textView_timerview_time));
        // Another 500 ms plus four rep intervals of 1500 ms shows rep 4.
        pass(500 + 1500 * 4);
        assertEquals("4", text(screen, R.id.training_exercise_rep));
        // Seven more intervals end the exercise: the break screen is showing and one exercise has
        // been counted.
        pass(1500 * 7);
        assertTrue(shown(screen, R.id.break_time_screen));
        assertEquals(1, screen.totalExercises);
        // After the 7 s break, the next exercise loads with its own delay of 1000 ms.
        pass(7000);
        assertFalse(shown(screen, R.id.break_time_screen));
        assertEquals("Russian Twist", text(screen, R.id.training_exercise_name));
        assertEquals(1000, screen.exerciseDelay);

        // Runs one second at a time, for at most 120 s, until the summary appears, so the test
        // does not depend on the exact length of the rest of the workout.
        for (int i = 0; i < 120 && !shown(screen, R.id.congratulation); i++) {
            pass(1000);
        }
        assertTrue(shown(screen, R.id.congratulation));
        // Countdown words are capitalised, rep counts are spoken as lower-case number words, and
        // each break announces the next exercise in capitals.
        assertSpokenInOrder(spoken(screen), "Get ready", "Three", "Two", "One", "Go", "one", "two", "ten",
                "Take a break", "Next", "RUSSIAN TWIST", "Get ready", "Go", "ten", "Take a break", "Next",
                "THE PLANK", "Get ready", "one", "fifteen");
        // The summary figures are also stored: seconds, shown with "'" appended, calories as the
        // same text, and the exercise count. A new home screen then shows the stored values.
        assertEquals("3", text(screen, R.id.count_exercises_workout));
        String seconds = prefs().getString("seconds", "");
        assertEquals(seconds + "'", text(screen, R.id.finish_duration));
        assertEquals(text(screen, R.id.finish_kcal), prefs().getString("calories", ""));
        assertEquals(3, prefs().getInt("total_exercise", 0));

        MainActivity home = Screens.start(MainActivity.class, null, null);
        assertEquals(seconds, ((TextView) home.findViewById(R.id.finish_duration)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.count_exercises_workout)).getText().toString());
    }


    @Test
    public void pauseStopsThePhaseAndContinueResumesWhereItStopped() {
        FullscreenActivity screen = training(1, 0);
        View root = screen.findViewById(android.R.id.content);
        // The pause comes 1500 ms into the 2000 ms prepare: ten paused seconds change nothing, and
        // 1100 ms after Continue the remaining 500 ms has run out.
        pass(1500);
        screen.findViewById(R.id.training_pause_button).performClick();
        assertTrue(shown(screen, R.id.pause_screen));
        pass(10000);
        assertEquals("Get ready", text(screen, R.id.training_exercise_time_elapsed));
        Screens.click(root, "Continue");
        assertFalse(shown(screen, R.id.pause_screen));
        pass(1100);
        assertEquals("Ready", text(screen, R.id.training_exercise_time_elapsed));
        screen.findViewById(R.id.training_pause_button).performClick();
        Screens.click(root, "Continue");

        pass(4000 + 1500 * 2 + 100);
        assertEquals("3", text(screen, R.id.training_exercise_rep));
        assertEquals(1, screen.totalExercises);
        screen.findViewById(R.id.training_pause_button).performClick();
        // While paused, the rep stays at 3; after Continue, 100 ms is not enough, but within 1600
        // ms it reaches 4.
        pass(10000);
        assertEquals("3", text(screen, R.id.training_exercise_rep));
        Screens.click(root, "Continue");
        pass(100);
        assertEquals("3", text(screen, R.id.training_exercise_rep));
        pass(1500);
        assertEquals("4", text(screen, R.id.training_exercise_rep));
    }

    @Test
    public void nextAndPreviousMoveBetweenExercisesWithinTheEnds() {
        FullscreenActivity screen = training(1, 0);
        // Backward at the first exercise keeps index 0.
        screen.findViewById(R.id.training_backward_button).performClick();
        assertEquals(0, screen.exerciseIndex);
        screen.findViewById(R.id.training_forward_button).performClick();
        assertEquals("Russian Twist", text(screen, R.id.training_exercise_name));
        assertEquals("Exercise 2", text(screen, R.id.training_exercise_order));
        // Moving back mid-exercise restarts the earlier exercise at its prepare phase, which
        // reaches "Ready" after the 2 s prepare.
        pass(2000 + 4000 + 2100);
        screen.findViewById(R.id.training_backward_button).performClick();
        assertEquals("Crunches", text(screen, R.id.training_exercise_name));
        assertEquals("Get ready", text(screen, R.id.training_exercise_time_elapsed));
        pass(2100);
        assertEquals("Ready", text(screen, R.id.training_exercise_time_elapsed));

        // Position 2 is the last exercise of level 1: there is no next preview, and forward goes
        // straight to the summary.
        FullscreenActivity last = training(1, 2);
        assertEquals("The Plank", text(last, R.id.training_exercise_name));
        assertFalse(shown(last, R.id.next_layout));
        last.findViewById(R.id.training_forward_button).performClick();
        assertTrue(shown(last, R.id.congratulation));
    }

    @Test
    public void soundButtonSwapsItsIconStoresIsSoundAndSilencesSpeech() {
        FullscreenActivity screen = training(1, 0);
        ImageView sound = screen.findViewById(R.id.training_sound);
        assertEquals(R.drawable.ic_volume_up_black_24dp, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // Muting swaps the icon and stores is_sound false; about nine seconds of counting then add
        // no spoken text.
        sound.performClick();
        assertEquals(R.drawable.ic_volume_off_black_24dp, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertFalse(prefs().getBoolean("is_sound", true));
        int before = spoken(screen).size();
        pass(2000 + 4000 + 3000);
        assertEquals("2", text(screen, R.id.training_exercise_rep));
        assertEquals(before, spoken(screen).size());

        // Unmuting stores true, and the next rep, 3, is spoken as "three".
        sound.performClick();
        assertEquals(R.drawable.ic_volume_up_black_24dp, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertTrue(prefs().getBoolean("is_sound", false));
        pass(1500);
        assertEquals("three", shadowOf(screen.tts).getLastSpokenText());
    }

    @Test
    public void moreBreakLengthensTheRunningBreakByTenSeconds() {
        FullscreenActivity screen = training(1, 0);
        // Once the break is showing, "+10s" extends it: it still shows after the usual 7 s and
        // ends within the following 10 s.
        pass(2000 + 4000 + 1500 * 11);
        assertTrue(shown(screen, R.id.break_time_screen));
        Screens.click(screen.findViewById(R.id.break_time_screen), "+10s");
        pass(7000);
        assertTrue(shown(screen, R.id.break_time_screen));
        pass(10000);
        assertFalse(shown(screen, R.id.break_time_screen));
        assertEquals("Russian Twist", text(screen, R.id.training_exercise_name));
    }

    @Test
    public void leavingDuringABreakAndComingBackKeepsOneBreakRunning() {
        FullscreenActivity screen = training(1, 0);
        pass(2000 + 4000 + 1500 * 11 + 2000);
        assertTrue(shown(screen, R.id.break_time_screen));
        // Pausing and resuming the activity mid-break must not start a second break; after 7 s the
        // screen has moved on by exactly one exercise, to index 1.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        pass(7000);
        assertEquals(1, screen.exerciseIndex);
        assertEquals("Russian Twist", text(screen, R.id.training_exercise_name));
    }

    @Test
    public void closeShowsTheAdAndFinishesWhenItClosesOrAtOnceWithoutOne() {
        FullscreenActivity screen = training(1, 0);
        pass(2000 + 4000 + 1500 * 3);
        // Close first shows the ad, so the screen finishes only once idling lets the ad close;
        // finishing shuts down speech and stores the one exercise done.
        Screens.click(screen.findViewById(android.R.id.content), "Close");
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen.tts).isShutdown());
        assertEquals(1, prefs().getInt("total_exercise", 0));

        FullscreenActivity noAd = training(1, 0);
        // With no ad loaded, Close finishes at once.
        noAd.interstitialAd = null;
        Screens.click(noAd.findViewById(android.R.id.content), "Close");
        assertTrue(noAd.isFinishing());

        FullscreenActivity back = training(1, 0);
        // Back press also finishes, shuts speech down and stops the timers: ten more seconds
        // change neither the rep count nor the prepare text.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertTrue(shadowOf(back.tts).isShutdown());
        int rep = back.repCount;
        pass(10000);
        assertEquals(rep, back.repCount);
        assertEquals("Get ready", text(back, R.id.training_exercise_time_elapsed));

        // This screen is started without a position and without the speech-ready signal, and back
        // press and destroy must still complete.
        FullscreenActivity early = Screens.start(FullscreenActivity.class, LevelListTest.EXERCISE_DATA, Screens.level(1));
        early.onBackPressed();
        assertTrue(early.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(early);
        assertTrue(early.isDestroyed());
    }

    @Test
    public void summaryShareSendsTheShareTextThroughAChooser() {
        FullscreenActivity screen = training(1, 2);
        // Forward from the last exercise opens the summary, whose Share sends text ending with
        // this package's listing.
        screen.findViewById(R.id.training_forward_button).performClick();
        Screens.click(screen.findViewById(R.id.congratulation), "Share");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("details?id=" + screen.getPackageName()));
    }
}
