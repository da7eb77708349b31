/*
 * Data access for the expense records. open() builds the helper and holds one writable database.
 * values() maps the screens' string fields to columns for insert and update. fetch() runs queries
 * on a single bound value and leaves the cursor on its first row, and sums() turns two-bound
 * aggregate queries into a map from label to summed amount as text. Dates are stored as dd-MM-yyyy
 * text, so the month, year and range queries cut them apart with substr.
 */
package in.sollalor.expensemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * Wraps the "expensedata" SQLite file and its single table, expenseTable: the expense twin of
 * DbAdapterInc. open() must be called before any other method. The screens pass dates wrapped in
 * single quotes ("'05-03-2012'"); the quotes are dropped and the value is bound as a parameter.
 */
public class DbAdapter {

	    /**
	     * Column names of expenseTable. Android cursor adapters expect the key column to be named
	     * _id.
	     */
	    public static final String KEY_ROWID = "_id";
	    public static final String KEY_DATE = "date";
	    public static final String KEY_TYPE = "type";
	    public static final String KEY_PAY = "pay";
	    public static final String KEY_AMOUNT = "amount";
	    public static final String KEY_CURRENCY = "currency";
	    public static final String KEY_DESC = "desc";
	    public static final String KEY_IMAGE = "image";

	    private static final String TAG = "DbAdapter";
	    private DatabaseHelper mDbHelper;
	    private SQLiteDatabase mDb;

	    /**
	     * Because amount is declared double, the column has REAL affinity, so SQLite stores the
	     * numeric strings put by values() as numbers.
	     */
	    private static final String DATABASE_CREATE =
	        "create table expenseTable (_id integer primary key autoincrement, "
	                + " date text, type text, pay text, amount double, currency text,"
	                + " desc text, image text);";

	    private static final String DATABASE_NAME = "expensedata";
	    private static final String DATABASE_TABLE = "expenseTable";
	    /**
	     * onCreate runs only when the file does not yet exist, and onUpgrade only logs. Changing
	     * DATABASE_CREATE therefore does not alter the table in an existing file.
	     */
	    private static final int DATABASE_VERSION = 1;

	    /**
	     * The column order of every cursor returned by the fetch methods; any caller that reads by
	     * index depends on it.
	     */
	    private static final String[] COLUMNS = new String[] {KEY_ROWID, KEY_DATE, KEY_TYPE,
	            KEY_PAY, KEY_AMOUNT, KEY_CURRENCY, KEY_DESC, KEY_IMAGE};

	    private final Context mCtx;

	    private static class DatabaseHelper extends SQLiteOpenHelper {
	        DatabaseHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            db.execSQL(DATABASE_CREATE);
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
	        }
	    }

	    public DbAdapter(Context ctx) {
	        this.mCtx = ctx;
	    }

	    public DbAdapter open() throws SQLException {
	        mDbHelper = new DatabaseHelper(mCtx);
	        // On first use getWritableDatabase creates the file and runs onCreate. It can throw
	        // SQLException, which open() declares.
	        mDb = mDbHelper.getWritableDatabase();
	        return this;
	    }

	    /**
	     * After close, mDb belongs to a closed helper; open() must be called again before any
	     * further query.
	     */
	    public void close() {
	        mDbHelper.close();
	    }

	    /**
	     * The parameter order (date, type, desc, pay, ...) differs from the column order.
	     * createNote and updateNote both call this method, so each writes all seven columns.
	     */
	    private static ContentValues values(String date, String type, String desc, String pay,
	            String amount, String currency, String image) {
	        ContentValues values = new ContentValues();
	        values.put(KEY_DATE, date);
	        values.put(KEY_TYPE, type);
	        values.put(KEY_DESC, desc);
	        values.put(KEY_PAY, pay);
	        values.put(KEY_AMOUNT, amount);
	        values.put(KEY_CURRENCY, currency);
	        values.put(KEY_IMAGE, image);
	        return values;
	    }

	    /** @return rowId or -1 if failed */
	    public long createNote(String date, String type, String desc, String pay, String amount,
	            String currency, String image) {
	        return mDb.insert(DATABASE_TABLE, null,
	                values(date, type, desc, pay, amount, currency, image));
	    }

	    public boolean updateNote(long rowId, String date, String type, String desc, String pay,
	            String amount, String currency, String image) {
	        // Returns true when at least one row with that _id changed. The id is bound as a
	        // parameter rather than concatenated into the SQL.
	        return mDb.update(DATABASE_TABLE, values(date, type, desc, pay, amount, currency, image),
	                KEY_ROWID + "=?", new String[] {String.valueOf(rowId)}) > 0;
	    }

	    public boolean deleteNote(long rowId) {
	        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=?",
	                new String[] {String.valueOf(rowId)}) > 0;
	    }

	    public Cursor fetchAllNotes() {
	        return mDb.query(DATABASE_TABLE, COLUMNS, null, null, null, null, null);
	    }

	    /** Positioned on the row; empty when no row has that id. */
	    public Cursor fetchNote(long rowId) throws SQLException {
	        return fetch(KEY_ROWID + "=?", String.valueOf(rowId));
	    }

	    public Cursor fetchtoday(String date) throws SQLException {
	        return fetch(KEY_DATE + "=?", date);
	    }

	    /** For "'03-2012'": the rows whose date ends in 03-2012. */
	    public Cursor fetchmonthly(String month) throws SQLException {
	        // substr is 1-based, so for "05-03-2012" substr(date,4,10) yields "03-2012"; a length
	        // past the end is clipped.
	        return fetch("substr(date,4,10)=?", month);
	    }

	    /** For "'2012'": the rows whose date ends in 2012. */
	    public Cursor fetchYearly(String year) throws SQLException {
	        // For "05-03-2012", substr(date,7,10) yields "2012".
	        return fetch("substr(date,7,10)=?", year);
	    }

	    private Cursor fetch(String selection, String value) {
	        Cursor cursor = mDb.query(DATABASE_TABLE, COLUMNS, selection,
	                new String[] {value.replace("'", "")}, null, null, null);
	        // On an empty result moveToFirst returns false and the cursor holds no row, so callers
	        // must check getCount before reading.
	        cursor.moveToFirst();
	        return cursor;
	    }

	    /** Sums of amount per date, the dd-MM-yyyy dates compared year first as DbAdapterInc does. */
	    public HashMap fetchBetweenDay(String datefrom, String dateto) throws SQLException {
	        // Stored dates and both bounds are rearranged to yyyyMMdd so that BETWEEN's text
	        // comparison follows date order; 05-03-2012 becomes 20120305. ?1 and ?2 are numbered
	        // parameters, each reused three times.
	        return sums("select date, sum(amount) from expenseTable"
	                + " where substr(date,7,4)||substr(date,4,2)||substr(date,1,2) between"
	                + " substr(?1,7,4)||substr(?1,4,2)||substr(?1,1,2) and"
	                + " substr(?2,7,4)||substr(?2,4,2)||substr(?2,1,2) group by date", datefrom, dateto);
	    }

	    /** Sums of amount per "MM-yyyy", the months compared year first as DbAdapterInc does. */
	    public HashMap fetchBetweenMonth(String monthfrom, String monthto) throws SQLException {
	        // A bound in MM-yyyy form, such as 03-2012, becomes 201203 through
	        // substr(?1,4,4)||substr(?1,1,2). This matches substr(date,7,4)||substr(date,4,2) of a
	        // stored date, and rows are grouped by their MM-yyyy part, aliased dt.
	        return sums("select substr(date,4,10) dt, sum(amount) from expenseTable"
	                + " where substr(date,7,4)||substr(date,4,2) between substr(?1,4,4)||substr(?1,1,2)"
	                + " and substr(?2,4,4)||substr(?2,1,2) group by dt", monthfrom, monthto);
	    }

	    private HashMap<String, String> sums(String query, String from, String to) {
	        HashMap<String, String> sums = new HashMap<String, String>();
	        // from and to fill ?1 and ?2 in the query text.
	        Cursor cursor = mDb.rawQuery(query, new String[] {from, to});
	        while (cursor.moveToNext()) {
	            // Keys are the group labels, and GROUP BY makes each label unique; the sum is read
	            // as text, for example "150.5".
	            sums.put(cursor.getString(0), cursor.getString(1));
	        }
	        // The cursor is closed here because the map already holds its data, whereas fetch()
	        // leaves closing its cursor to the caller.
	        cursor.close();
	        return sums;
	    }
}
