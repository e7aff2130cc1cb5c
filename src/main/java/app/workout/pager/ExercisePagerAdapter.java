package app.workout.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.l.a.j;
import b.l.a.r;

import java.util.List;

import app.model.Exercise;

/**
 * Builds one detail page per exercise. Its argument keys must match those read by
 * ExerciseDetailFragment.
 */
public class ExercisePagerAdapter extends r {

    public List<Exercise> exercises;

    public ExercisePagerAdapter(j fm, List exercisesItems) {
        super(fm);
        exercises = exercisesItems;
    }

    @Override
    public Fragment f(int position) {
        ExerciseDetailFragment exerciseDetailFragment = new ExerciseDetailFragment();
        Exercise exercise = exercises.get(position);
        Bundle args = new Bundle();
        args.putInt("content_id", exercise.exerciseId);
        args.putString("content_text", exercise.description);
        args.putString("image_path", exercise.imagePath);
        args.putString("exercise_name", exercise.name);

        exerciseDetailFragment.Q(args);
        return exerciseDetailFragment;
    }

    @Override
    public int c() {
        // The page count follows the list reference given to the constructor.
        return this.exercises.size();
    }
}
