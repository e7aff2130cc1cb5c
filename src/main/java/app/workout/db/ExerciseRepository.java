/*
 * Reads exercises and language rows from the database copied out of assets. The constructor
 * creates an ExerciseDbHelper, which performs that copy, and then keeps one writable handle that
 * both queries share. loadExercises joins the content, per-level and localized text tables to
 * build the Exercise list for one level in one language. findLanguage maps a language code to a
 * LanguageRecord, or to null when there is none.
 */
package app.workout.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.Exercise;
import app.model.LanguageRecord;

public class ExerciseRepository {

    public ExerciseDbHelper dbHelper;
    public SQLiteDatabase database;

    public Context context;

    public ExerciseRepository(Context context) {
        this.context = context;
        this.dbHelper = new ExerciseDbHelper(context);
        // Opened only after the helper's constructor has finished the copy, so queries run against
        // the asset's data.
        this.database = this.dbHelper.getWritableDatabase();
    }

    public ArrayList<Exercise> loadExercises(int languageId, int levelId) {
        ArrayList<Exercise> exercises = new ArrayList<>();
        // Joins contents to exercise_by_level and to name_and_description on the exercise id; an
        // exercise with no text in the requested language is left out. The bound values follow the
        // placeholders, level first and then language. Rows come back ordered by per-level id
        // within each level.
        Cursor c = database.rawQuery("SELECT el.exercise_id_by_level, nad.name, nad.description, c.image_path, c.image_preview, el.level_id, el.reps, el.duration FROM " +
                        "contents c, exercise_by_level el, name_and_description nad WHERE c.id = el.exercise_id " +
                        "and c.id = nad.exercise_id and el.level_id = ? " +
                        "and nad.language_id = ? " +
                        "Order by el.level_id, el.exercise_id_by_level ASC",
                new String[]{levelId + "", languageId + ""});
        if (c != null) {
            while (c.moveToNext()) {
                // Column indexes follow the SELECT order, so index 0 is the per-level id, not the
                // contents id.
                int exercise_id = c.getInt(0);
                String name = c.getString(1);
                String description = c.getString(2);
                String imagePath = c.getString(3);
                String imagePreview = c.getString(4);
                int levelIdCursor = c.getInt(5);
                int reps = c.getInt(6);
                float duration = c.getFloat(7);
                exercises.add(new Exercise(exercise_id, name, description, imagePath, imagePreview, levelIdCursor, reps,duration));
            }
            c.close();
        }
        // An empty list is returned when no rows match.
        return exercises;
    }

    public LanguageRecord findLanguage(String lang) {
        LanguageRecord record = null;
        Cursor c = database.query("language", null, "lang = ?", new String[]{lang + ""}, null, null, null);
        // With a null projection every column is returned, so indexes 0 and 1 follow the table's
        // own column order; if several rows match, only the first is used.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            record = new LanguageRecord(c.getInt(0), c.getString(1));
        }
        if (c != null) {
            c.close();
        }
        // null when the code has no matching row.
        return record;
    }
}
