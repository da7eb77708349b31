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
 * Wraps the "incomedata" SQLite file and its single table, incomeTable. open() must be called
 * before any other method, because incDb is only assigned there.
 */
public class DbAdapterInc {

	    /**
	     * These names must match the columns in DATABASE_CREATE. "_id" is the name CursorAdapter
	     * needs for row ids.
	     */
	    public static final String INC_ROWID = "_id";
	    public static final String INC_DATE = "inc_date";
	    public static final String INC_CAT = "inc_cat";
	    public static final String INC_AMT = "inc_amt";
	    public static final String INC_CURRENCY = "inc_currency";
	    public static final String INC_DESC= "inc_desc";
	    /**
	     * This maps to the column "image", not "inc_image". It holds a file name that
	     * MnthInc.vwimg looks up under /sdcard/DCIM/.
	     */
	    public static final String INC_IMAGE="image";

	    private static final String TAG = "IncDbAdapter";
	    private DatabaseHelper incDbHelper;
	    private SQLiteDatabase incDb;

	    /**
	     * Database creation sql statement
	     */
	    private static final String DATABASE_CREATE =
	        "create table incomeTable (_id integer primary key autoincrement, "
	    		+ " inc_date integer, " 
	                + " inc_cat text, " 
	               + " inc_desc text, " 
	                + " inc_amt double, inc_currency text, image text);";

	    public HashMap expMap=null;
	    private static final String DATABASE_NAME = "incomedata";
	    private static final String DATABASE_TABLE = "incomeTable";
	    /**
	     * Renaming the file or raising the version points the helper at another file or runs
	     * onUpgrade on the next open.
	     */
	    private static final int DATABASE_VERSION = 1;

	    private final Context incCtx;

	    /**
	     * onCreate runs only when the database file does not exist yet.
	     */
	    public class DatabaseHelper extends SQLiteOpenHelper {
	        DatabaseHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	           
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {
	           
	            db.execSQL(DATABASE_CREATE);
	            Log.w("check db","database created");
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
	                    + newVersion + ", which will destroy all old data");
	          
	        }
	        
	        
	    }

	    /**
	     * Each fetchBetween* call assigns a new map here. A map returned earlier keeps its
	     * contents and is not cleared by later calls.
	     */
	    public HashMap<String, String> addList1;
		 
	    /**
	     * Constructor - takes the context to allow the database to be
	     * opened/created
	     * 
	     * @param ctx the Context within which to work
	     */
	    public DbAdapterInc(Context ctx) {
	        this.incCtx = ctx;
	    }

	    /**
	     * Open the income database. If it cannot be opened, try to create a new
	     * instance of the database. If it cannot be created, throw an exception to
	     * signal the failure
	     * 
	     * @return this (self reference, allowing this to be chained in an
	     *         initialisation call)
	     * @throws SQLException if the database could be neither opened or created
	     */
	    public DbAdapterInc open() throws SQLException {
	        // Every call creates a new helper. getWritableDatabase throws SQLiteException if the
	        // file can neither be opened nor created.
	        incDbHelper = new DatabaseHelper(incCtx);
	        incDb = incDbHelper.getWritableDatabase();
	        return this;
	    }

	    public void close() {
	        incDbHelper.close();
	    }

	   

	    /**
	     * Create a new income using the values provided. If the income is
	     * successfully created return the new rowId for that income, otherwise return
	     * a -1 to indicate failure.
	     * 
	     * @param date
	     * @param inc_amt
	     * @param inc_currency
	     * @param inc_cat
	     * @param inc_desc
	     * @param inc_image
	     * @return rowId or -1 if failed
	     */
	    public long createIncome(String date, String inc_amt, String inc_currency,String inc_cat,  String inc_desc,String inc_image) {
	        ContentValues initialValues = new ContentValues();
	        
	        initialValues.put(INC_DATE, date);
	       
	        initialValues.put(INC_AMT, inc_amt);
	        initialValues.put(INC_CURRENCY, inc_currency);
	        initialValues.put(INC_CAT, inc_cat);
	        initialValues.put(INC_DESC, inc_desc);
	        initialValues.put(INC_IMAGE, inc_image);
	        // Returns -1 if the insert fails. Values go in as strings, and SQLite column affinity
	        // decides the stored type. For example, "12.5" in the double column becomes REAL,
	        // while a date like "15-03-2012" is not numeric and stays text.
	        return incDb.insert(DATABASE_TABLE, null, initialValues);
	    }

	    /**
	     * Delete the income with the given rowId
	     * 
	     * @param rowId id of income to delete
	     * @return true if deleted, false otherwise
	     */
	    public boolean deleteNote(long rowId) {

	        // Returns true only when at least one row matched rowId.
	        return incDb.delete(DATABASE_TABLE, INC_ROWID + "=" + rowId, null) > 0;
	    }

	    /**
	     * Return a Cursor over the list of all incomes in the database
	     * 
	     * @return Cursor over all incomes
	     */
	    public Cursor fetchAllInc() {

	        return incDb.query(DATABASE_TABLE, new String[] {INC_ROWID, INC_DATE,
	        		INC_DESC, 
	        		INC_CAT,INC_AMT, INC_CURRENCY, INC_IMAGE},
	        		null,
	        		null, 
	        		null,
	        		null, 
	        		null);
	      
	    } 

	    /**
	     * Return a Cursor positioned at the income that matches the given rowId
	     * 
	     * @param rowId id of income to retrieve
	     * @return Cursor positioned to matching income, if found
	     * @throws SQLException if income could not be found/retrieved
	     */
	    public Cursor fetchInc(long rowId) throws SQLException {

	        // _id is unique, so this returns at most one row even with distinct set.
	        Cursor incCursor =

	                incDb.query(true, DATABASE_TABLE, new String[] {INC_ROWID,INC_DATE,  INC_DESC,
	            INC_CAT,INC_AMT, INC_CURRENCY, INC_IMAGE }, INC_ROWID + "=" + rowId, null,
	                            null, null, null, null);
	        // Positioned on the first row so callers can read at once. If no row matches, the
	        // cursor is empty and any getString on it throws CursorIndexOutOfBoundsException.
	        if (incCursor != null) {
	            incCursor.moveToFirst();
	        }
	        return incCursor;

	    }
	    /**
	     * The date is inserted into the WHERE clause as raw SQL, so the caller must pass it
	     * already quoted, e.g. "'15-03-2012'".
	     */
	    public Cursor fetchtoday(String date) throws SQLException {
	    	
	    	 Log.i("passed date is ", " " + date);
	    	
	    	Cursor fchtd =                 

	                incDb.query(true, DATABASE_TABLE, new String[] {INC_ROWID,  INC_DATE, INC_DESC,
	        	            INC_CAT,INC_AMT, INC_CURRENCY, INC_IMAGE},INC_DATE + "=" + date, null,
	                            null, null, null, null);
	        if (fchtd != null) {
	            fchtd.moveToFirst();
	            Log.i("cursor", " value fetched");
	        }
	        return fchtd;

	    }
	    
	    public Cursor fetchmonthly(String date) throws SQLException {
	    	
	    	 Log.i("passed date is ", " " + date);
	    	 
	    	// substr is 1-based. For "15-03-2012", substr(inc_date,4,10) gives "03-2012". The
	    	// argument must carry its own quotes, as MnthInc passes "'03-2012'".
	    	String mnthQuery="Select * from incomeTable where substr(inc_date,4,10)="+date;
	    	Cursor fchmn =     incDb.rawQuery(mnthQuery,null);
	    	
	        if (fchmn != null) {
	            fchmn.moveToFirst();
	            Log.i("cursor", " value fetched");
	        }
	        return fchmn;

	    }
	    public Cursor fetchYearly(String date) throws SQLException {
	    	
	    	 Log.i("passed date is ", " " + date);
	    	 
	    	// For "15-03-2012", substr(inc_date,7,10) gives "2012". The argument must be quoted
	    	// the same way as in fetchmonthly.
	    	String yearQuery="Select * from incomeTable where substr(inc_date,7,10)="+date;
            Cursor fchyear =     incDb.rawQuery(yearQuery,null);
	    	
	        if (fchyear != null) {
	        	fchyear.moveToFirst();
	            Log.i("cursor", " value fetched");
	        }
	        return fchyear;

	    }
	    public HashMap fetchBetweenDay(String datefrom,String dateto) throws SQLException {

	    	 Log.i("from date is:",""+datefrom);
		     Log.i("to date is:",""+dateto);
		     // The bounds must use the same dd-MM-yyyy format as inc_date; both are compared year
		     // first. Column 0 is the summed amount and column 1 is the date, and the loop below reads
		     // them in that order.
		     String betweenDayQuery="Select sum(inc_amt)cn,inc_date dt from incomeTable where substr(inc_date,7,4)||substr(inc_date,4,2)||substr(inc_date,1,2)"
		     		+ " between substr(?1,7,4)||substr(?1,4,2)||substr(?1,1,2) and substr(?2,7,4)||substr(?2,4,2)||substr(?2,1,2) group by inc_date";
		     Cursor fchbwday = incDb.rawQuery(betweenDayQuery,new String[] {datefrom, dateto});
			
				 fchbwday.moveToFirst();
				int count=fchbwday.getColumnCount();
				Log.i("cursor", "count is :"+count);
					 if (fchbwday != null) {
				    	
				        	System.out.println("Inside cursor");
				        	
				        	String[] colname=fchbwday.getColumnNames();
				        	int colsize=colname.length;
				        	System.out.println("Size of colums is: "+colsize);
				        	System.out.println("MOVING TO FIRST POSITION");
				        	boolean moved=fchbwday.moveToFirst();
				        	System.out.println("MOVED TO FIRST: "+moved);
				        	// A fresh map per call. GROUP BY makes each date key unique, and an
				        	// empty range gives an empty map.
				        	addList1 = new HashMap<String, String>();

				        	if (moved)
				        	{
				        	do
				        	{

				        		String inc_amount=fchbwday.getString(0);//0 me hona chaahiye usually
				        		String inc_date=fchbwday.getString(1);
				        		System.out.println("Amount is ----- "+inc_amount + " Date is: "+inc_date);
				               addList1.put(inc_date, inc_amount);
				        		System.out.println("add list set");

				        	} while(fchbwday.moveToNext());
				        	}


				    }
					 fchbwday.close();

				         return addList1;

	    }
		   public HashMap fetchBetweenMonth(String monthfrom,String monthto) throws SQLException {
			   
			   Log.i("from date is:",""+monthfrom);
			     Log.i("to date is:",""+monthto);
			     // Groups by the "MM-yyyy" part of the date, e.g. "03-2012". BETWEEN compares
			     // these year first and includes both bounds.
			     String betweenMonthQuery="Select sum(inc_amt),substr(inc_date,4,10)dt from incomeTable where substr(inc_date,7,4)||substr(inc_date,4,2)"
			     		+ " between substr(?1,4,4)||substr(?1,1,2) and substr(?2,4,4)||substr(?2,1,2) group by dt";
			     Cursor fchbwmnth = incDb.rawQuery(betweenMonthQuery,new String[] {monthfrom, monthto});
			   	
				fchbwmnth.moveToFirst();
				int count=fchbwmnth.getColumnCount();
				Log.i("cursor", "count is :"+count);
				if (fchbwmnth != null) {
			            	System.out.println("Inside cursor");
			            	
			            	String[] colname=fchbwmnth.getColumnNames();
			            	int colsize=colname.length;
			            	System.out.println("Size of colums is: "+colsize);
			            	System.out.println("MOVING TO FIRST POSITION");
			            	boolean moved=fchbwmnth.moveToFirst();
			            	System.out.println("MOVED TO FIRST: "+moved);
			            	addList1 = new HashMap<String, String>();

			            	if (moved)
			            	{
			            	do
			            	{

			            		String inc_amount=fchbwmnth.getString(0);//0 me hona chaahiye usually
			            		String inc_date=fchbwmnth.getString(1);
			            		System.out.println("Amount is ----- "+inc_amount + " Date is: "+inc_date);
			                   addList1.put(inc_date, inc_amount);
			            		System.out.println("add list set");

			            	} while(fchbwmnth.moveToNext());
			            	}


			        }
				fchbwmnth.close();

					     return addList1;
	
	  }
	  
	    /**
	     * Update the income using the details provided. The income to be updated is
	     * specified using the rowId, and it is altered to use the values passed in
	     * 
	     * @param rowId id of income to update
	     * @param date value to set the date to
	     * @param desc value to set the description to
	     * @param pay value to set the category to
	     * @param amount value to set the amount to
	     * @param currency value to set the currency to
	     * @param image value to set the image name to
	     * @return true if the income was successfully updated, false otherwise
	     */
	    public boolean updateIncome(long rowId, String date, String desc,  
	        String pay ,String amount, String currency, String image) {
	        ContentValues args = new ContentValues();
	        
	        args.put(INC_DATE, date);        
	        args.put(INC_DESC, desc);
	        args.put(INC_CAT, pay);      
	        args.put(INC_AMT, amount);
	        args.put(INC_CURRENCY, currency);
	        args.put(INC_IMAGE, image);

	        // Returns true only if a row with rowId existed and was rewritten. All six columns are
	        // overwritten, so callers must pass every value.
	        return incDb.update(DATABASE_TABLE, args, INC_ROWID + "=" + rowId, null) > 0;
	    }
	 
	
}
