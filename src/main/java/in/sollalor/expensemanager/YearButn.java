/*
 * Lists expense records for one chosen year and lets the user edit a record or view its photo. A
 * spinner selection calls year(), which queries the DbAdapter opened in onCreate and binds the
 * cursor to the list rows. Each row's update button calls update(), which reads the record id from
 * the row, loads that record and opens AddExpenseActivity with its values. The row's image button
 * calls vwimg(), which shows a hidden overlay with the decoded photo, and cross() hides it again.
 * onDestroy closes the database helper, so no query may run after it.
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

public class YearButn extends ListActivity {
	long uid;
	private DbAdapter mDbHelper;
	private Cursor mNotesCursor;
	ImageButton updt,vwimg;
	/**
	 * Cursor from the latest year query; startManagingCursor lets the activity deactivate and
	 * requery it along with its own lifecycle.
	 */
	private Cursor fchyr;
    /**
     * rl, crs and im form the photo overlay: onCreate hides them, vwimg shows them, cross hides
     * them again.
     */
    RelativeLayout rl;
    Button crs;
    ImageView im;
    String pic;
	@Override
	    protected void onCreate(Bundle savedInstanceState){
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.year_butn);
	    	/* AdView/Ads Starts */
	    	RelativeLayout layout=(RelativeLayout)findViewById(R.id.adlyt1);
	    	AdView adView = new AdView(this,AdSize.BANNER,"YOUR_AD_UNIT_ID"); 
	        layout.addView(adView);
	        AdRequest re = new AdRequest();
	        adView.loadAd(re);
	        /* AdsView/Ads Ends */
	       //*Changing background image by calling ID*/
	        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayoutyr1);
	        relativeLayout.setBackgroundResource(R.drawable.yellow_bg);
	      //* Initially Layouts are invisible*/
	        rl=(RelativeLayout)findViewById(R.id.rlyr1);
	        // GONE rather than INVISIBLE, so the overlay takes no layout space until vwimg shows
	        // it.
	        rl.setVisibility(RelativeLayout.GONE);
	        crs=(Button)findViewById(R.id.btncsvi);
	        crs.setVisibility(Button.GONE);
	        im=(ImageView)findViewById(R.id.picimgvi);
	        im.setVisibility(ImageView.GONE);
	        //* spinner declaration/defination */
	        Spinner yr_spin=(Spinner)findViewById(R.id.yr_spinner);
	        // The switch in onItemSelected maps positions of this array resource to years, so the
	        // entries' order must match it.
	        ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(this, R.array.yearcategory, 
	    	android.R.layout.simple_spinner_item);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	yr_spin.setAdapter(adapter);
	    	yr_spin.setOnItemSelectedListener(new MyOnItemSelectedListener());
	    	// The spinner reports its first selection, position 0, only after layout, which just
	    	// shows the prompt toast, so no query runs before the helper is open.
	    	mDbHelper = new DbAdapter(this);
	        mDbHelper.open();	       
	      }
	   //* Handles year selection from the spinner*/
	    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	        	// Position 0 is the prompt and runs no query; positions 1 to 3 pass a year wrapped
	        	// in single quotes, and any other position does nothing.
	        	switch(pos){
	        	case 0:
	        		Toast.makeText(YearButn.this, "Select Year", Toast.LENGTH_SHORT).show();
	        	break;
	        	case 1:
	        		year("'2010'");// ~ calling interface function to feed data acc to year
	        	break;
	        	case 2:
	        		year("'2011'");
	        	break;
	        	case 3:
	        		year("'2012'");
	        	break;
	        	}
	        }
	        public void onNothingSelected(AdapterView parent){
	          //** Do nothing.**//
	        }
	    }
	   	//* interface to show all items acc to year*/
	    public void year(String val){
	    		// val arrives with its quotes, e.g. position 2 gives the string '2011' to
	    		// fetchYearly.
	    		fchyr = mDbHelper.fetchYearly(val);
	    		startManagingCursor(fchyr);
	    		System.out.println("inside dbadapter");
	    		 // Columns map to view ids by index, so column 4, "amount", fills R.id.amnt; the
	    		 // cursor must also hold "_id", which cursor adapters require.
	    		 String[] from = new String[] { "_id", "date","type","pay","amount","currency","desc","image"};
	        String fetcheddate="date";
			Log.i("fetched date is", " "+fetcheddate);
	        int todate = R.id.date;
	        Log.i("fetched todate is", " "+todate);
	        SimpleCursorAdapter notes = new SimpleCursorAdapter(this, R.layout.view_row, fchyr,from,new int[] { R.id.uid,R.id.date,R.id.type,R.id.pay,R.id.amnt,R.id.currency,R.id.desc,R.id.image});
	        updt=(ImageButton)findViewById(R.id.updt);
	        vwimg=(ImageButton)findViewById(R.id.vwimg);
	        // Each selection builds a new adapter over a new cursor, replacing the previous list.
	        setListAdapter(notes);
	    }
	   //* Update button interface to modify data yearly base for wrong entry of category/date/amount/currency/description/payment-method.*/
		public void update(View v){
			Toast.makeText(this, "Update", Toast.LENGTH_SHORT).show();
			 ListView lvItems = getListView();
			 for (int i=0;i<lvItems.getChildCount();i++) {
				 
			 }
				 // v is the row's update button, so its parent is the list row, and children are
				 // read by index, which ties this code to the child order of the row layout.
				 RelativeLayout vwParentRow = (RelativeLayout)v.getParent();
				 ImageButton childAt = (ImageButton) vwParentRow.getChildAt(11);
				               
		    		// Child 1 holds the record's _id as text.
		    		EditText txt = (EditText) vwParentRow.getChildAt(1);
		    		System.out.println("txt value is:"+txt.getText());
		    		 String id = txt.getText().toString();
		    		  // For example the text "42" gives id1 = 42, which fetchNote then loads.
		    		  long id1=Integer.parseInt(id);
		    		 System.out.println("pos value is:"+lvItems.getCheckedItemPosition());
		    		 
		    	        vwParentRow.refreshDrawableState();	 
			   	mNotesCursor = mDbHelper.fetchNote(id1);
		        Cursor c=mNotesCursor;
		        // Extras are keyed by column name, so AddExpenseActivity can fill its fields from
		        // them, and "_id" tells it which record to change.
		        Intent i = new Intent(this, AddExpenseActivity.class);
		       i.putExtra("_id", id1);
		       i.putExtra("date", c.getString(c.getColumnIndexOrThrow("date")));
		       i.putExtra("type", c.getString(c.getColumnIndexOrThrow("type")));
		       i.putExtra("pay", c.getString(c.getColumnIndexOrThrow("pay")));
		       i.putExtra("amount", c.getDouble(c.getColumnIndexOrThrow("amount")));
		       i.putExtra("currency", c.getString(c.getColumnIndexOrThrow("currency")));
		       i.putExtra("desc", c.getString(c.getColumnIndexOrThrow("desc")));
		       i.putExtra("image",c.getString(c.getColumnIndexOrThrow("image")));
		       // This cursor is not managed like fchyr, so it is closed here once its values are
		       // copied into the intent.
		       c.close();
		       startActivity(i);
		}
		public void vwimg(View v){
			//** Back colour of view is invisible it will set visible while function work **//
			rl.setVisibility(RelativeLayout.VISIBLE);
	        crs.setVisibility(Button.VISIBLE);
	        im.setVisibility(ImageView.VISIBLE);
	       
	    	RelativeLayout vwParentRow = (RelativeLayout)v.getParent();// row that holds the clicked button
	    	ImageButton childAt = (ImageButton) vwParentRow.getChildAt(12);
	    	// Child 8 of the row holds the photo's file name.
	    	EditText txt1=(EditText) vwParentRow.getChildAt(8); // get the child id to read the string in through edittext
	    	System.out.println("txt img value is:"+txt1.getText());
	    	pic = txt1.getText().toString();
	    	 System.out.println("check imgggg is:"+pic);
	    	 
	    	 // The name is appended to the DCIM folder path; if no such file exists, the overlay
	    	 // still shows with whatever image it held before.
	    	 File imgFile = new File("/sdcard/DCIM/"+pic);
	    	  if(imgFile.exists()){
	    		  	try {
	    		 System.out.println("check imgggg");
            // Decoding a camera's full-size photo whole can run out of memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps one pixel in four per side, so a 3264x2448 photo decodes to
            // 816x612, a sixteenth of the memory.
            options.inSampleSize = 4;
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            System.out.println("get abs");
            ImageView myImage =(ImageView) this.findViewById(R.id.picimgvi);
            System.out.println("img set id  check");
            myImage.setImageBitmap(myBitmap);
            System.out.println("img set check");
	    		  	}
            catch (Exception e) {
	     		  // A failed decode is only printed, and the overlay stays visible.
	     		  System.out.println("error found :"+e);
			 }
	    	  }
	    }
		/**
		 * Hides the three overlay views that vwimg made visible.
		 */
		public void cross(View v) {
			rl.setVisibility(RelativeLayout.GONE);
	        crs.setVisibility(Button.GONE);
	        im.setVisibility(ImageView.GONE);	
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; managed cursors are released by the activity
		// itself.
		mDbHelper.close();
	}
	}
