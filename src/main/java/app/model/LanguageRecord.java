package app.model;

/**
 * Holds only the language id used to pick localized exercise rows.
 */
public class LanguageRecord {
    public int languageId;

    // the name is accepted but not stored
    public LanguageRecord(int languageId, String name) {
        this.languageId = languageId;
    }
}
