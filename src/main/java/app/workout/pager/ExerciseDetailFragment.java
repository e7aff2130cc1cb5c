/*
 * Shows one page of exercise detail: the name, the description and an image. onCreate copies these
 * from the fragment arguments, and onCreateView inflates the layout and fills it. The image key
 * goes through IntFields.valueOf against ImageKeys, and Glide loads the result.
 */
package app.workout.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import app.workout.util.IntFields;

import studio.zenroro.in.fall.absworkoutforwomen.R;

import app.workout.ImageKeys;

public class ExerciseDetailFragment extends Fragment {

    public String contentText;
    public String imagePath;

    public String exerciseName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back to an empty string both when there are no arguments and when a key
        // is missing, so onCreateView never gets null from them.
        contentText = getArguments() != null ? getArguments().getString("content_text", "") : "";
        imagePath = getArguments() != null ? getArguments().getString("image_path", "") : "";
        exerciseName = getArguments() != null ? getArguments().getString("exercise_name", "") : "";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.exercise_detail_fragment, container, false);
        TextView textView = v.findViewById(R.id.text_content);
        // This local view shadows the field of the same name; this.exerciseName is the string to
        // show.
        TextView exerciseName = v.findViewById(R.id.exerciseNameDetail);
        ImageView imageView = v.findViewById(R.id.exerciseImageView);
        int resId = IntFields.valueOf(imagePath, ImageKeys.class);
        Glide.with(container.getContext())
                .load(resId)
                .into(imageView);
        exerciseName.setText(this.exerciseName);
        // An empty description leaves whatever text the layout already holds instead of clearing
        // it.
        if (contentText.length() > 0) {
            textView.setText(this.contentText);
        }
        return v;
    }



}
