package app.workout;

import studio.zenroro.in.fall.absworkoutforwomen.R;

/**
 * Maps the image names that the exercise database holds (image_path, image_preview) to their
 * drawables. Each field is named after one image name; IntFields.valueOf reads a field by that name.
 */
public final class ImageKeys {
    public static final int crunches = R.drawable.crunches;
    public static final int russian_twist = R.drawable.russian_twist;
    public static final int the_plank = R.drawable.the_plank;
    public static final int leg_raises = R.drawable.leg_raises;
    public static final int bicycle_crunches = R.drawable.bicycle_crunches;
    public static final int mountain_climbers = R.drawable.mountain_climbers;
}
