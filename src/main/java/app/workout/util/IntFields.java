package app.workout.util;

/**
 * Reads int constants by name.
 */
public class IntFields {

    /**
     * Returns the int value of the static field of cls called name, or 0, the id of no resource,
     * when cls has no such field.
     */
    public static int valueOf(String name, Class<?> cls) {
        try {
            return cls.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
