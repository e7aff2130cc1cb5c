/*
 * Fills a RecyclerView with one row per Exercise, showing its name, its rep count after a fixed
 * "30' x" prefix, and a preview image. The preview key is turned into an int by IntFields.valueOf
 * against ImageKeys, and Glide loads that int into the row. Each bind attaches a new
 * ExerciseClickListener that carries the exercise, its position and the select listener given at
 * construction. The list passed in is used directly, and getItemCount reads its current size.
 */
package app.workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.workout.util.IntFields;

import java.util.List;

import studio.zenroro.in.fall.absworkoutforwomen.R;

import app.workout.ImageKeys;
import app.model.Exercise;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {

    /**
     * Declares no methods; ExerciseClickListener casts it to
     * BeginnerActivity.ExerciseSelectHandler to reach the hosting activity.
     */
    public interface ExerciseSelectListener {
    }

    public LayoutInflater inflater;
    public final List<Exercise> exercises;
    public final ExerciseSelectListener listener;
    public Context context;

    public ExerciseAdapter(Context context, List<Exercise> exercises, ExerciseSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.exercises = exercises;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_view_item, parent, false);
        return new ExerciseViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, final int pos) {
        Exercise current = exercises.get(pos);
        holder.nameView.setText(current.name);
        // The rep count follows the fixed prefix, so 15 reps shows as "30' x 15".
        holder.repsView.setText("30' x " + current.reps);
        int resId = IntFields.valueOf(current.imagePreview, ImageKeys.class);
        Glide.with(this.context).load(resId).into(holder.imageView);
        // A new listener on every bind means a recycled row always reports the exercise and
        // position now bound to it, not the ones it showed before.
        holder.itemView.setOnClickListener(new ExerciseClickListener(holder, listener, current, pos));
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, repsView;
        public ImageView imageView;

        /**
         * Looks up the three child views once per inflated row, so later binds only set their
         * contents.
         */
        public ExerciseViewHolder(View itemView, final ExerciseAdapter adapter) {
            super(itemView);
            nameView = itemView.findViewById(R.id.exercise_name);
            repsView = itemView.findViewById(R.id.exercise_reps);
            imageView = itemView.findViewById(R.id.exercise_image);
        }
    }
}
