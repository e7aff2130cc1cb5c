/*
 * Drives the level list screen (BeginnerActivity) and the screens it opens. Each test starts the
 * list with a level_id bundle and lets queued main-thread work run. It then checks the header,
 * totals and rows, the app bar's collapse styling, and the intents sent to the exercise details
 * and training screens. The checks include that details pass the position paged to on to training.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelListTest {

    /**
     * Intent extra keys: the list reads its level from WORKOUT_DATA, while details and training
     * read level_id and position from EXERCISE_DATA; TrainingTest reuses EXERCISE_DATA.
     */
    static final String WORKOUT_DATA = "studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA";
    static final String EXERCISE_DATA = "studio.zenroro.in.fall.absworkoutforwomen.EXERCISE_DATA";

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Starts the list for one level and runs 100 ms of main-looper time, so work posted during
     * setup has filled the views before any assertion.
     */
    private static BeginnerActivity level(int levelId) {
        BeginnerActivity list = Screens.start(BeginnerActivity.class, WORKOUT_DATA, Screens.level(levelId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /**
     * Takes names and rep counts as alternating pairs, so the row count must be half the argument
     * count; each row's reps text is "30' x " plus the count, e.g. "30' x 15".
     */
    private static void assertRows(RecyclerView rows, String... namesAndReps) {
        assertEquals(namesAndReps.length / 2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(namesAndReps[2 * i], text(row, R.id.exercise_name));
            assertEquals("30' x " + namesAndReps[2 * i + 1], text(row, R.id.exercise_reps));
        }
    }

    @Test
    public void levelListShowsItsExercisesAndEstimates() throws Exception {
        BeginnerActivity list = level(2);
        View root = list.findViewById(android.R.id.content);
        assertEquals("Intermediate", text(root, R.id.list_toolbar_text));
        assertEquals(R.drawable.intermediate_workout_3,
                shadowOf(((ImageView) list.findViewById(R.id.image_header)).getDrawable()).getCreatedFromResId());
        assertEquals("4 actions", text(root, R.id.workout_size));
        assertEquals("4", text(root, R.id.total_exercise));
        // The expected value is 4 × 30 × 2.9 × 3.5 × 60 / 12000 = 6.09, formatted to one decimal
        // as "6.1".
        assertEquals(String.format("%.1f", 4 * 30 * 2.9f * 3.5f * 60 / 12000f), text(root, R.id.total_calories));
        assertEquals("10 mins", text(root, R.id.total_duration));
        RecyclerView rows = list.findViewById(R.id.recycler_view_exercises);
        assertRows(rows, "Crunches", "15", "Bicycle Crunches", "12", "Russian Twist", "14", "The Plank", "20");
        // Rows must be laid out top to bottom in list order, not merely present.
        assertTrue(rows.getChildAt(0).getTop() < rows.getChildAt(1).getTop());
        // Screens.image waits up to 500 × 10 ms for the row image to be decoded off the main
        // thread; null means it never arrived.
        assertTrue(Screens.image((ImageView) rows.getChildAt(0).findViewById(R.id.exercise_image)) != null);

        Screens.back(list.findViewById(R.id.technique_five_toolbar));
        assertTrue(list.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr")
    public void otherLanguagesFallBackToLanguageOneAndTheStoredWeightCounts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("my_data", Context.MODE_PRIVATE).edit()
                .putFloat("weight", 80f).commit();
        BeginnerActivity list = level(3);
        assertEquals("Advanced", text(list.findViewById(android.R.id.content), R.id.list_toolbar_text));
        assertEquals(String.format("%.1f", 5 * 30 * 3f * 3.5f * 80 / 12000f),
                text(list.findViewById(android.R.id.content), R.id.total_calories));
        assertRows((RecyclerView) list.findViewById(R.id.recycler_view_exercises), "Crunches", "20", "Leg Raises", "15",
                "Mountain Climbers", "20", "Russian Twist", "20", "The Plank", "30");
    }

    @Test
    public void collapsingTheAppBarMakesTheBarOpaqueAndHidesTheStaticText() {
        BeginnerActivity list = level(1);
        View toolbar = list.findViewById(R.id.technique_five_toolbar);
        ((AppBarLayout) list.findViewById(R.id.my_appbar_container)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, list.findViewById(R.id.static_text).getVisibility());
        assertEquals(list.getColor(R.color.colorPrimary), ((ColorDrawable) toolbar.getBackground()).getColor());

        ((AppBarLayout) list.findViewById(R.id.my_appbar_container)).setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, list.findViewById(R.id.static_text).getVisibility());
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void rowOpensDetailsThatPageThroughTheLevelAndStartTrainingThere() {
        BeginnerActivity list = level(2);
        ((RecyclerView) list.findViewById(R.id.recycler_view_exercises)).getChildAt(2).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        Bundle data = open.getBundleExtra(EXERCISE_DATA);
        assertEquals(3, data.getInt("exercise_id"));
        assertEquals(2, data.getInt("level_id"));
        assertEquals(2, data.getInt("position"));

        // The details screen is built from the very intent the list sent, so its pager must open
        // on that position.
        ExerciseActivity details = Robolectric.buildActivity(ExerciseActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = details.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Russian Twist", text(details.findViewById(android.R.id.content), R.id.story_content_toolbar_title));

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("The Plank", text(details.findViewById(android.R.id.content), R.id.story_content_toolbar_title));
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
        // reaches page 3's fragment directly.
        View page = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
        assertEquals("The Plank", text(page, R.id.exerciseNameDetail));
        assertTrue(text(page, R.id.text_content).startsWith("Rest on your forearms"));

        // Start on the details screen must carry the position paged to, 3, not the opening
        // position 2.
        Screens.click(details.findViewById(android.R.id.content), "Start");
        Bundle training = shadowOf(details).getNextStartedActivity().getBundleExtra(EXERCISE_DATA);
        assertEquals(2, training.getInt("level_id"));
        assertEquals(3, training.getInt("position"));
    }

    @Test
    public void listStartOpensTrainingAtTheFirstExercise() {
        BeginnerActivity list = level(3);
        // The list's own start button opens training at position 0 of its level.
        list.findViewById(R.id.beginner_tv_start).performClick();
        Intent training = shadowOf(list).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), training.getComponent().getClassName());
        assertEquals(3, training.getBundleExtra(EXERCISE_DATA).getInt("level_id"));
        assertEquals(0, training.getBundleExtra(EXERCISE_DATA).getInt("position"));
    }
}
