/*
 * Shows the exercises of one level in a swipeable pager, opening on the page chosen by the caller,
 * and can start the workout from the page in view. onCreate reads the exercise id, level and
 * position from the EXERCISE_DATA bundle and resolves the language as BeginnerActivity does. It
 * loads the level's list for the pager and queries the chosen exercise separately for the toolbar
 * title. A page listener keeps position and the title in step with the pager.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.model.Exercise;
import app.model.LanguageRecord;
import app.workout.db.ExerciseRepository;
import app.workout.pager.ExercisePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExerciseActivity extends AppCompatActivity {

    public Exercise exercise;
    public int levelId;
    public TextView titleView;
    public ExercisePagerAdapter pagerAdapter;
    public ViewPager pager;
    public List<Exercise> exercises = new ArrayList<>();
    public int position;
    public ExerciseRepository database;
    public int languageId;
    public Locale locale;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);

        Toolbar toolbar = findViewById(R.id.exercise_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // SRC_ATOP keeps the icon's shape and paints it white.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);

        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("studio.zenroro.in.fall.absworkoutforwomen.EXERCISE_DATA");

        // Missing keys fall back to exercise 1, level 1 and position 1; because position defaults
        // to 1, not 0, the pager then opens on the second page.
        int exerciseId = data.getInt("exercise_id", 1);
        levelId = data.getInt("level_id", 1);

        position = data.getInt("position", 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }

        String languageCode = locale.getLanguage();

        database = new ExerciseRepository(this);

        LanguageRecord language = database.findLanguage(languageCode);

        if (language != null) {
            languageId = language.languageId;
            exercises = database.loadExercises(languageId, levelId);
        } else {
            languageId = 1;
            exercises = database.loadExercises(languageId, levelId); // default
        }

        // Bound as strings in the order of the three placeholders: exercise id by level, language
        // id, level id.
        String[] args = {"" + exerciseId, "" + languageId, "" + levelId};
        Cursor cursor = database.database.rawQuery("SELECT el.exercise_id_by_level, nad.name, nad.description, c.image_path, c.image_preview, el.level_id, el.reps, el.duration FROM contents c, exercise_by_level el, name_and_description nad WHERE c.id = el.exercise_id and c.id = nad.exercise_id and el.exercise_id_by_level = ? and nad.language_id = ? and el.level_id = ? Order by el.level_id, el.exercise_id_by_level ASC",
                args);
        // Only the first matching row is read, and the seven-argument constructor leaves the
        // duration column unread.
        cursor.moveToFirst();
        Exercise currentExercise = new Exercise(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
        exercise = currentExercise;
        cursor.close();

        // Runs after both the list load and the cursor query, which use the repository.
        database.dbHelper.close();

        titleView = (TextView) findViewById(R.id.story_content_toolbar_title);
        titleView.setText(exercise.name);


        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);

        pager.setAdapter(pagerAdapter);

        // Must follow setAdapter, since the pager has no pages to select before it has an adapter.
        pager.setCurrentItem(position);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // During a swipe, i is the leftmost visible page, so position follows the pager
                // and is the value startTrainingFromExercise passes on.
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

                // Reads the same list that was handed to the pager adapter and shows the selected
                // exercise's name as the title.
                exercise = exercises.get(i);
                titleView.setText(exercise.name);
            }
        };

        pager.addOnPageChangeListener(pageChangeListener);


    }

    /**
     * Starts the workout for this level at the pager's current position. It uses the same bundle
     * key and fields as BeginnerActivity's start button, which always sends position 0.
     */
    public void startTrainingFromExercise(View view) {

        Intent intent = new Intent(ExerciseActivity.this, FullscreenActivity.class);
        Bundle data = new Bundle();
        // Define workout data
        data.putInt("level_id", levelId);
        data.putInt("position", position);
        intent.putExtra("studio.zenroro.in.fall.absworkoutforwomen.EXERCISE_DATA", data);
        startActivity(intent);
    }
}
