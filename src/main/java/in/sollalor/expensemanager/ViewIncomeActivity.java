/*
 * Lists the income records held by DbAdapterInc, with the same all and today switching, the add,
 * monthly and yearly navigation, and the photo overlay as the expense list. It reads inc_-prefixed
 * columns instead. onCreate sets up the layout, starts the banner thread, opens the helper and
 * fills the list; onDestroy closes the helper. A record reaches AddIncome for editing in two ways:
 * a tap on a list row through onListItemClick, which reads the adapter's cursor, or the row's
 * update button, which re-queries by the id held in the row. Both today and fillData replace the
 * list adapter, and each later row tap reads from whichever cursor that adapter holds.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ViewIncomeActivity extends ListActivity{
	
	/**
	 * Opened in onCreate and closed in onDestroy. fillData, today and update all query through it,
	 * so they must run only while it is open.
	 */
	private DbAdapterInc incDbHelper;
	RelativeLayout rl;
	Button crs;
	ImageView im;
	String pic;
	TextView txt;
	/**
	 * Not read or written by any method here.
	 */
	long uid;

	private Cursor incCursor;
	private Cursor fchtd;
	ImageButton updt,vwimg;
	private ImageView imgView;
	
	/**
	 * The banner target size. resizeBitmap stretches downloads to exactly these pixel dimensions.
	 */
	private static final int imgWidth = 300;
	private static final int imgHeight = 37;
	private int partnerid = 76180;
	private int imageSize = 4;
	private String browser = "app_android";
	/**
	 * Created during construction on the main thread, so posted Runnables run where views may be
	 * changed.
	 */
	private Handler handler = new Handler();  	
	
	/**
	 * Field initializers run in textual order, so the partner, size and browser values above are
	 * already set when these addresses are built.
	 */
	private String imageUrl = "http://ads.buzzcity.net/show.php?partnerid="+partnerid+"&imgsize="+imageSize+"&browser="+browser;
	private String downloadUrl = "http://click.buzzcity.net/click.php?partnerid="+partnerid+"&browser="+browser;
	final Activity activity = this;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewincome);
        
        Button addvent = (Button) findViewById(R.id.add);
        addvent.setBackgroundResource(R.drawable.add_income);
        
        Button tdy = (Button) findViewById(R.id.view_today);
        tdy.setBackgroundResource(R.drawable.today_white);
        Button all = (Button) findViewById(R.id.view_all);
        all.setBackgroundResource(R.drawable.view_all);
        Button mnth = (Button) findViewById(R.id.view_month);
        mnth.setBackgroundResource(R.drawable.monthly);
        Button yr = (Button) findViewById(R.id.view_year);
        yr.setBackgroundResource(R.drawable.yearly_white);
        
        // Must be assigned before the thread starts, since the posted Runnable calls
        // imgView.setImageBitmap.
        imgView = (ImageView)findViewById(R.id.ImageView);
		// The banner loads on its own thread; the handler, made on the UI thread, shows it there.
		new Thread(translateIn).start();
		
		rl = (RelativeLayout) findViewById(R.id.rlvi1);
        // rl, crs and im form one overlay. It starts hidden, is shown by vwimg and hidden by
        // cross.
        rl.setVisibility(View.GONE);
        
        crs = (Button) findViewById(R.id.btncsvi);
        crs.setVisibility(View.GONE);
        
        im = (ImageView) findViewById(R.id.picimgvi);
        im.setVisibility(View.GONE);
        
        // Looked up in the activity layout rather than in a list row. No method here reads txt
        // afterwards.
        txt=(TextView)findViewById(R.id.date);
        
        addvent.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(ViewIncomeActivity.this, AddIncome.class);
            
            startActivity(i);
				
			}
		});
        
        mnth.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(ViewIncomeActivity.this, MnthInc.class);
				
				startActivity(i);
			}
		});
        
        yr.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(ViewIncomeActivity.this, YearInc.class);
				
				startActivity(i);
				
			}
		});
        incDbHelper = new DbAdapterInc(this);
        // Opened before fillData, which queries the helper immediately.
        incDbHelper.open();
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
	 * The network fetch happens on this worker thread. Only a non-null result is posted back to
	 * the handler; on null the banner view is left as it was.
	 */
	private Runnable translateIn = new Runnable() {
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
	 * Hands downloadUrl to whichever app resolves ACTION_VIEW for it.
	 */
	public void clickBanner(View v) {		
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		startActivity(myIntent);
	}
	
	/**
	 * Width and height scale separately, so a 150x37 image is doubled in width only, with factors
	 * 2.0 and 1.0. A null input returns null. An image already at 300x37 is returned unchanged,
	 * with no copy.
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
	    	resizedBitmap = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
	    }
	    return resizedBitmap;
	}
	
	/**
	 * Restores the unfiltered list after today() narrowed it.
	 */
	public void all(View v){
		
		fillData();
		
	}
	
	/**
	 * Builds today's date as dd-MM-yyyy, wraps it in single quotes, and binds the rows that
	 * fetchtoday returns using the inc_row layout.
	 */
	public void today(View v){

//Date y,m,d

DateFormat yy=new SimpleDateFormat("yyyy");


DateFormat mm=new SimpleDateFormat("MM");


DateFormat dd=new SimpleDateFormat("dd");
// Integer.parseInt strips the zero that "MM" and "dd" place before single digits, so the checks
// below put it back: "07" becomes 7, then "07".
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

	// Day 9 of month 11 yields "09-11-" followed by the four-digit year.
	Log.i("current date is :", ""+currentdate);
	
	//modified current date
	
	String currentdate1="'"+currentdate+"'";
	
	// The quotes belong to the string that fetchtoday receives.
	Log.i("modified current date is :", ""+currentdate1);
	
	
		fchtd = incDbHelper.fetchtoday(currentdate1);
		// Managing the cursor lets the activity lifecycle deactivate and close it. The earlier
		// cursor from fillData remains managed as well.
		startManagingCursor(fchtd);
		
    String[] from = new String[] { "_id", "inc_date",
            		"inc_cat", "inc_amt", "inc_currency", "inc_desc",
                    		"image"};
    
    String date1="inc_date";
    Log.i("fetched date is"," "+date1);
    
    
    int todate=R.id.date;
    Log.i("fetched todate is"," "+todate);
    
    // The arrays pair by index, seven entries each, so the inc_cat column fills the view with id
    // pay. Adding or removing a column means editing both arrays in the same place.
    int[] to = new int[] { R.id.uid,R.id.date,  R.id.pay, R.id.amnt, R.id.currency, R.id.desc, R.id.image };
    // Now create a cursor adapter and set it to display using our row
    SimpleCursorAdapter notes =
        new SimpleCursorAdapter(this, R.layout.inc_row, fchtd, from, to);
   
    updt=(ImageButton)findViewById(R.id.updt);
    vwimg=(ImageButton)findViewById(R.id.vwimg);
    
    setListAdapter(notes);
}

    private void fillData() {
    	
        // Overwrites incCursor, which update also reassigns.
        incCursor = incDbHelper.fetchAllInc();
        startManagingCursor(incCursor);
        
        String[] from = new String[] { "_id", "inc_date",
        		"inc_cat", "inc_amt", "inc_currency", "inc_desc",
                		"image" };
        
        int[] to = new int[] { R.id.uid, R.id.date, R.id.pay, R.id.amnt, R.id.currency, R.id.desc, R.id.image };
        
        // Now create a cursor adapter and set it to display using our row
        SimpleCursorAdapter notes =
            new SimpleCursorAdapter(this, R.layout.inc_row, incCursor, from, to);

        updt=(ImageButton)findViewById(R.id.updt);
        vwimg=(ImageButton) findViewById(R.id.vwimg);
        
        setListAdapter(notes);
        
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        // For a cursor-backed adapter, id is the row's _id, and it is forwarded as the record id.
        super.onListItemClick(l, v, position, id);
        // position indexes the rows the adapter shows, so the row is read from the adapter's own
        // cursor, whichever of fillData() and today() set it.
        Cursor c = (Cursor) l.getItemAtPosition(position);
        // Moves the cursor to the tapped position before reading, so the extras describe that row.
        // No image extra is sent here, unlike update.
        c.moveToPosition(position);
        Intent i = new Intent(this, AddIncome.class);
        
        i.putExtra("_id", id);
        
        i.putExtra("inc_date", c.getString(
                c.getColumnIndexOrThrow("inc_date")));
        i.putExtra("inc_cat", c.getString(
                c.getColumnIndexOrThrow("inc_cat")));
        i.putExtra("inc_amt", c.getDouble(
                c.getColumnIndexOrThrow("inc_amt")));
        i.putExtra("inc_currency", c.getString(
                c.getColumnIndexOrThrow("inc_currency")));
        i.putExtra("inc_desc", c.getString(
                c.getColumnIndexOrThrow("inc_desc")));
                
        startActivity(i);
    }
        
  /**
   * Takes the record id from the EditText at child index 1 of the button's parent row, fetches
   * that income record and opens AddIncome with its columns as extras, this time including image.
   * The parent must be a RelativeLayout with these child positions. An empty or non-numeric id
   * makes parseInt throw.
   */
  public void update(View view){
    	
    //when listview provided with custom xml file then this will get the id dynamically 
    	
    	Toast.makeText(ViewIncomeActivity.this, "Update Income", Toast.LENGTH_SHORT).show();
    	
    	ListView lst=getListView();
    	
    	for (int i = 0; i < lst.getChildCount(); i++) {
			
		}
    	RelativeLayout vwParentRow = (RelativeLayout)view.getParent();
    	ImageButton txt=(ImageButton)vwParentRow.getChildAt(11);   	
    	
    	EditText txt1=(EditText)vwParentRow.getChildAt(1);
    	
    	System.out.println(" income txt value is:"+txt1.getText());
    	
    	String id=txt1.getText().toString();
    	
    	long pos=Integer.parseInt(id);
    	
    	System.out.println("pos value is:"+lst.getCheckedItemPosition());
    	
    	vwParentRow.refreshDrawableState();
    	
    	// The cursor is read with no move call, so fetchInc must return it on the row. It is
    	// unmanaged and closed below after copying.
    	incCursor = incDbHelper.fetchInc(pos);
    	
    	Cursor c =incCursor;
    	
    	Intent i = new Intent(this, AddIncome.class);
    	
    	i.putExtra("_id", pos);
        i.putExtra("inc_date", c.getString(
                c.getColumnIndexOrThrow("inc_date")));
        i.putExtra("inc_cat", c.getString(
                c.getColumnIndexOrThrow("inc_cat")));
        i.putExtra("inc_amt", c.getDouble(
                c.getColumnIndexOrThrow("inc_amt")));
        i.putExtra("inc_currency", c.getString(
                c.getColumnIndexOrThrow("inc_currency")));
        i.putExtra("inc_desc", c.getString(
                c.getColumnIndexOrThrow("inc_desc")));
        
        i.putExtra("image", c.getString(
                c.getColumnIndexOrThrow("image")));
        
        // Safe to close here because every extra already holds a copied value.
        c.close();
        startActivity(i);
    	
    }
  
  /**
   * Reveals the overlay, then loads /sdcard/DCIM/ plus the file name stored in row child index 8.
   * If the file is missing, the overlay opens with its previous image.
   */
  public void vwimg(View view){
  	
  	
  	rl.setVisibility(View.VISIBLE);
      crs.setVisibility(View.VISIBLE);
      im.setVisibility(View.VISIBLE);
     
  	RelativeLayout vwParentRow = (RelativeLayout)view.getParent();
  	
  	ImageButton txtpic=(ImageButton)vwParentRow.getChildAt(10);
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
    		  // Subsampling by 4 divides each side by four, so a 3264x2448 photo decodes at
    		  // 816x612.
    		  options.inSampleSize = 4;
    		  Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    		 System.out.println("get abs");
    		  ImageView myImage = (ImageView) findViewById(R.id.picimgvi);
    		System.out.println("img set id  check");
    		  myImage.setImageBitmap(myBitmap);
    		  System.out.println("img set check");
    		 } catch (Exception e) {
    		  // Errors are printed and ignored, and the overlay remains visible.
    		  System.out.println("error found :"+e);
    		 }
    		 
    		
    	}


  }

  public void cross(View view){
  	
  	
  	// Hides the three overlay views together, reversing vwimg.
  	rl.setVisibility(View.GONE);
      crs.setVisibility(View.GONE);
      im.setVisibility(View.GONE);
  	
  }
  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the income helper after super.onDestroy.
		incDbHelper.close();
	}
}
