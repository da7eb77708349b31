/*
 * Shows the expense records of one chosen month of the current year and lets the user open a
 * record for editing or view its photo. Choosing a month in the spinner calls month, which queries
 * DbAdapter and binds the rows to view_row through a SimpleCursorAdapter. The update and vwimg
 * handlers take a clicked row button, read values from sibling views in that row, and either open
 * AddExpenseActivity with the record's fields as extras or show the photo in an overlay that cross
 * hides again. The database helper is opened in onCreate and closed in onDestroy, so every query
 * depends on onCreate having run first.
 */
package in.sollalor.expensemanager;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.Calendar;

public class MonthButn extends ListActivity {
  	/**
  	 * Image file name from the row last shown by vwimg, relative to /sdcard/DCIM.
  	 */
  	String pic;
	ImageView im;
	ImageButton updt;
	ImageButton vwimg;
	Button crs;
	/**
	 * Single-record cursor from update, closed there once its values are copied into the intent.
	 */
	private Cursor mNotesCursor;
    private DbAdapter mDbHelper;
    /**
     * Cursor for the selected month, replaced on each spinner selection.
     */
    private Cursor fchmn;
    private int mont;
    long uid;
    RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_butn);

		RelativeLayout adlyt1 = (RelativeLayout) findViewById(R.id.adlyt1);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adlyt1.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		RelativeLayout relativeLayoutmn1=(RelativeLayout) findViewById(R.id.relativeLayoutmn1);
		relativeLayoutmn1.setBackgroundResource(R.drawable.yellow_bg);		

		rl = (RelativeLayout) findViewById(R.id.rlvi1);
		// The image overlay, its close button and image start hidden until vwimg shows them.
		rl.setVisibility(View.GONE);
		
		crs = (Button) findViewById(R.id.btncsvi);
		crs.setVisibility(View.GONE);
		
		im = (ImageView) findViewById(R.id.picimgvi);
		im.setVisibility(View.GONE);
		
		Spinner mnth_spin = (Spinner) findViewById(R.id.spinner1);
	    ArrayAdapter <CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.mnthcategory, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    // Apply the adapter to the spinner
	    mnth_spin.setAdapter(adapter);
	    mnth_spin.setOnItemSelectedListener(new MyOnItemSelectedListener());
	    
		// Fetching from database
        mDbHelper = new DbAdapter(this);
        // Opened here so the spinner's first selection callback, which arrives after onCreate, can
        // query it.
        mDbHelper.open();
	}
		 
	/**
	 * Inner class, so it can call month and show toasts on the enclosing activity.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		
		@Override
		public void onItemSelected(
				AdapterView<?> parent,
				View view,
				int pos,
				long id) {

			// Position 0 is the spinner prompt. Positions 1 to 12 map to MM-yyyy of the current year,
			// so position 3 in 2012 gives "'03-2012'". Any higher position does nothing.
			int year = Calendar.getInstance().get(Calendar.YEAR);
			switch(pos)
			{
				// The prompt only shows a toast and leaves whatever list is already shown.
				case 0 :
					Toast.makeText(MonthButn.this, "Select a Month", Toast.LENGTH_SHORT).show();
					break;
						
				case 1 :				
					month("'01-" + year + "'");
					break;				
	
				case 2 :
					month("'02-" + year + "'");
					break;					
	
				case 3 :
					month("'03-" + year + "'");
					break;					
	
				case 4 :
					month("'04-" + year + "'");
					break;
					
				case 5 :
					month("'05-" + year + "'");
					break;					
	
				case 6 :
					month("'06-" + year + "'");
					break;					
					
				case 7 :
					month("'07-" + year + "'");
					break;
					
				case 8 :
					month("'08-" + year + "'");
					break;					
	
				case 9 :
					month("'09-" + year + "'");
					break;					
					
				case 10 :
					month("'10-" + year + "'");
					break;
					
				case 11 :
					month("'11-" + year + "'");
					break;					
	
				case 12 :
					month("'12-" + year + "'");
					break;					
					
			}
		}
		
		/**
		 * Clearing the selection leaves the current list unchanged.
		 */
		@Override
		public void onNothingSelected(AdapterView parent) {
			
		}
	}
		
	public void month(String month) {    
		/**
	     * Lists the records stored for the given month.
	     */
		
		fchmn=mDbHelper.fetchmonthly(month);        
		// Hands the cursor to the activity so its lifecycle deactivates and requeries it with the
		// screen.
		startManagingCursor(fchmn);
		System.out.println("inside dbadapter");
		// from and to are parallel: each column binds to the view at the same index, so "amount"
		// fills R.id.amnt. Reordering one array means reordering the other, and the cursor needs
		// its "_id" column for SimpleCursorAdapter.
		String[] from = new String[] {"_id","date","type","pay","amount","currency","desc","image"};        
		String fetcheddate = "date";
		Log.i("fetched date is", " "+ fetcheddate);
		int todate = R.id.date;
		Log.i("fetched todate is", " "+ todate);
		int[] to = new int[] { R.id.uid,R.id.date, R.id.type,R.id.pay,R.id.amnt,R.id.currency,R.id.desc,R.id.image};    
		SimpleCursorAdapter notes = new SimpleCursorAdapter(this, R.layout.view_row, fchmn, from, to);

		updt = (ImageButton) findViewById(R.id.updt);
		vwimg = (ImageButton) findViewById(R.id.vwimg);

		// Replaces any previously shown month's adapter.
		setListAdapter(notes);
	}
		
	public void update(View v)
	{				
		Toast.makeText(this, "Update", Toast.LENGTH_SHORT).show(); 
		ListView lvItems = getListView();
		for(int i = 0; i<lvItems.getChildCount();i++)
		{		}
		
		// Child indexes follow view_row's child order: index 1 is cast to the EditText holding the
		// record id, so reordering the row layout breaks these casts.
		RelativeLayout vwParentRow = (RelativeLayout)v.getParent();
		ImageButton childAt = (ImageButton)vwParentRow.getChildAt(11);
		EditText txt  = (EditText)vwParentRow.getChildAt(1);
		System.out.println("txt value is:"+txt.getText());
		String id = txt.getText().toString();
		// Throws NumberFormatException on non-numeric or empty text; "42" becomes 42 widened to
		// long.
		long id1 = Integer.parseInt(id);
		System.out.println("pos value is:"+ lvItems.getCheckedItemPosition());
		vwParentRow.refreshDrawableState();

        mNotesCursor = mDbHelper.fetchNote(id1);
        Cursor c=mNotesCursor;
		Intent i = new Intent(this, AddExpenseActivity.class);
		
		i.putExtra("_id", id1);
		// getColumnIndexOrThrow throws if the cursor lacks the named column.
		i.putExtra("date", c.getString(c.getColumnIndexOrThrow("date")));
		i.putExtra("type", c.getString(c.getColumnIndexOrThrow("type")));
		i.putExtra("pay", c.getString(c.getColumnIndexOrThrow("pay")));
		// Amount is passed as a double; the other fields go as strings.
		i.putExtra("amount", c.getDouble(c.getColumnIndexOrThrow("amount")));
		i.putExtra("currency", c.getString(c.getColumnIndexOrThrow("currency")));
		i.putExtra("desc", c.getString(c.getColumnIndexOrThrow("desc")));
		i.putExtra("image", c.getString(c.getColumnIndexOrThrow("image")));
		// Safe to close before startActivity because every value is already copied into extras.
		c.close();
	
		startActivity(i);
		
	}

	public void vwimg(View v)
	{		
		rl.setVisibility(View.VISIBLE);
		crs. setVisibility(View.VISIBLE);
		im.setVisibility(View.VISIBLE);
		
		RelativeLayout vwParentRow = (RelativeLayout)v.getParent();
		ImageButton childAt = (ImageButton)vwParentRow.getChildAt(12);
		// Index 8 of the row is taken as the image file name field.
		EditText txt1  = (EditText)vwParentRow.getChildAt(8);
		System.out.println("txt img value is:"+txt1.getText());
		pic = txt1.getText().toString(); 
		System.out.println("check imgggg is:"+pic);
		
		// With pic "a.jpg" this is /sdcard/DCIM/a.jpg; if the file is missing the overlay still
		// shows, with whatever bitmap it held before.
		File imgFile = new  File("/sdcard/DCIM/"+pic);
		
		if(imgFile.exists()){		
		    try{
		    	System.out.println("check imgggg");
		    	// Decoding a camera's full-size photo whole can run out of memory.
		    	BitmapFactory.Options options = new BitmapFactory.Options();
		    	// A sample size of 4 decodes a quarter of each dimension, so a 2048x1536 photo
		    	// becomes 512x384, a sixteenth of the pixels.
		    	options.inSampleSize = 4;
		    	Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		    	System.out.println("get abs");
		    	ImageView myImage = (ImageView) findViewById(R.id.picimgvi);
		    	System.out.println("img set id  check");
		    	myImage.setImageBitmap(myBitmap);
		        System.out.println("img set check");
		    }
		    catch ( Exception  e){
		        // A failed decode is only printed; the overlay stays visible.
		        System.out.println("error found :"+e);
	        }
		}
	}
	
	public void cross(View v)
	{
		// Hides the three views vwimg showed; the last bitmap stays set on im.
		rl.setVisibility(View.GONE);
		crs. setVisibility(View.GONE);
		im.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; the month cursor is left to the activity's
		// management.
		mDbHelper.close();
	}
}
