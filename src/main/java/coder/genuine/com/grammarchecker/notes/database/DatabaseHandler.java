/*
 * Keeps notes in a private SQLite database named NOTE_DB with one NOTES table of id, content and a
 * timestamp that defaults to the current time. The constructor opens or creates the database and
 * creates the table, so an instance is ready for use as soon as it is built. The caller must call
 * close when done, as Editor_Activity does after each save. execAction and execQuery run raw SQL
 * strings and report failure by logging and a toast instead of throwing. updateNote and addNote
 * bind their values into compiled statements and close each statement in a finally block.
 */
package coder.genuine.com.grammarchecker.notes.database;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

public class DatabaseHandler {

    private Activity activity;
    private SQLiteDatabase database;

    public DatabaseHandler(Activity activity) {
        this.activity = activity;
        this.database = activity.openOrCreateDatabase("NOTE_DB", Activity.MODE_PRIVATE, null);
        createTable();
    }

    public synchronized void close() {
        if (database != null)
            database.close();
    }

    private void createTable() {
        try {
            // IF NOT EXISTS lets this run on every construction without error. AUTOINCREMENT ids
            // start at 1, so a stored note never has id 0 or -1, and Editor_Activity uses those
            // values to mean "not saved".
            database.execSQL("CREATE TABLE IF NOT EXISTS NOTES(id integer PRIMARY KEY AUTOINCREMENT,"
                    + "content TEXT,stamp TIMESTAMP default CURRENT_TIMESTAMP);");
        } catch (Exception e) {
            Toast.makeText(activity,"Error Occured in Note Storage",Toast.LENGTH_SHORT).show();
        }
    }

    public boolean execAction(String query) {
        Log.i("databaseHandler", query);
        try {
            database.execSQL(query);
            return true;
        } catch (Exception e) {
            Log.e("databaseHandler", query);
            Toast.makeText(activity,"Error Occured for execAction",Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public Cursor execQuery(String query) {
        try {
            // No selection arguments are bound, so any values must already be in the query string.
            // The caller owns the returned cursor and must close it, and a null return means the
            // query failed.
            return database.rawQuery(query, null);
        } catch (Exception e) {
            Log.e("databaseHandler", query);
            Toast.makeText(activity,"Error Occured for query",Toast.LENGTH_LONG).show();
        }
        return null;
    }

    public Boolean updateNote(int noteID, String content) {
        SQLiteStatement statement = database.compileStatement("UPDATE NOTES SET content = ? WHERE id = ?");
        statement.bindString(1, content);
        statement.bindLong(2, noteID);
        try {
            // execute reports no row count, so an id that matches no row still returns true.
            statement.execute();
            return true;
        } catch (Exception e) {
            Toast.makeText(activity,"Error Occured for execAction",Toast.LENGTH_LONG).show();
        } finally {
            statement.close();
        }
        return false;
    }

    /**
     * Returns the new note's id, or -1 on failure.
     */
    public long addNote(String content) {
        SQLiteStatement statement = database.compileStatement("INSERT INTO NOTES(content) VALUES(?)");
        statement.bindString(1, content);
        try {
            // Returns the new row's AUTOINCREMENT id, which is 1 or more on success.
            // Editor_Activity keeps this id so that later saves update the same row.
            return statement.executeInsert();
        } catch (Exception e) {
            Toast.makeText(activity,"Error Occured for execAction",Toast.LENGTH_LONG).show();
        } finally {
            statement.close();
        }
        return -1;
    }
}
