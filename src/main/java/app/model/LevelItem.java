/*
 * Pairs a numeric level id with its display title.
 */
package app.model;

public class LevelItem {
    public int id;
    public String title;

    public LevelItem(int id, String title){
        this.id = id;
        this.title = title;
    }
}
