/*
 * Lists the expense records held by DbAdapter and lets the user switch between all rows and
 * today's rows, or open the add, monthly and yearly screens. onCreate builds the layout, starts a
 * background thread that fetches a banner image and hands it to the UI through the shared handler,
 * then opens the database and fills the list. The helper must be open before fillData or today
 * runs, and onDestroy closes it. Row buttons call update, which sends the stored record to
 * AddExpenseActivity for editing, and vwimg, which shows a photo from storage in an overlay that
 * cross hides again. The public methods that take a single View argument have the shape Android
 * needs for handlers named by a layout's onClick attribute.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ViewExpenseActivity extends ListActivity{
	
	/**
	 * Opened in onCreate and closed in onDestroy. Every query in fillData, today and update goes
	 * through it, so those must run only between the two.
	 */
	private DbAdapter mDbHelper;
	
	long uid;
	ImageButton updt,vwimg;
	private Cursor mNotesCursor;
	private Cursor fchtd;
	RelativeLayout rl;
	Button crs;
	ImageView im;
	String pic;
	private ImageView imgView;
	/**
	 * Target banner size in pixels. resizeBitmap stretches any downloaded image to exactly
	 * imgWidth by imgHeight.
	 */
	private static final int imgWidth = 300;
	private static final int imgHeight = 37;
	private int partnerid = 76180;
	private int imageSize = 4;
	private String browser = "app_android";
	/**
	 * Built while the activity is constructed on the main thread, so Runnables posted to it run on
	 * that thread and may touch views.
	 */
	private Handler handler = new Handler();  	
	
	/**
	 * Instance fields initialize in declaration order, so partnerid, imageSize and browser already
	 * hold their values when this string is built.
	 */
	private String imageUrl = "http://ads.buzzcity.net/show.php?partnerid="+partnerid+"&imgsize="+imageSize+"&browser="+browser;
	private String downloadUrl = "http://click.buzzcity.net/click.php?partnerid="+partnerid+"&browser="+browser;
	final Activity activity = this;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewexpense);
        
        // Looked up before the banner thread starts, because the Runnable that thread posts writes
        // into imgView.
        imgView = (ImageView)findViewById(R.id.ImageView);
		
		// The banner loads on its own thread; the handler, made on the UI thread, shows it there.
		new Thread(translateIn).start();
        
        Button addvent = (Button) findViewById(R.id.add);
        addvent.setBackgroundResource(R.drawable.add_expense);
        
        Button tdy = (Button) findViewById(R.id.view_today);
        tdy.setBackgroundResource(R.drawable.today_yellow);
        Button all = (Button) findViewById(R.id.view_all);
        all.setBackgroundResource(R.drawable.view_all_yellow);
        Button mnth = (Button) findViewById(R.id.view_month);
        mnth.setBackgroundResource(R.drawable.monthly_yellow);
        Button yr = (Button) findViewById(R.id.view_year);
        yr.setBackgroundResource(R.drawable.yearly_yellow);
        
        rl = (RelativeLayout) findViewById(R.id.rl1);
        // The photo overlay starts hidden. vwimg shows rl, crs and im together and cross hides
        // them together.
        rl.setVisibility(View.GONE);
        
        crs = (Button) findViewById(R.id.btncs);
        crs.setVisibility(View.GONE);
        
        im = (ImageView) findViewById(R.id.picimg);
        im.setVisibility(View.GONE);
        
        addvent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ViewExpenseActivity.this, AddExpenseActivity.class);
            
            startActivity(i);
				
			}
		});
        
        mnth.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(ViewExpenseActivity.this, MonthButn.class);
				
				startActivity(i);
			}
		});
        
        yr.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(ViewExpenseActivity.this, YearButn.class);
				
				startActivity(i);
				
			}
		});
        
  
        mDbHelper = new DbAdapter(this);
        // Opened before fillData because fillData queries the helper at once.
        mDbHelper.open();
        fillData();
        registerForContextMenu(getListView());
        
    }
	
	/**
	 * Returns null when an IOException is thrown or the stream cannot be decoded; resizeBitmap
	 * passes null through.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url
	                .openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        Bitmap resizedBitmap = resizeBitmap(myBitmap);
	        return resizedBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * Runs off the main thread so the network fetch does not block the UI, and hands only
	 * setImageBitmap to the handler. When the fetch yields null, nothing is posted and the banner
	 * view keeps its previous content.
	 */
	private Runnable translateIn = new Runnable() {
		
		@Override
		public void run() {
			
			final Bitmap resutlImage = Analysis.getBitmapFromURL(imageUrl);			
		        
			if (resutlImage != null) {
				handler.post(new Runnable() {
					public void run() {
						imgView.setImageBitmap(resutlImage);
					}
				});
			}	
		}
	};
	
	/**
	 * Opens downloadUrl in whatever app handles ACTION_VIEW for that address, usually a browser.
	 */
	public void clickBanner(View v) {		
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		startActivity(myIntent);
	}
	
	/**
	 * Scales each axis on its own, so the aspect ratio is not kept. A 600x74 image gets factors
	 * 0.5 and 0.5, while a 320x50 image gets 0.9375 and 0.74. An image already at 300x37 is
	 * returned as it is, without a copy.
	 */
	private static Bitmap resizeBitmap(Bitmap img) {
	    Bitmap resizedBitmap;
	    if(img == null) {
	        return null;
	    }
	    if(img.getWidth()==imgWidth && img.getHeight()==imgHeight) {
	    	resizedBitmap = img;
	    } else {
	    	int width = img.getWidth();
	    	int height = img.getHeight();
	    	float scaleWidth = ((float) imgWidth) / width;
	    	float scaleHeight = ((float) imgHeight) / height;
	    	Matrix matrix = new Matrix();
	    	matrix.postScale(scaleWidth, scaleHeight);
	    	// The matrix is applied to the whole source bitmap. The true flag turns on filtering
	    	// so the scaled result is smoothed.
	    	resizedBitmap = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
	    }
	    return resizedBitmap;
	}
	
	/**
	 * Rebinds the list to every record, undoing the filter that today() applied.
	 */
	public void all(View v){
		
		fillData();
		
	}
	
	/**
	 * Formats the current date as dd-MM-yyyy, asks the helper for rows matching it, and rebinds
	 * the list with the same column-to-view mapping as fillData.
	 */
	public void today(View v){

//Date y,m,d

DateFormat yy=new SimpleDateFormat("yyyy");


DateFormat mm=new SimpleDateFormat("MM");


DateFormat dd=new SimpleDateFormat("dd");
// Parsing to int drops the leading zero that "MM" and "dd" produce, which is why the padding below
// restores it: "03" becomes 3, then "3", then "03" again.
int yr=Integer.parseInt(yy.format(Calendar.getInstance().getTime()));

int mno=Integer.parseInt(mm.format(Calendar.getInstance().getTime()));

int date=Integer.parseInt(dd.format(Calendar.getInstance().getTime()));

String month=String.valueOf(mno);
if(month.length()<2){
	
	month="0"+month;
}

String dat=String.valueOf(date);
if(dat.length()<2){
	
	dat="0"+dat;
}

String year=String.valueOf(yr);

String m=month+"-";

String dt=dat+"-";


	//current date
	String currentdate=dt+m+year;

	// For day 5 of month 3 this yields "05-03-" followed by the four-digit year.
	Log.i("current date is :", ""+currentdate);
	
	//modified current date
	
	String currentdate1="'"+currentdate+"'";
	
	// fetchtoday receives the quoted form, with the single quotes as part of the string itself.
	Log.i("modified current date is :", ""+currentdate1);
	
	
		fchtd = mDbHelper.fetchtoday(currentdate1);
		// Managed cursors follow the activity's lifecycle. The cursor from fillData also stays
		// managed, so switching views leaves both to the framework.
		startManagingCursor(fchtd);
		
    String[] from = new String[] { "_id", "date",
    		"type", "pay", "amount", "currency", "desc",
            		"image"};
    
    String date1="date";
    Log.i("fetched date is"," "+date1);
    
    
    int todate=R.id.date;
    Log.i("fetched todate is"," "+todate);
    
   
    
    // The two arrays pair by position: the i-th column in from fills the i-th view id in to. Their
    // lengths and order must stay in step, here eight each.
    int[] to = new int[] { R.id.uid,R.id.date,  R.id.type, R.id.pay, R.id.amnt, R.id.currency, R.id.desc, R.id.image };
    // Now create a cursor adapter and set it to display using our row
    SimpleCursorAdapter notes =
        new SimpleCursorAdapter(this, R.layout.view_row, fchtd, from, to);
   
    updt=(ImageButton)findViewById(R.id.updt);
    vwimg=(ImageButton)findViewById(R.id.vwimg);
    
    setListAdapter(notes);
}

    private void fillData() {
    	
        // Replaces mNotesCursor, which update also overwrites later.
        mNotesCursor = mDbHelper.fetchAllNotes();
        startManagingCursor(mNotesCursor);
        
        String[] from = new String[] { "_id", "date", 
        		"type", "pay", "amount", "currency", "desc",
                		"image" };
        
        int[] to = new int[] { R.id.uid, R.id.date, R.id.type, R.id.pay, R.id.amnt, R.id.currency, R.id.desc, R.id.image };
        
        // Now create a cursor adapter and set it to display using our row
        SimpleCursorAdapter notes =
            new SimpleCursorAdapter(this, R.layout.view_row, mNotesCursor, from, to);

        updt=(ImageButton)findViewById(R.id.updt);
        vwimg=(ImageButton) findViewById(R.id.vwimg);
        
        setListAdapter(notes);
    }
    
    /**
     * Reads the record id from the EditText at child index 1 of the clicked button's parent row,
     * loads that record with fetchNote, and passes its columns to AddExpenseActivity as extras.
     * The button's parent must be a RelativeLayout with its children at these indices. A
     * non-numeric or empty id makes Integer.parseInt throw.
     */
    public void update(View view){
    	
    //when listview provided with custom xml file then this will get the id dynamically 
    	
    	Toast.makeText(ViewExpenseActivity.this, "Update", Toast.LENGTH_SHORT).show();
    	
    	ListView lst=getListView();
    	
    	for (int i = 0; i < lst.getChildCount(); i++) {
			
		}
    	RelativeLayout vwParentRow = (RelativeLayout)view.getParent();
    	
    	ImageButton txt=(ImageButton)vwParentRow.getChildAt(11);   	
    	
    	EditText txt1=(EditText)vwParentRow.getChildAt(1);
    	
    	System.out.println("txt value is:"+txt1.getText());
    	
    	String id=txt1.getText().toString();
    	
    	long pos=Integer.parseInt(id);
    	
    	System.out.println("pos value is:"+lst.getCheckedItemPosition());
    	
    	vwParentRow.refreshDrawableState();
    	
    	// The cursor is read in place with no move call, so fetchNote must return it already
    	// positioned on the row. This cursor is not managed; it is closed below once its values
    	// are copied.
    	mNotesCursor = mDbHelper.fetchNote(pos);
    	
    	Cursor c =mNotesCursor;
    	
    	Intent i = new Intent(this, AddExpenseActivity.class);
    	
    	i.putExtra("_id", pos);
        i.putExtra("date", c.getString(
                c.getColumnIndexOrThrow("date")));
        i.putExtra("type", c.getString(
                c.getColumnIndexOrThrow("type")));
        i.putExtra("pay", c.getString(
                c.getColumnIndexOrThrow("pay")));
        i.putExtra("amount", c.getDouble(
                c.getColumnIndexOrThrow("amount")));
        i.putExtra("currency", c.getString(
                c.getColumnIndexOrThrow("currency")));
        i.putExtra("desc", c.getString(
                c.getColumnIndexOrThrow("desc")));
        i.putExtra("image", c.getString(
                c.getColumnIndexOrThrow("image")));
        
        // Closing before startActivity is possible because the extras already hold copies of the
        // column values.
        c.close();
        startActivity(i);
    	
    }
    
/**
 * Shows the overlay first, then takes the file name from the EditText at row child index 8 and
 * loads /sdcard/DCIM/ plus that name. When no such file exists, the overlay still appears and
 * holds whatever image it showed before.
 */
public void vwimg(View view){
	rl.setVisibility(View.VISIBLE);
    crs.setVisibility(View.VISIBLE);
    im.setVisibility(View.VISIBLE);
   
	RelativeLayout vwParentRow = (RelativeLayout)view.getParent();
	
	ImageButton txtpic=(ImageButton)vwParentRow.getChildAt(12);
	EditText txtpic1=(EditText)vwParentRow.getChildAt(8);
	 
	System.out.println("txt img value is:"+txtpic1.getText());

	 pic=txtpic1.getText().toString(); //the row's edit text holds the image file name
     System.out.println("check imgggg is:"+pic);
		
     final File imgFile = new  File("/sdcard/DCIM/"+pic);
   	 
  	 if(imgFile.exists()){
  		 try {
  		 System.out.println("check imgggg");
  		  // Decoding a camera's full-size photo whole can run out of memory.
  		  BitmapFactory.Options options = new BitmapFactory.Options();
  		  // Decodes at a quarter of each dimension, one sixteenth of the pixels. A 4000x3000 photo
  		  // becomes 1000x750.
  		  options.inSampleSize = 4;
  		  Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
  		 System.out.println("get abs");
  		  ImageView myImage = (ImageView) findViewById(R.id.picimg);
  		System.out.println("img set id  check");
  		  myImage.setImageBitmap(myBitmap);
  		  System.out.println("img set check");
  		 } catch (Exception e) {
  		  // Any failure while decoding or displaying is printed and swallowed, and the overlay
  		  // stays open.
  		  System.out.println("error found :"+e);
  		 }
  		 
  		
  	}


}

public void cross(View view){
	
	
	// Hides all three overlay views that vwimg made visible.
	rl.setVisibility(View.GONE);
    crs.setVisibility(View.GONE);
    im.setVisibility(View.GONE);
	
}

    

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is closed here, after super.onDestroy.
		mDbHelper.close();
	}
}
