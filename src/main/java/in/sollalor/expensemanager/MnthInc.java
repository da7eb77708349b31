/*
 * Lists the current year's income rows for a month picked from a spinner, and lets each row open
 * its record for editing or show its stored picture. A spinner selection builds a quoted month
 * value, and month() queries DbAdapterInc.fetchmonthly and binds the cursor to the list through
 * inc_row. The update and vwimg handlers read values from EditText children of the clicked row's
 * layout, so they depend on that layout's child order. The adapter is opened in onCreate and
 * closed in onDestroy. The picture overlay views rl, crs and im start hidden until vwimg shows
 * them and cross hides them.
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

public class MnthInc extends ListActivity {

	private int mont;
	/**
	 * Holds the cursor from fetchInc in update; it is closed there once its values are copied into
	 * the Intent.
	 */
	private Cursor incCursor;
	String pic;
	RelativeLayout rl;
	ImageButton updt;
	Button crs;
	long uid;
	private DbAdapterInc incDbHelper;
	private Cursor fchmnth; 
	ImageView im;
	  ImageButton vwimg;
	  @Override

	        protected void onCreate(Bundle savedInstanceState) {

	            super.onCreate(savedInstanceState);

	            setContentView(R.layout.month_butn);
	            

	                       

	                   // Ad
	  		        RelativeLayout layout = (RelativeLayout)findViewById(R.id.adlyt1);
	  		       AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

	  		        // Add the adView to it
	  		        layout.addView(adView);
	  		        // Initiate a generic request to load it with an ad
	  		        AdRequest request = new AdRequest();
	  		        
	  		        adView.loadAd(request);
	  		// Ad_end  
	  			
	  			 RelativeLayout rll=(RelativeLayout) findViewById(R.id.relativeLayoutmn1);
			       rll.setBackgroundResource(R.drawable.blue_bg);
			       rl = (RelativeLayout) findViewById(R.id.rlvi1);
					// The overlay container, its close button and the image view stay hidden until
					// a row's image button calls vwimg.
					rl.setVisibility(View.GONE);
					crs = (Button) findViewById(R.id.btncsvi);
					crs.setVisibility(View.GONE);
					im = (ImageView) findViewById(R.id.picimgvi);
					im.setVisibility(View.GONE);

	            Spinner mnth_spin = (Spinner) findViewById(R.id.spinner1);
	            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.mnthcategory, android.R.layout.simple_spinner_item);



	            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	            mnth_spin.setAdapter(adapter);
	            // The listener uses incDbHelper only for positions 1 to 12; position 0 only shows
	            // a toast, so that selection runs no query.
	            mnth_spin.setOnItemSelectedListener(new MyOnItemSelectedListener());

	            incDbHelper = new DbAdapterInc(this);
	            // open() must run before month or update touch the database; onDestroy closes it.
	            incDbHelper.open();
	            



	        }





	        /**
	         * Turns a spinner position into the quoted month argument for month().
	         */
	        public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener  {



	       	 public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

	           // Positions 1 to 12 map to the months of the current year. Each argument includes single
	           // quotes because fetchmonthly pastes it directly into SQL.
	           int year = Calendar.getInstance().get(Calendar.YEAR);
	           switch(pos)
	           {




	                case 0:  

	                   // Position 0 is the prompt entry, so it queries nothing.
	                   Toast.makeText(MnthInc.this, "Select a Month", Toast.LENGTH_SHORT).show();
	                   break;

	        	    case 1:
	               	 
	        	    	// Position 1 builds '01-' plus the current four-digit year, wrapped in
	        	    	// single quotes; each later case differs only in its month digits.
	        	    	month("'01-" + year + "'");


	                   break;

	                   case 2:
	               	
	                	   month("'02-" + year + "'");
	                	   
	                    break;

	                    case 3:
	                  
	               
	                    	month("'03-" + year + "'");
	                    	
	                    break;

	                    case 4:
	               	
	                    	month("'04-" + year + "'");
	                    	
	                    break;

	          
	             case 5:

	             
	           	  month("'05-" + year + "'");
	             break;

	                 case 6:
	              	 
	                	 month("'06-" + year + "'");
	                
	                 break;

	             case 7:

	            
	            	
	            	 month("'07-" + year + "'");
	                 break;


	             case 8:
	              

	                  month("'08-" + year + "'");
	                 break;

	             case 9:
	            
	             
	            	 month("'09-" + year + "'");
	                 break;

	             case 10:
	          
	          
	            	 month("'10-" + year + "'");
	                 break;

	             case 11:

	            
	            	 month("'11-" + year + "'");
	                 break;

	             case 12:

	          
	            	 month("'12-" + year + "'");
	                 break;






	           }
	       }
	       	   

	         

	       public void onNothingSelected(AdapterView parent) {

	      
	         }
	        }

	        /**
	         * fetchmonthly compares substr(inc_date,4,10) with the argument. For a stored
	         * "dd-MM-yyyy" value, character 4 is the first M, so the substring is "MM-yyyy" and
	         * the argument must be a quoted "MM-yyyy" string.
	         */
	        public void month(String date)

	        {
	        	 // Each selection replaces the field with a new cursor, which the activity closes.
	        	 fchmnth=
	                     incDbHelper.fetchmonthly(date);
	        	 startManagingCursor(fchmnth);

	           	  System.out.println("inside DbAdapterIncIncInc");
	                 // Column names pair index by index with the view ids below: _id goes to
	                 // R.id.uid, inc_date to R.id.date, and so on to image in R.id.image.
	                 // SimpleCursorAdapter needs an _id column in the cursor, which the select *
	                 // query supplies.
	                 String from[]={DbAdapterInc.INC_ROWID,
	           			  DbAdapterInc.INC_DATE, 
	           			 DbAdapterInc.INC_CAT,
	           			  DbAdapterInc.INC_AMT,
	           			  DbAdapterInc.INC_CURRENCY,
	           			  DbAdapterInc.INC_DESC,
	           			  DbAdapterInc.INC_IMAGE
	           			  };
	                 String fetcheddate="inc_date";
	                 Log.i("fetched date is", " "+fetcheddate);
	                 int todate=R.id.date;
	                 Log.i("fetched todate is", " "+todate);

	                 SimpleCursorAdapter notes =

	                     new SimpleCursorAdapter(this, R.layout.inc_row, fchmnth, from,

	                     new int[] {R.id.uid,R.id.date,R.id.pay,R.id.amnt,R.id.currency,R.id.desc,R.id.image});

	                  updt=(ImageButton)findViewById(R.id.updt);
	                  vwimg=(ImageButton) findViewById(R.id.vwimg);
	                  
	                 setListAdapter(notes);
	        }
	  /**
	   * Called from a row's update button. It finds the row's record id and starts AddIncome with
	   * every field of that record as extras.
	   */
	  public void update(View v){
	      Toast.makeText(this, "Update Income", Toast.LENGTH_SHORT).show();

	        
			ListView lvItems = getListView();

			for(int i=0;i<lvItems.getChildCount();i++)
		          {
		         
		          }
			RelativeLayout vwParentRow = (RelativeLayout) v.getParent();
			ImageButton childAt = (ImageButton) vwParentRow.getChildAt(11);


			// The record id is read from child 1 of the button's parent layout, which the cast
			// requires to be an EditText; a different child order throws ClassCastException.
			EditText txt = (EditText) vwParentRow.getChildAt(1);

			System.out.println(" income txt value is:"+txt.getText());
			String id= txt.getText().toString();
			// parseInt throws NumberFormatException if the field is empty or not a number.
			long id1 = Integer.parseInt(id); 
			  
			System.out.println("pos value is:"+lvItems.getCheckedItemPosition());

			vwParentRow.refreshDrawableState();

		 // fetchInc returns the cursor already moved to its first row. If no row has that id, the
		 // getString calls below throw because the cursor has no current row.
		 incCursor =
			        incDbHelper.fetchInc(id1);

			        Cursor c=incCursor;

			                Intent i = new Intent(this, AddIncome.class);
			                i.putExtra(DbAdapterInc.INC_ROWID, id1);
			                i.putExtra(DbAdapterInc.INC_DATE, c.getString(
							c.getColumnIndexOrThrow(DbAdapterInc.INC_DATE)));
				                 i.putExtra( DbAdapterInc.INC_CAT, c.getString(
							c.getColumnIndexOrThrow(DbAdapterInc.INC_CAT)));
				                 // The amount goes in as a double, while the other fields go in as
				                 // strings.
				                 i.putExtra( DbAdapterInc.INC_AMT, c.getDouble(
							c.getColumnIndexOrThrow(DbAdapterInc.INC_AMT)));
				                 
				                 i.putExtra( DbAdapterInc.INC_CURRENCY, c.getString(
							c.getColumnIndexOrThrow(DbAdapterInc.INC_CURRENCY)));
				                 i.putExtra( DbAdapterInc.INC_DESC, c.getString(
				 						c.getColumnIndexOrThrow(DbAdapterInc.INC_DESC)));
				 			
				                 i.putExtra( DbAdapterInc.INC_IMAGE, c.getString(
							c.getColumnIndexOrThrow(DbAdapterInc.INC_IMAGE)));
				                // The cursor is closed once its values are copied, before the new
				                // screen starts.
				                c.close();
				                startActivity(i);

	      
	    }    
	    
	    /**
	     * Called from a row's image button. It shows the overlay and loads the picture named in
	     * that row into it.
	     */
	    public void vwimg(View v)
		  {
		        rl.setVisibility(View.VISIBLE);
			crs.setVisibility(View.VISIBLE);
			im.setVisibility(View.VISIBLE);

			
			

			  
		        RelativeLayout vwParentRow = (RelativeLayout) v.getParent();
		        ImageButton childAt = (ImageButton) vwParentRow.getChildAt(10);

		        
		        // Child 8 of the row layout must be an EditText holding the image file name, which
		        // is then joined to /sdcard/DCIM/.
		        EditText txt1 = (EditText) vwParentRow.getChildAt(8);

		        System.out.println("txt img value is:"+txt1.getText());
		        pic=txt1.getText().toString();
			  
			  System.out.println("check imgggg is:"+pic);
			  File imgFile = new  File("/sdcard/DCIM/"+pic);
			 
			  // When the file is missing, the overlay is still shown, with whatever bitmap the
			  // image view already held.
			  if(imgFile.exists()){
				    
				  try{
				   System.out.println("check imgggg");
				    // decodeFile returns null for a file it cannot decode. Passing null to
				    // setImageBitmap leaves the view empty.
				    // Decoding a camera's full-size photo whole can run out of memory.
				    BitmapFactory.Options options = new BitmapFactory.Options();
				    // A sample size of 4 decodes every fourth pixel in each direction. A 4000 by
				    // 3000 photo therefore loads as 1000 by 750, one sixteenth of the pixels.
				    options.inSampleSize = 4;
				    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
				       System.out.println("get abs");
				    ImageView myImage = (ImageView) findViewById(R.id.picimgvi);
					
				    System.out.println("img set id  check");
				    myImage.setImageBitmap(myBitmap);
				    System.out.println("img set check");
				      
				  }
				  catch(Exception e)
				  {
				    // Any failure while decoding is only printed, which leaves the overlay as it
				    // was.
				    System.out.println("error found :"+e);
				    }

			
		  
		  }
		  }
	    /**
	     * Hides the three overlay views that vwimg showed.
	     */
	    public void cross(View v)
		{
			rl.setVisibility(View.GONE);
			crs.setVisibility(View.GONE);
			im.setVisibility(View.GONE);

		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper once the activity ends; cursors registered with
		// startManagingCursor are handled by the activity itself.
		incDbHelper.close();
	}
}
