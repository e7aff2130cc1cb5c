/*
 * Handles a tap on an exercise row by starting ExerciseActivity with the exercise id, the level of
 * the hosting BeginnerActivity and the row's list position. The select listener supplies that
 * activity, which serves both as the Intent's context and as the caller of startActivity.
 */
package app.workout.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import studio.zenroro.in.fall.absworkoutforwomen.BeginnerActivity;
import studio.zenroro.in.fall.absworkoutforwomen.ExerciseActivity;

import app.model.Exercise;

public class ExerciseClickListener implements View.OnClickListener {

    public final ExerciseAdapter.ExerciseSelectListener listener;
    public final Exercise exercise;
    /**
     * Adapter position captured at bind time and passed on under "position".
     */
    public final int position;

    public ExerciseClickListener(ExerciseAdapter.ExerciseViewHolder holder, ExerciseAdapter.ExerciseSelectListener listener, Exercise e, int p) {
        this.listener = listener;
        this.exercise = e;
        this.position = p;
    }

    @Override
    public void onClick(View view) {
        // Opens the exercise screen of the hosting activity
        BeginnerActivity.ExerciseSelectHandler handler = (BeginnerActivity.ExerciseSelectHandler) listener;
        // The cast requires the listener to be a BeginnerActivity.ExerciseSelectHandler. Any other
        // listener type throws ClassCastException on click.
        Intent intent = new Intent(handler.activity, ExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("exercise_id", exercise.exerciseId);
        bundle.putInt("level_id", handler.activity.level);
        bundle.putInt("position", position);
        // All three ints travel inside one nested Bundle, so the receiving screen must first get
        // the Bundle by this key before it can read them.
        intent.putExtra("studio.zenroro.in.fall.absworkoutforwomen.EXERCISE_DATA", bundle);
        handler.activity.startActivity(intent);
    }
}
