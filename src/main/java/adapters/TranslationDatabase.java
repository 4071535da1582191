/*
 * Stores translation records in a local SQLite database with four tables: recents, bookmarks,
 * history and named word collections. Each add method inserts a row through DatabaseHelper, and
 * addBookmark, addRecent and addToCollection first run a duplicate check that scans the table in
 * Java. The read methods turn rows into Word or Collection objects. History, bookmarks, the
 * collection list and collection words may start with a null placeholder, chosen by AppUtils
 * flags. Most methods reuse the database and cursor fields and overwrite whatever the previous
 * call left there.
 */
package adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.image.translate.cameratranslator.models.Collection;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TranslationDatabase {

    /**
     * Built once per instance; opening the database through it creates or upgrades the schema the
     * first time.
     */
    private DatabaseHelper helper;
    /**
     * Shared handles that most methods reassign on each call; countWords, getCollections and
     * getLatestTime use locals instead.
     */
    private SQLiteDatabase database;
    private Cursor cursor;

    public TranslationDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * The insert is skipped when a bookmark with the same source and translated text exists. The
     * match is exact and case-sensitive, so "Hello" and "hello" count as different.
     */
    public void addBookmark(String src, String trnslted, String sorcelg, String targetlg, String image) {
        if (!isBookmarked(src, trnslted)) {
            database = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("dialogue", src);
            cv.put("translated", trnslted);
            cv.put("source", sorcelg);
            cv.put("target", targetlg);
            cv.put("image", image);
            database.insert("bookmarks", null, cv);
        }
    }

    /**
     * There is no duplicate check here, so translating the same text twice stores two history
     * rows. Only the source text is trimmed, so " hi " is stored as "hi".
     */
    public void addHistory(String src, String trnslted, String sorcelg, String targetlg, String image) {
        database = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dialogue", src.trim());
        cv.put("translated", trnslted);
        cv.put("source", sorcelg);
        cv.put("target", targetlg);
        cv.put("image", image);
        database.insert("history", null, cv);
    }

    /**
     * A recent is identified by its source text alone, so a second word with the same source but
     * another country is not stored.
     */
    public void addRecent(Word word) {
        if (!hasRecent(word.getSource())) {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dialogue", word.getSource());
            values.put("_country", word.getCountry());
            database.insert("recents", null, values);
        }
    }

    /**
     * containsWord looks through every collection, not only collectionName, so a word and
     * translation pair already saved in collection A is not added to collection B.
     */
    public void addToCollection(Word word, String collectionName) {
        if (!containsWord(word.getSource(), word.getTranslated())) {
            database = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("source", word.getSourcelg());
            cv.put("target", word.getTargetlg());
            cv.put("word", word.getSource());
            cv.put("translation", word.getTranslated());
            cv.put("collection", collectionName);
            cv.put("time", word.getTime());
            database.insert("collection", null, cv);
        }
    }

    /**
     * Returns the number of rows carrying this collection name, taken from the cursor's row count
     * rather than a COUNT query.
     */
    private int countWords(String colection) {
        int cnt = 0;
        String query = "SELECT  * FROM collection WHERE collection = ?";
        SQLiteDatabase mdb = this.helper.getReadableDatabase();
        Cursor cursor = mdb.rawQuery(query, new String[]{colection});
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * A collection exists only as a value in its word rows, so once they are deleted the name
     * disappears from getCollections. The connection is closed afterwards, and later calls reopen
     * it through the helper.
     */
    public void deleteCollection(String colection) {
        database = this.helper.getWritableDatabase();
        database.execSQL("DELETE FROM collection WHERE collection = ?", new Object[]{colection});
        database.close();
    }

    /**
     * Every row in the collection with this translation is deleted, so two words that share a
     * translation are both removed.
     */
    public void deleteWord(String trns, String collection) {
        database = helper.getWritableDatabase();
        database.delete("collection", "translation =? AND collection =?", new String[]{trns, collection});
    }

    /**
     * Matches on translated text only, so every history row with that translation is removed at
     * once.
     */
    public void removeHistory(String param) {
        new StringBuilder().append("removeHistory: ").append(param);
        database = helper.getWritableDatabase();
        database.delete("history", "translated=?", new String[]{param});
    }

    /**
     * Every bookmark whose translated text matches is deleted, not just one.
     */
    public void removeBookmark(String translation) {
        database = helper.getWritableDatabase();
        database.delete("bookmarks", "translated =?", new String[]{translation});
    }

    /**
     * Empties the table but keeps it. Because the tables use AUTOINCREMENT, SQLite does not reset
     * the counter, so new rows keep getting higher _id values.
     */
    public void clearHistory() {
        database = helper.getWritableDatabase();
        database.execSQL("DELETE FROM history");
        database.close();
    }

    public void clearBookmarks() {
        database = helper.getWritableDatabase();
        database.execSQL("DELETE FROM bookmarks");
        database.close();
    }

    /**
     * Scans every recent row. The assignment in the loop condition ends the loop at the first
     * exact match with found true; otherwise the loop runs to the end and found stays false. For
     * example, with rows "cat" and "dog" and src "dog", the second pass sets found and exits.
     */
    public boolean hasRecent(String src) {
        boolean found = false;
        database = helper.getReadableDatabase();
        cursor = this.database.query("recents", new String[]{"dialogue"}, null, null, null, null, null);
        while (cursor.moveToNext() && !(found = cursor.getString(cursor.getColumnIndex("dialogue")).equals(src))) {
        }
        cursor.close();
        return found;
    }

    /**
     * Rows come back in the table's default order, since there is no ORDER BY, and no placeholder
     * entry is prepended.
     */
    public ArrayList getRecents() {
        ArrayList<Word> recentList = new ArrayList<>();
        database = helper.getReadableDatabase();
        cursor = database.query("recents", new String[]{"dialogue", "_country"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Word word = new Word();
            word.setSource(cursor.getString(cursor.getColumnIndex("dialogue")));
            word.setCountry(cursor.getString(cursor.getColumnIndex("_country")));
            recentList.add(word);
        }
        cursor.close();
        return recentList;
    }

    /**
     * Builds one Collection per distinct name and runs two more queries for each: countWords for
     * the word count, stored as a string such as "3", and getLatestTime for its time.
     */
    public List getCollections() {
        String selectQuery = "SELECT  distinct collection FROM collection ORDER BY _id DESC";
        SQLiteDatabase mdb = helper.getReadableDatabase();
        Cursor cursor = mdb.rawQuery(selectQuery, null);
        List empList = new ArrayList();
        // A leading null entry reserves the first row, depending on the AppUtils flags
        if (AppUtils.flagD) {
            // With flagD set, only flagF decides; with flagD clear, only flagC decides. For
            // example, flagD true with flagF false adds the placeholder, while flagD false with
            // flagC true does not.
            if (!AppUtils.flagF) {
                empList.add(null);
            }
        } else if (!AppUtils.flagC) {
            empList.add(null);
        }
        while (cursor.moveToNext()) {
            Collection collection = new Collection();
            collection.setName(cursor.getString(cursor.getColumnIndex("collection")));
            collection.setWords("" + this.countWords(cursor.getString(cursor.getColumnIndex("collection"))));
            collection.setTime(getLatestTime(cursor.getString(cursor.getColumnIndex("collection"))));
            empList.add(collection);
        }
        cursor.close();
        return empList;
    }

    /**
     * Takes the time of the row with the highest _id, which is the most recently inserted row, not
     * the largest time value. Returns 0 when the collection has no rows.
     */
    private long getLatestTime(String colection) {
        long ret = 0;
        String query = "SELECT  * FROM collection WHERE collection = ? ORDER BY  _id DESC";
        SQLiteDatabase mdb = this.helper.getReadableDatabase();
        Cursor c = mdb.rawQuery(query, new String[]{colection});
        if (c.moveToFirst()) {
            ret = c.getLong(c.getColumnIndex("time"));
        }
        c.close();
        return ret;
    }

    /**
     * Newest first by _id. The image column becomes the Word's file path.
     */
    public ArrayList getHistory() {
        ArrayList<Word> list = new ArrayList<>();
        // A leading null entry reserves the first row, depending on the AppUtils flags
        if (AppUtils.flagD) {
            if (!AppUtils.flagF) {
                list.add(null);
            }
        } else if (!AppUtils.flagC) {
            list.add(null);
        }
        database = helper.getReadableDatabase();
        cursor = database.query("history", new String[]{"dialogue", "translated", "target", "source", "image"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            Word word = new Word();
            word.setSource(cursor.getString(cursor.getColumnIndex("dialogue")));
            word.setTranslated(cursor.getString(cursor.getColumnIndex("translated")));
            word.setSourcelg(cursor.getString(cursor.getColumnIndex("source")));
            word.setTargetlg(cursor.getString(cursor.getColumnIndex("target")));
            word.setFilepath(cursor.getString(cursor.getColumnIndex("image")));
            list.add(word);
        }
        cursor.close();
        return list;
    }

    /**
     * Uses the same mapping and order as getHistory, reading the bookmarks table.
     */
    public ArrayList getBookmarks() {
        ArrayList<Word> list = new ArrayList<>();
        // A leading null entry reserves the first row, depending on the AppUtils flags
        if (AppUtils.flagD) {
            if (!AppUtils.flagF) {
                list.add(null);
            }
        } else if (!AppUtils.flagC) {
            list.add(null);
        }
        database = helper.getReadableDatabase();
        cursor = database.query("bookmarks", new String[]{"dialogue", "translated", "target", "source", "image"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            Word word = new Word();
            word.setSource(cursor.getString(cursor.getColumnIndex("dialogue")));
            word.setTranslated(cursor.getString(cursor.getColumnIndex("translated")));
            word.setSourcelg(cursor.getString(cursor.getColumnIndex("source")));
            word.setTargetlg(cursor.getString(cursor.getColumnIndex("target")));
            word.setFilepath(cursor.getString(cursor.getColumnIndex("image")));
            list.add(word);
        }
        cursor.close();
        new StringBuilder().append("getBookmarkList: ").append(list.size());
        return list;
    }

    /**
     * The word and translation columns are mapped onto the Word's source and translated fields, so
     * callers can read collection words like history entries. Rows are returned newest first by
     * _id.
     */
    public List getCollectionWords(String collection) {
        List wordList = new ArrayList();
        // A leading null entry reserves the first row, depending on the AppUtils flags
        if (AppUtils.flagD) {
            if (!AppUtils.flagF) {
                wordList.add(null);
            }
        } else if (!AppUtils.flagC) {
            wordList.add(null);
        }
        database = helper.getReadableDatabase();
        String query = "SELECT  * FROM collection WHERE collection = ? ORDER BY _id DESC";

        cursor = database.rawQuery(query, new String[]{collection});
        while (cursor.moveToNext()) {
            Word word = new Word();
            word.setSource(cursor.getString(cursor.getColumnIndex("word")));
            word.setTranslated(cursor.getString(cursor.getColumnIndex("translation")));
            word.setSourcelg(cursor.getString(cursor.getColumnIndex("source")));
            word.setTargetlg(cursor.getString(cursor.getColumnIndex("target")));
            word.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            wordList.add(word);
        }
        cursor.close();
        return wordList;
    }

    /**
     * The whole table is read and compared in Java instead of with a WHERE clause. Both texts must
     * match exactly in the same row.
     */
    public boolean containsWord(String src, String trns) {
        boolean ret = false;
        database = helper.getReadableDatabase();
        cursor = database.query(
                "collection",
                new String[]{"word", "translation"},
                null,
                null,
                null,
                null,
                null
        );
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("word")).equals(src) &&
                    cursor.getString(cursor.getColumnIndex("translation")).equals(trns)) {
                ret = true;
                break;
            }
        }
        cursor.close();
        return ret;
    }

    /**
     * Runs the same scan as containsWord over the bookmarks table, using the dialogue and
     * translated columns.
     */
    public boolean isBookmarked(String src, String trns) {
        boolean ret = false;
        database = helper.getReadableDatabase();
        cursor = database.query(
                "bookmarks",
                new String[]{"dialogue", "translated"},
                null,
                null,
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("dialogue")).equals(src) &&
                    cursor.getString(cursor.getColumnIndex("translated")).equals(trns)) {
                ret = true;
                break;
            }
        }
        cursor.close();
        return ret;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The database file is opened at version 9. An existing file with a lower version
            // triggers onUpgrade; a new file gets only onCreate.
            super(context, "recents_db", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The bookmarks and history tables are created with the image column already present,
            // so only databases whose tables lack that column need the ALTER statements in
            // onUpgrade.
            db.execSQL("create table recents (_id INTEGER PRIMARY KEY AUTOINCREMENT,dialogue VARCHAR(255),_country VARCHAR(255))");
            db.execSQL("create table bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT,dialogue TEXT,translated TEXT,source TEXT,target TEXT,image TEXT)");
            db.execSQL("create table history (_id INTEGER PRIMARY KEY AUTOINCREMENT,dialogue TEXT,translated TEXT,source TEXT,target TEXT,image TEXT)");
            db.execSQL("create table collection (_id INTEGER PRIMARY KEY AUTOINCREMENT,word TEXT,translation TEXT,source TEXT,target TEXT,time LONG,collection TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both ALTER statements share one try block. If the history column already exists,
            // SQLite throws, the exception is swallowed and the bookmarks statement is skipped.
            if (newVersion > oldVersion) {
                try {
                    db.execSQL("ALTER TABLE history ADD COLUMN image TEXT");
                    db.execSQL("ALTER TABLE bookmarks ADD COLUMN image TEXT");
                } catch (Exception e) {
                    new StringBuilder().append("onUpgrade: ").append(e.getLocalizedMessage());
                }
            }

        }
    }
}
