/*
 * Provides the SQLite database by copying a prebuilt file from the app's assets over the local
 * database file each time a helper is constructed. The constructor sets the databases folder path,
 * then either opens and closes the database once so the folder and file exist, or deletes the old
 * file. It then streams the asset into place in 1 KB chunks. onCreate and onUpgrade do nothing,
 * because the schema and data come whole from the asset.
 */
package app.workout.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExerciseDbHelper extends SQLiteOpenHelper {

    /**
     * Static and rewritten by every constructor; copyDatabase builds its target path from it, so
     * it must be set before a copy.
     */
    public static String dbPath = "";
    private static final String DB_NAME = "abs_exercise.db";

    public ExerciseDbHelper(Context context) {
        super(context, DB_NAME, null, 1);

        dbPath = context.getApplicationInfo().dataDir + "/databases/";

        File f = new File(dbPath + DB_NAME);
        if (!f.exists()) {
            // Open and close once so the databases folder exists
            this.getReadableDatabase();
            close();
        } else {
            // Drop the existing copy; it is replaced from assets below
            f = new File(dbPath + DB_NAME);
            f.delete();
        }

        // Any exception from the copy is logged and not rethrown, so construction completes even
        // when the asset cannot be read.
        try {
            this.copyDatabase(context);
            Log.e("DataBaseHelper", "createDatabase database created");
        } catch (Exception mIOException) {
            Log.e("mIOException", mIOException.toString());
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // nothing to do here
    }

    @Override
    public synchronized void close() {
        super.close();
    }


    public final void copyDatabase(Context context) throws IOException {
        InputStream mInput = context.getAssets().open("databases/" + DB_NAME);
        String outFileName = dbPath + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);

        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at end of stream, which ends the loop; each write uses only the mLength
        // bytes just read, so a short last chunk such as 300 of 1024 writes no stale bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }
}
