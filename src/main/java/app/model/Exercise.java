/*
 * Holds one exercise row as read from the database, with public mutable fields set by one of two
 * constructors.
 */
package app.model;

public class Exercise {

    public int exerciseId;
    public String name;
    public String description;
    public String imagePath;
    public String imagePreview;
    public int levelId;
    public int reps;
    public float secondsPerRep;

    // imageId is accepted but not stored
    public Exercise(int exerciseId, String name, String description, String imagePath, int imageId, int levelId, int reps) {
        // This constructor leaves imagePreview null and secondsPerRep at 0, so callers that need
        // either must use the eight-argument one.
        this.exerciseId = exerciseId;
        this.name = name;
        this.description = description;
        this.imagePath = imagePath;
        this.levelId = levelId;
        this.reps = reps;
    }

    /**
     * Fills every field, including the preview path and the time per rep.
     */
    public Exercise(int exerciseId, String name, String description, String imagePath, String imagePreview, int levelId, int reps, float secondsPerRep) {
        this.exerciseId = exerciseId;
        this.name = name;
        this.description = description;
        this.imagePath = imagePath;
        this.imagePreview = imagePreview;
        this.levelId = levelId;
        this.reps = reps;
        this.secondsPerRep = secondsPerRep;
    }
}
