/*
 * Supplies ViewPager pages, one ExerciseDetailFragment per exercise, built from the list entry at
 * that position. The fragment reads its data from the argument keys set here, so both sides must
 * use the same key names.
 */
package app.workout.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.model.Exercise;

public class ExercisePagerAdapter extends FragmentPagerAdapter {

    public List<Exercise> exercises;

    /**
     * Takes a raw List and stores it as List<Exercise>; an element of another type fails with
     * ClassCastException only when getItem reads it.
     */
    public ExercisePagerAdapter(FragmentManager fm, List exercisesItems) {
        super(fm);
        exercises = exercisesItems;
    }

    @Override
    public Fragment getItem(int position) {
        ExerciseDetailFragment exerciseDetailFragment = new ExerciseDetailFragment();
        Exercise exercise = exercises.get(position);
        Bundle args = new Bundle();
        args.putInt("content_id", exercise.exerciseId);
        args.putString("content_text", exercise.description);
        args.putString("image_path", exercise.imagePath);
        args.putString("exercise_name", exercise.name);

        // Arguments are set before the fragment is returned, so its onCreate can read them.
        exerciseDetailFragment.setArguments(args);
        return exerciseDetailFragment;
    }

    @Override
    public int getCount() {
        return this.exercises.size();
    }
}
