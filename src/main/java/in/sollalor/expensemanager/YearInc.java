/*
 * Lists income records for one chosen year and lets the user edit a record or view its photo,
 * using the same screen layout as the expense list. A spinner selection calls year(), which
 * queries the DbAdapterInc opened in onCreate and binds the cursor to inc_row rows. update() reads
 * the record id from the clicked row, loads that income record and opens AddIncome with its
 * values. vwimg() shows the overlay with the photo named in the row, and cross() hides it.
 * onDestroy closes the helper, so year and update must not run after it.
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

public class YearInc extends ListActivity {
	long uid;
	private DbAdapterInc incDbHelper;
	private Cursor incCursor;
	ImageButton updt,vwimg;
	/**
	 * Cursor of the latest year query, kept managed by the activity through startManagingCursor.
	 */
	private Cursor fchyear;
    /**
     * Overlay views shared by onCreate, vwimg and cross.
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
	        // Same layout as the expense screen; only the background differs.
	        relativeLayout.setBackgroundResource(R.drawable.blue_bg);
	      //* Initially Layouts are invisible*/
	        rl=(RelativeLayout)findViewById(R.id.rlyr1);
	        rl.setVisibility(RelativeLayout.GONE);
	        crs=(Button)findViewById(R.id.btncsvi);
	        crs.setVisibility(Button.GONE);
	        im=(ImageView)findViewById(R.id.picimgvi);
	        im.setVisibility(ImageView.GONE);
	        //* spinner declaration/defination */
	        Spinner yr_spin=(Spinner)findViewById(R.id.yr_spinner);
	        ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(this, R.array.yearcategory, 
	    	android.R.layout.simple_spinner_item);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	yr_spin.setAdapter(adapter);
	    	// The first callback after layout reports position 0, which only shows a toast, so the
	    	// helper opened below is ready before any query.
	    	yr_spin.setOnItemSelectedListener(new MyOnItemSelectedListener());
	    	incDbHelper = new DbAdapterInc(this);
	    	incDbHelper.open();    
	      }
	   //* Handles year selection from the spinner*/
	    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	        	// Position 0 prompts; positions 1 to 3 choose a quoted year; other positions are
	        	// ignored.
	        	switch(pos){
	        	case 0:
	        		Toast.makeText(YearInc.this, "Select Year", Toast.LENGTH_SHORT).show();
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
	    		// For example position 3 passes '2012', quotes included, to fetchYearly.
	    		fchyear = incDbHelper.fetchYearly(val);
	    		startManagingCursor(fchyear);
	    		System.out.println("inside DbAdapterInc");
	    		 // Seven columns map by index to seven view ids: "inc_cat" at index 2 fills
	    		 // R.id.pay, "inc_amt" fills R.id.amnt.
	    		 String[] from = new String[] { "_id", "inc_date","inc_cat","inc_amt","inc_currency","inc_desc","image"};
	    		 String fetcheddate="inc_date";
			Log.i("fetched date is", " "+fetcheddate);
	        int todate = R.id.date;
	        Log.i("fetched todate is", " "+todate);
	        SimpleCursorAdapter notes = new SimpleCursorAdapter(this, R.layout.inc_row, fchyear,from,new int[] { R.id.uid,R.id.date,R.id.pay,R.id.amnt,R.id.currency,R.id.desc,R.id.image});
	        updt=(ImageButton)findViewById(R.id.updt);
	        vwimg=(ImageButton)findViewById(R.id.vwimg);
	        // A fresh adapter replaces the list on each selection.
	        setListAdapter(notes);
	    }
	   //* Update button interface to modify data yearly base for wrong entry of category/date/amount/currency/description.*/
		public void update(View v){
			Toast.makeText(this, "Update Income", Toast.LENGTH_SHORT).show();
			 ListView lvItems = getListView();
			 for (int i=0;i<lvItems.getChildCount();i++) {
				 
			 }
				 // The clicked button's parent is the inc_row row; its children are found by
				 // position, so reordering that layout changes what is read.
				 RelativeLayout vwParentRow = (RelativeLayout)v.getParent();
				 ImageButton childAt = (ImageButton) vwParentRow.getChildAt(11);
				               
		    		// Child 1 holds the record id as text, e.g. "7" becomes id1 = 7 for fetchInc.
		    		EditText txt = (EditText) vwParentRow.getChildAt(1);
		    		System.out.println(" income txt value is:"+txt.getText());
		    		 String id = txt.getText().toString();
		    		  long id1=Integer.parseInt(id);
		    		 System.out.println("pos value is:"+lvItems.getCheckedItemPosition());
		    		 
		    	        vwParentRow.refreshDrawableState();	 
		    	incCursor = incDbHelper.fetchInc(id1);
		        Cursor c=incCursor;
		        // Extras use the income column names as keys so AddIncome can prefill its fields;
		        // "_id" identifies the record being edited.
		        Intent i = new Intent(this, AddIncome.class);
		        i.putExtra("_id", id1);
			       i.putExtra("inc_date", c.getString(c.getColumnIndexOrThrow("inc_date")));
			       i.putExtra("inc_cat", c.getString(c.getColumnIndexOrThrow("inc_cat")));
			       i.putExtra("inc_amt", c.getDouble(c.getColumnIndexOrThrow("inc_amt")));
			       i.putExtra("inc_currency", c.getString(c.getColumnIndexOrThrow("inc_currency")));
			       i.putExtra("inc_desc", c.getString(c.getColumnIndexOrThrow("inc_desc")));
			       i.putExtra("image",c.getString(c.getColumnIndexOrThrow("image")));
		       // Closed by hand because, unlike fchyear, this cursor is not managed.
		       c.close();
		       startActivity(i);
		}
		public void vwimg(View v){
			//** Back colour of view is invisible it will set visible while function work **//
			rl.setVisibility(RelativeLayout.VISIBLE);
	        crs.setVisibility(Button.VISIBLE);
	        im.setVisibility(ImageView.VISIBLE);
	       
	    	RelativeLayout vwParentRow = (RelativeLayout)v.getParent();// row that holds the clicked button
	    	ImageButton childAt = (ImageButton) vwParentRow.getChildAt(10);
	    	// Child 8 of the row holds the photo's file name.
	    	EditText txt1=(EditText) vwParentRow.getChildAt(8); // get the child id to read the string in through edittext
	    	System.out.println("txt img value is:"+txt1.getText());
	    	pic = txt1.getText().toString();
	    	 System.out.println("check imgggg is:"+pic);
	    	 
	    	 // Path is the DCIM folder plus that name; a missing file skips decoding but leaves
	    	 // the overlay shown.
	    	 File imgFile = new File("/sdcard/DCIM/"+pic);
	    	  if(imgFile.exists()){
	    		  	try {
	    		 System.out.println("check imgggg");
            // Decoding a camera's full-size photo whole can run out of memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 4 shrinks each side by four, e.g. 2048x1536 decodes to 512x384.
            options.inSampleSize = 4;
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            System.out.println("get abs");
            ImageView myImage =(ImageView) this.findViewById(R.id.picimgvi);
            System.out.println("img set id  check");
            myImage.setImageBitmap(myBitmap);
            System.out.println("img set check");
	    		  	}
            catch (Exception e) {
	     		  // Errors are printed only; the overlay stays open.
	     		  System.out.println("error found :"+e);
			 }
	    	  }
	    }
		/**
		 * Undoes vwimg by hiding the overlay views.
		 */
		public void cross(View v) {
			rl.setVisibility(RelativeLayout.GONE);
	        crs.setVisibility(Button.GONE);
	        im.setVisibility(ImageView.GONE);	
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the income helper opened in onCreate.
		incDbHelper.close();
	}
	}
