/*
 * Shows the exercise list for one workout level with a summary of its size, estimated calories and
 * duration, and can start the workout from the first exercise. onCreate reads the level from the
 * WORKOUT_DATA bundle and resolves the device language to a language id. It then loads the level's
 * exercises through ExerciseRepository and closes the repository's helper once the list is held in
 * memory. The same list feeds the summary counts and the ExerciseAdapter rows. An app-bar offset
 * listener swaps the toolbar background and the static text as the header collapses.
 */
package studio.zenroro.in.fall.absworkoutforwomen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.SpacingDecoration;
import app.model.Exercise;
import app.model.LanguageRecord;
import app.workout.adapter.ExerciseAdapter;
import app.workout.db.ExerciseRepository;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BeginnerActivity extends AppCompatActivity {

    /**
     * Starts empty and is replaced by the loaded list in onCreate before the adapter is built from
     * it.
     */
    public List<Exercise> exercises = new ArrayList<>();
    public ExerciseAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Workout level from the launching bundle, 1 when the key is absent; only 1 to 3 pick a title,
     * header image and calorie factor.
     */
    public int level;
    public ExerciseRepository database;
    public ImageView headerImage;
    public int languageId;

    public Locale locale;

    /**
     * The row listener that ExerciseClickListener casts to: it hands on this screen, which opens
     * the exercise details of its level.
     */
    public static class ExerciseSelectHandler implements ExerciseAdapter.ExerciseSelectListener {
        public final BeginnerActivity activity;

        public ExerciseSelectHandler(BeginnerActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginner);

        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("studio.zenroro.in.fall.absworkoutforwomen.WORKOUT_DATA");
        level = data.getInt("level_id", 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android N and later expose a locale list whose first entry is the primary locale;
            // older versions only have the single deprecated locale field.
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }

        String languageCode = locale.getLanguage();

        database = new ExerciseRepository(this);

        // Maps the language code, for example "en", to a row id; when no row matches, id 1 is used
        // as the fallback below.
        LanguageRecord language = database.findLanguage(languageCode);

        if (language != null) {
            languageId = language.languageId;
            exercises = database.loadExercises(languageId, level);
        } else {
        	languageId = 1;
            exercises = database.loadExercises(languageId, level); // default
        }

        TextView workoutSize = (TextView) findViewById(R.id.workout_size);
        workoutSize.setText(exercises.size() + " actions");

        TextView totalExercise = (TextView) findViewById(R.id.total_exercise);
        TextView totalCalories = (TextView) findViewById(R.id.total_calories);
        TextView totalDuration = (TextView) findViewById(R.id.total_duration);

        float totalTime = 0;
        String totalMinutes = "5";

        totalExercise.setText(exercises.size()+"");
        SharedPreferences prefs = getSharedPreferences("my_data",MODE_PRIVATE);
        // Body weight defaults to 60 when none was saved.
        float weightFloat = prefs.getFloat("weight",60);

        // Only the middle factor differs per level (2.8, 2.9, 3). For 10 exercises at weight 60 on
        // level 1: 10*30=300, *2.8=840, *3.5=2940, *60=176400, /12000=14.7, shown as "14.7". Any
        // other level keeps totalTime at 0 and totalMinutes at "5", so the screen shows "0.0" and
        // "5".
        switch (level){
            case 1:
                totalTime = (float) exercises.size()*30*2.8f* 3.5f*weightFloat/12000f;
                totalMinutes = getString(R.string.time_to_workout_beginner_duration);
                break;
            case 2:
                totalTime = (float) exercises.size()*30*2.9f* 3.5f*weightFloat/12000f;
                totalMinutes = getString(R.string.time_to_workout_intermediate_duration);
                break;
            case 3:
                totalTime = (float) exercises.size()*30*3f* 3.5f*weightFloat/12000f;
                totalMinutes = getString(R.string.time_to_workout_advanced_duration);
                break;
        }
        // Uses the default locale, so the decimal separator can be a comma on some devices.
        String actual = String.format("%.1f", totalTime);
        totalCalories.setText(actual);
        totalDuration.setText(totalMinutes);

        Toolbar toolbar = findViewById(R.id.technique_five_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Set title
        TextView title = (TextView) findViewById(R.id.list_toolbar_text);
        headerImage = findViewById(R.id.image_header);
        // At most one of these branches runs, since each compares level with a different value;
        // other levels keep the layout's title and image.
        if(level == 1){
            title.setText(R.string.beginner_workout);
            headerImage.setImageResource(R.drawable.beginner_workout_3);
        }if(level == 2){
            title.setText(R.string.intermediate_workout);
            headerImage.setImageResource(R.drawable.intermediate_workout_3);
        }else if(level == 3){
            title.setText(R.string.advanced_workout);
            headerImage.setImageResource(R.drawable.advanced_workout_3);
        }



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.my_appbar_container);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(BeginnerActivity.class.getSimpleName(), "onOffsetChanged: verticalOffset: " + verticalOffset);

                // is collapsed
                if(Math.abs(verticalOffset) > 250){
                    // collapsed
                    Log.d("toolbar","appBar is collapsed complete");
                    // verticalOffset is 0 when the bar is fully expanded and goes negative as it
                    // collapses, so abs gives the distance scrolled; past 250 px the toolbar turns
                    // the primary colour, otherwise it stays transparent.
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
                }else{
                    Log.d("toolbar","appBar is fully expanded");
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent)));
                }

                // This threshold is lower than the colour switch: at an offset of -200 the static
                // text is already hidden while the toolbar is still transparent.
                if(Math.abs(verticalOffset) > 160){

                    findViewById(R.id.static_text).setVisibility(View.GONE);

                }else{
                    findViewById(R.id.static_text).setVisibility(View.VISIBLE);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_exercises);

        adapter = new ExerciseAdapter(this, exercises, new ExerciseSelectHandler(this));

        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Stops the list from dispatching its scrolling to nested-scrolling parents.
        recyclerView.setNestedScrollingEnabled(false);

        // getDimension returns pixels as a float; the cast drops the fraction.
        recyclerView.addItemDecoration(new SpacingDecoration((int) getResources().getDimension(R.dimen.margin_recylcer_view_item)));

        // Runs only after the language lookup and the exercise load, which both go through the
        // repository; the loaded list stays usable because it is already in memory.
        database.dbHelper.close();


        final TextView startTrainingButton = (TextView) findViewById(R.id.beginner_tv_start);
        startTrainingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeginnerActivity.this, FullscreenActivity.class);
                Bundle data = new Bundle();
                // Define workout data
                data.putInt("position", 0);
                // Position 0 starts from the first exercise. The key and field names match
                // ExerciseActivity.startTrainingFromExercise, which sends the pager's current
                // position instead.
                data.putInt("level_id", BeginnerActivity.this.level);
                intent.putExtra("studio.zenroro.in.fall.absworkoutforwomen.EXERCISE_DATA", data);
                BeginnerActivity.this.startActivity(intent);
            }
        });

    }
}
