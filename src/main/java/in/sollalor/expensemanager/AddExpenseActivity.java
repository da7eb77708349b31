/*
 * A form screen that adds, edits or deletes one expense row through DbAdapter. onCreate builds the
 * date field, the three spinners, an ad banner and the camera button. When the launching Intent
 * carries extras, onCreate switches to edit mode: it prefills the fields and sets the save and
 * delete flags, so the first button updates and the second deletes. The two click handlers reopen
 * the database helper, write, hand the field values back in a result Intent and finish. The nested
 * camera screen reaches this form through static fields and writes the captured file name into
 * imageDisplay, which is how a photo ends up in the saved record.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The mode is fixed once in onCreate. Without extras the screen inserts a new row; with extras it
 * edits the row whose id arrives as _id.
 */
public class AddExpenseActivity extends Activity {
	private EditText mDateDisplay;
    private Spinner spinner;
    private Spinner spinner_pay;
	private Spinner spinner_amnt;
    /**
     * mMonth is zero-based, as Calendar and DatePicker supply it, while mDay and mYear are used as
     * given.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * One-based month, recomputed by updateDisplay before it builds the date text.
     */
    private int mont;
    private EditText amount;
    /**
     * Static so the static nested CameraDisplay1 can reach it; it always points at the views of
     * the most recently created form.
     */
    private static EditText description;
	/**
	 * Null for a new record; set from the _id extra in edit mode and used as the key for update
	 * and delete.
	 */
	private Long mRowId;
    static final int DATE_DIALOG_ID = 0;
    TextView txt1,txt2;
    private DbAdapter mDbHelper;
    /**
     * Written by CameraDisplay1.onActivityResult with the captured file name, then read back when
     * the record is saved.
     */
    public static EditText imageDisplay;
    public static ImageView imageView;
    CameraDisplay1 cd = new CameraDisplay1();
    int clicked = 0;
    public static Cursor cursor;
    /**
     * When true, the first button updates the existing row instead of inserting a new one.
     */
    private boolean save = false;
    /**
     * When true, the second button deletes the row instead of opening a blank form.
     */
    private boolean delete = false;
    
    String img=null;
	String img1=null;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //To reuse the 'addexpense.xml' layout
        setContentView(R.layout.addexpense);
        // The banner is appended as the last child of the table layout, so it appears below the
        // form rows.
        TableLayout tbl = (TableLayout) findViewById(R.id.tableLayout1);
        // Create an ad.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        // Add the adView to it
        tbl.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        
        // The helper opened here is replaced in each click handler by a fresh open helper, and
        // whichever one is current is closed in onDestroy.
        mDbHelper = new DbAdapter(this);
		mDbHelper.open();
		mDateDisplay = (EditText) findViewById(R.id.dateDisplay);
		imageDisplay=(EditText) findViewById(R.id.imageDisplay);
		imageView =(ImageView) findViewById(R.id.imageView);


		amount = (EditText) findViewById(R.id.editText3);
		description=(EditText)findViewById(R.id.editText4);
		txt1=(TextView)findViewById(R.id.runtime);
		txt2=(TextView)findViewById(R.id.runtym);
		
		ImageButton pickDate = (ImageButton) findViewById(R.id.pickDate);
		Button refresh=(Button)findViewById(R.id.refresh);
		Button takePic=(Button)findViewById(R.id.takePic);
        refresh.setBackgroundResource(R.drawable.refresh);
       
        // Add mode is the default; only the extras branch below turns both flags on.
        save=false;
        delete=false;
        spinner = (Spinner) findViewById(R.id.spinner_type);
        spinner_pay = (Spinner) findViewById(R.id.spinner_pay);
        spinner_amnt =(Spinner) findViewById(R.id.spinner_amnt);
        
        // The action button labels for add mode; the edit branch replaces them with Update and
        // Delete.
        txt1.setText("Save");
        txt2.setText("Refresh");

        //Spinner  Type Declared here
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                this,
                R.array.type_array, android.R.layout.simple_spinner_item
                );

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
        // The listener does nothing, so the selections are read straight from the spinners when a
        // button is pressed.
        spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
        

        //Spinner  Payment Category Declared here
        ArrayAdapter<CharSequence> adapter11 = ArrayAdapter.createFromResource(
                this,
                R.array.paycategory, android.R.layout.simple_spinner_item
                );

        adapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_pay.setAdapter(adapter11);
        spinner_pay.setOnItemSelectedListener(new MyOnItemSelectedListener());

        //Spinner  Payment Amount Category Declared here
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
                this,
                R.array.amntcategory, android.R.layout.simple_spinner_item
                );

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_amnt.setAdapter(adapter2);
        spinner_amnt.setOnItemSelectedListener(new MyOnItemSelectedListener());
    
        mRowId = null;
        pickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        
        takePic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The camera runs as a separate screen. Its result comes back through the static
            	// imageDisplay and imageView, not through this activity.
            	clicked=1;
            	Intent intent = new Intent(AddExpenseActivity.this,CameraDisplay1.class);
				startActivity(intent);

            }
        });
        
        // Today's date is the default. In edit mode the date text is then overwritten from the
        // extras, but these three fields keep today's values.
        final Calendar c = Calendar.getInstance();
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mMonth = c.get(Calendar.MONTH);
		mYear = c.get(Calendar.YEAR);

        updateDisplay();
        Bundle extras = getIntent().getExtras();


        
        // Extras are present only when a caller passes an existing record, which puts the screen
        // into edit mode.
        if(extras!= null)
        {
        	
            txt1.setText("Update");
            txt2.setText("Delete");
            delete=true;
            save=true;
            refresh.setBackgroundResource(R.drawable.delete);
            String date = extras.getString("date");
            String type = extras.getString("type");
            // The amount arrives as a double and String.valueOf renders it with a decimal point,
            // so 250 is shown as "250.0".
            double amount1 = extras.getDouble("amount");
            Log.i("amount1 value is :",""+amount1);
            String amt =  String.valueOf(amount1);
            Log.i("amt value is :",""+amt);
            String currency = extras.getString("currency");
            String desc = extras.getString("desc");
            String pay = extras.getString("pay");
            String image = extras.getString("image");
            // Bundle.getLong returns 0 when _id is absent, so mRowId is non-null in every edit
            // launch.
            mRowId = extras.getLong("_id");
          
            if (mDateDisplay != null) 
            {
            	mDateDisplay.setText(date);
            }
            
            if (imageDisplay != null) 
            {
            	imageDisplay.setText(image);
            	
                
            }
            if (type!=null)
            {
                ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
                // ArrayAdapter.getPosition gives the index of the matching entry in the array
                // resource, or -1 when the stored text is not among the entries.
                int spinnerPosition = myAdap.getPosition(type);
                spinner.setSelection(spinnerPosition);
             }
            
            if (pay !=null)
            {
                ArrayAdapter myAdap = (ArrayAdapter) spinner_pay.getAdapter();
                int spinnerPosition = myAdap.getPosition(pay);
                spinner_pay.setSelection(spinnerPosition);
             }
           
            if(amount !=null)
            {
            	
            	amount.setText(amt);
            	
             } 
            
            
            if(currency !=null)
            {
                ArrayAdapter myAdap = (ArrayAdapter) spinner_amnt.getAdapter();
                int spinnerPosition = myAdap.getPosition(currency);
                spinner_amnt.setSelection(spinnerPosition);
             }
            
           
            if(description !=null)
            {
            	
            	description.setText(desc);
            	
             } 
            
            
          }
    }
    
    
    
//Click Event for SAVE button
    public void onsave(View v) 
    {
    
    	// Insert path: the fields are checked first and a row is written only when every check
    	// passes.
    	if(save==false)
    	{
    		  String rupees=amount.getText().toString();
    		  String currency=spinner_amnt.getSelectedItem().toString();
    		  String tareeq=mDateDisplay.getText().toString();
    		  String type=spinner.getSelectedItem().toString();
    		  String desc=description.getText().toString();
    		  String pay=spinner_pay.getSelectedItem().toString();
    		  String image =imageDisplay.getText().toString();
    		  

    		  
    		  // The checks run in order: amount, pay mode, type, description. The first failure
    		  // shows a toast and leaves the screen open. The currency spinner is not checked.
    		  if(amount.getText().toString().length() == 0) 
    		  { 
    			  Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();   // Displays a message for Amount
    		  }
    		  else if(spinner_pay.getSelectedItemId()==0)
    		  {
    			  Toast.makeText(this, "Please Enter Pay Mode", Toast.LENGTH_SHORT).show();
    		  }
    		  
    		  else if(spinner.getSelectedItemId()==0)
    		  {
    			  Toast.makeText(this, "Please Enter Type", Toast.LENGTH_SHORT).show();
    		  }
    		  else if(description.getText().toString().length() == 0)
    		  {
    			  Toast.makeText(this, "Please Enter Description", Toast.LENGTH_SHORT).show();   //Displays a message for Description
    		  }
    		  
    		  else 
    		  {
    			  Toast.makeText(this, "save", Toast.LENGTH_SHORT).show();
    			  // The result bundle repeats the values just entered, with the amount as raw
    			  // text, so the caller can read them without querying.
    			  Bundle bundle = new Bundle();
    			  bundle.putString("date", mDateDisplay.getText().toString());
    			  bundle.putString("pay", spinner_pay.getSelectedItem().toString());
    			  bundle.putString("amount", amount.getText().toString());
    			  bundle.putString("currency", spinner_amnt.getSelectedItem().toString());
    			  bundle.putString("type", spinner.getSelectedItem().toString());
    			  bundle.putString("desc", description.getText().toString());
    			  bundle.putString("image", imageDisplay.getText().toString());
    			  if(mRowId != null)
                      bundle.putLong("_id", mRowId);
		
    			  // The helper is closed and reopened just before the write.
    			  mDbHelper.close();
    			  mDbHelper = new DbAdapter(this);
    			  mDbHelper.open();
    			  // Arguments go in the order date, type, description, pay mode, amount text,
    			  // currency, image name.
    			  mDbHelper.createNote(tareeq, type, desc, pay, rupees, currency,image);
    			  Intent mIntent = new Intent();
    			  mIntent.putExtras(bundle);
    			  // Reports success to the caller and closes the form.
    			  setResult(RESULT_OK, mIntent);
    			  finish();
    		  } 
    	}
    	else if(save==true)
    	{
    		
    		// Update path: there is no validation, so an empty amount or description is written as
    		// is.
    		String rupees=amount.getText().toString();
  		  String currency=spinner_amnt.getSelectedItem().toString();
  		  String tareeq=mDateDisplay.getText().toString();
  		  String type=spinner.getSelectedItem().toString();
  		  String desc=description.getText().toString();
  		  String pay=spinner_pay.getSelectedItem().toString();
  		  
  		String image =imageDisplay.getText().toString();
  		  
  		 Bundle bundle1 = new Bundle();
        bundle1.putString("date", mDateDisplay.getText().toString());
        bundle1.putString("pay", spinner_pay.getSelectedItem().toString());
        bundle1.putString("amount", rupees);
        bundle1.putString("currency", currency);
        bundle1.putString("type", spinner.getSelectedItem().toString());
        bundle1.putString("desc", description.getText().toString());
       bundle1.putString("image", imageDisplay.getText().toString());
        if(mRowId != null){
        	bundle1.putLong("_id", mRowId);
        	System.out.println("row id is :"+mRowId);
        }
        else
        {
        	System.out.println("row id is null :"+mRowId);
        }
        
        mDbHelper.close();
        mDbHelper = new DbAdapter(this);
        mDbHelper.open();
        // Overwrites the row keyed by mRowId with the current form values, including the image
        // name.
        mDbHelper.updateNote(mRowId, tareeq, type, desc, pay, rupees, currency,image);
        Toast.makeText(this, "updated", Toast.LENGTH_SHORT).show();
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle1);
        setResult(RESULT_OK, mIntent);
        finish();
    		
    	}
	
   }

  //Click Event for REFRESH button
     public void onsave1(View v) {
       
    	 // Refresh starts a new blank instance of this screen without finishing the current one,
    	 // so the old form stays below it in the back stack.
    	 if(delete == false)
               	{
                  Toast.makeText(this, "refresh", Toast.LENGTH_SHORT).show();
                  Intent intent = new Intent(AddExpenseActivity.this,AddExpenseActivity.class);
     			  startActivity(intent);
     			 
     	 		 }
                  
                else if(delete ==true)
     	         {   
                	 // Delete path: it removes the row opened for editing and returns the shown
                	 // values to the caller.
                	 Toast.makeText(this, "delete", Toast.LENGTH_SHORT).show();
                         {
                            String rupees=amount.getText().toString();
                            String currency=spinner_amnt.getSelectedItem().toString();
                            
                            // Unlike the two save paths, this bundle carries no image entry.
                            Bundle bundle1 = new Bundle();
                             bundle1.putString("date", mDateDisplay.getText().toString());
                             bundle1.putString("pay", spinner_pay.getSelectedItem().toString());
                             bundle1.putString("amount", rupees);
                             bundle1.putString("currency", currency);
                             bundle1.putString("type", spinner.getSelectedItem().toString());
                             bundle1.putString("desc", description.getText().toString());
                             if(mRowId != null)
                             bundle1.putLong("_id", mRowId);
                             mDbHelper.close();
                             mDbHelper = new DbAdapter(this);
                				mDbHelper.open();
                				// Removes the row keyed by mRowId. No other field is needed.
                				mDbHelper.deleteNote(mRowId);
                		                Intent mIntent = new Intent();
                				mIntent.putExtras(bundle1);
                				setResult(RESULT_OK, mIntent);
                				finish();
                         }
                	}

                 
          
                  
         }
     
     
     
    
     
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Activity calls this only on the first showDialog for an id and reuses that dialog
        // afterwards, so its starting date comes from the fields at the first click.
        switch(id) {
        case DATE_DIALOG_ID:
            dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth , mDay);
            break;
        default:
            dialog = null;
            break;
        }
        return dialog;
    }
    
    
    //Using OnDateSet listener, update display of Date.
    
    private DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener() 
    {
    // The month from the picker is zero-based and stored unchanged, and updateDisplay adds one.
    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
    {
    mYear = year;
    mMonth = monthOfYear;
    mDay = dayOfMonth;
    updateDisplay();
    }
    };
    
    
    //Update Display of Date in Add Expense View by formating available date.
    
    
    
    
    private void updateDisplay() 
    {
    	// Example: mDay 5 and mMonth 2 give day "5" and mon "3", both one character long, so the
    	// first branch produces "05-03-" followed by the year.
    	mont=mMonth+1;
    	String day=String.valueOf(mDay);
    	String mon=String.valueOf(mont);
    	
    	
    	   Log.i("converted mDay is :",""+mDay);
    	   Log.i("converted month is :",""+mMonth);
    	   
    	// The four branches pad the day and the month to two digits each and build day-month-year.
    	// For mDay 12 and mMonth 10 the last branch gives "12-11-" plus the year.
    	if(day.length()<2 && mon.length()<2)
    		{
    		   Log.i("inside length date check is :","both less than 2");
    		   mDateDisplay.setText(
    		   new StringBuilder().append("0")
    		   
    		   .append(mDay).append("-")
    		   .append("0").append(mont).append("-")
    			.append(mYear));
    			} 
    			else if(day.length()<2 &&  mon.length()==2)
    			{
    			 Log.i("inside length date check is :","date less than 2");
    			 mDateDisplay.setText(
    			 new StringBuilder().append("0")
    			 .append(mDay).append("-")
    			 .append(mont)
    			 .append("-").append(mYear));
    			 
    			 } 
    			 else if(day.length()==2 &&  mon.length()<2)
    			 {
    				 Log.i("inside length date check is :","only month less than 2");
    				 mDateDisplay.setText(
    				
     			new StringBuilder().append(mDay).append("-")
     			.append("0").append(mont).append("-")
     			.append(mYear));
     			}
     			else if(day.length()==2 && mon.length()==2)
     			{
     				Log.i("inside length date check is :","both equals to 2");
                mDateDisplay.setText(
     			new StringBuilder().append(mDay).append("-")
     			.append(mont).append("-")
     			.append(mYear));
     			}
    			
      	}
    
    //Spinner selection listener; selected values are read when saving
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Intentionally empty: the spinner values matter only when a button handler reads
         * getSelectedItem.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
          
        }

        public void onNothingSelected(AdapterView parent) 
        {
          // Do nothing.
        }
    }
    
    
	 /**
	  * The capture button starts the camera app with a timestamped file under DCIM.
	  * onActivityResult decodes a reduced bitmap, shows it here and in the form, and puts the file
	  * name into the form.
	  */
	 public static class CameraDisplay1 extends Activity{
	    String fileName;
	    /**
	     * The request code that onActivityResult matches to recognise the camera's reply.
	     */
	    public static int TAKE_IMAGE = 111;
	    String path;
	    Uri outputFileUri;
	    Bitmap myBitmap;
	    Uri mCapturedImageURI;
	    

	    public void onCreate(Bundle savedInstanceState){
	        super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
	        // The name survives this screen being rebuilt while the camera app is in front.
	        if (savedInstanceState != null) {
	            fileName = savedInstanceState.getString("fileName");
	        }
	       
	       Button capture=(Button)findViewById(R.id.capture);
	       
	       capture.setBackgroundResource(R.drawable.take_picture_button);
	        
	        capture.setOnClickListener(new View.OnClickListener() 
	        {
	    	
	        public void onClick(View v){
	    
	        // The folder on external storage where the camera is asked to write the photo.
	        path = Environment.getExternalStorageDirectory().getPath()+"/DCIM/";

	        // The pattern yields names like IMG_yyyyMMdd_HHmmss.jpeg, and Locale.ENGLISH keeps the
	        // digits ASCII. java.sql.Date extends java.util.Date and keeps the milliseconds, so
	        // the time part is formatted too.
	        SimpleDateFormat  dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
	        String strCurDate = dateFormat.format(new java.sql.Date(System.currentTimeMillis()));

	        fileName = "IMG_" + strCurDate + ".jpeg";

	        Log.i("file name", ""+fileName);

	        // fileName is kept in a field because onActivityResult needs it to find the file after
	        // the camera returns.
	        File file = new File(path,fileName);
	        outputFileUri = Uri.fromFile(file);
	    
	        ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.TITLE, fileName);
	        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	        // Adds a media store entry titled with the file name. The camera itself is pointed at
	        // the file URI below.
	        mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    
	        Intent intent = new Intent ("android.media.action.IMAGE_CAPTURE");
	        intent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
	        // The camera app's reply arrives in onActivityResult with request code TAKE_IMAGE.
	        startActivityForResult(intent, TAKE_IMAGE);
	        
	        }
	        }); 
	    }
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Stored so the savedInstanceState branch in onCreate can restore the name if this
	        // screen is rebuilt while the camera is in front.
	        outState.putString("fileName", fileName);
	    }

	    public void onActivityResult(int requestCode, int resultCode, Intent data){
		          
	          // Only a successful reply to this request is handled; a cancelled capture leaves the
	          // form unchanged.
	          if(requestCode==TAKE_IMAGE && resultCode == RESULT_OK)

	          {
	        	  
          	   
          	    
                  // The photo is read back by the saved file name.
                  File imgFile = new File("/sdcard/DCIM/" + fileName);
                 
	              if(imgFile.exists()){
	           	   try{
	              	 
	              	   	System.out.println("inside if exsits check");
           		 	// Decoding a camera's full-size photo whole can run out of memory.
           		 	BitmapFactory.Options options = new BitmapFactory.Options();
           		 	// A sample size of 4 keeps every fourth pixel in each direction. For example,
           		 	// a 4000x3000 photo decodes as 1000x750, about one sixteenth of the memory.
           		 	options.inSampleSize = 4;
           		 	myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
           		 	System.out.println("inside if exsits check 1111111");
	            	   // Shows the reduced photo on this camera screen.
	            	   ImageView myImage = (ImageView) findViewById(R.id.picture_view);
	            	   System.out.println("inside if exsits check 2222222");
	            	   myImage.setImageBitmap(myBitmap);
	            	   System.out.println("image set exsits check");
	           	   }catch(Exception e){ System.out.println("error found :"+e); }
	              }
	              
	              
	              try
	              {
	            	  // Puts the same bitmap into the form's static imageView. myBitmap stays
	            	  // unset here when the file is missing or fails to decode.
	            	  imageView.setImageBitmap(myBitmap);
	              }
	              catch(Exception e)
	              {
	            	  System.out.println("exception bitmap img is:"+e);
	              }
	              
	              // Only the bare file name goes into the form. That name is what gets saved with
	              // the expense. A form lost with the process while the camera was open gets none.
	              if (imageDisplay != null) {
	                  imageDisplay.setText(fileName);
	              }
	             
	              System.out.println("outputFileUri :"+outputFileUri);
	              
	              
	          }  
	          
	         
	          
	    }
		    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This closes the helper currently held in mDbHelper, which is the one last opened by a
		// click handler if any ran.
		mDbHelper.close();
	}
  }
