/*
 * Lets the user chart income or expense totals over a chosen date range, shown day by day or month
 * by month. The inc and exp handlers set type and reveal the analysis panel. The day and month
 * buttons set chk, reset both dates to today and show the date panel, whose date picker dialogs
 * write back into the shared day, month and year fields and the two text boxes. graph then reads
 * the boxes and starts one of four chart activities, chosen by type and chk, with the range as
 * intent extras. Separately, a worker thread fetches a banner image, scales it to a fixed size and
 * hands it to the UI thread through the handler.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class Analysis extends Activity {
	
	/**
	 * Dialog ids passed to showDialog by the calendar buttons and matched in onCreateDialog to
	 * pick which date set the dialog edits.
	 */
	static final int DATE_DIALOG_FROM = 0;
	static final int DATE_DIALOG_TO = 1;
 
	/**
	 * Scratch value holding the 1-based month; both display methods overwrite it, so it only holds
	 * the month of whichever one ran last.
	 */
	private int mont;
	private int partnerid = 76180;
	private int imageSize = 4;
	private String browser = "app_android";
	/**
	 * Months here are 0-based like Calendar and DatePicker; the plain fields are the start date
	 * and the To fields the end date.
	 */
	private int mDay,mMonth,mYear,mToyear,mToMonth,mToDay;
	private Handler handler = new Handler();
	private ImageView imgView;
	/**
	 * Field initialisers run in declaration order, so partnerid, imageSize and browser are already
	 * set when these URLs are built.
	 */
	private String imageUrl = "http://ads.buzzcity.net/show.php?partnerid=" + this.partnerid
			+ "&imgsize=" + this.imageSize + "&browser=" + this.browser;
	private String downloadUrl = "http://click.buzzcity.net/click.php?partnerid="
			+ this.partnerid + "&browser=" + this.browser;					
	/**
	 * Fixed banner size that resizeBitmap scales every fetched image to.
	 */
	private static final int imgWidth = 300;
	final Activity activity = this;
	private static final int imgHeight = 37;
	Button from_cal,to_cal,day_graph,month_graph,ok_graph,month_ok;
	EditText frombox,tobox,from_month,to_month;
	/**
	 * 0 selects the income charts and 1 the expense charts; it starts at 0, so graph picks the
	 * income branch until exp is pressed.
	 */
	int type = 0;
	/**
	 * 0 means day-wise charts and 1 month-wise charts, set by the day and month buttons.
	 */
	int chk = 0;
	RelativeLayout rl,cal_graph,month_cal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis);
		imgView = (ImageView)findViewById(R.id.ImageView);
        // The banner loads on its own thread; the handler, made on the UI thread, shows it there.
        new Thread(this.translateIn).start();
        
        day_graph = (Button)findViewById(R.id.day_graph);
        
        month_graph = (Button)findViewById(R.id.month_graph);        
        from_cal = (Button)findViewById(R.id.from_cal);
        to_cal = (Button)findViewById(R.id.to_cal);
        
        frombox = (EditText)findViewById(R.id.frombox);
        tobox = (EditText)findViewById(R.id.tobox);
        
        rl = (RelativeLayout)findViewById(R.id.relativeLayout3);

        // Kept hidden until inc or exp is chosen.
        rl.setVisibility(View.GONE);
        cal_graph = (RelativeLayout)findViewById(R.id.relativeLayout5);
        
 
        /* Day and month buttons reset both dates to today and show the date selection layout...*/       
        day_graph.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				chk = 0;
				/* Getting the current date settings to the calendar env...*/
		        Calendar c = Calendar.getInstance();
		        mDay = c.get(Calendar.DAY_OF_MONTH);
				mMonth = c.get(Calendar.MONTH);
				mYear = c.get(Calendar.YEAR);
		        mToDay = c.get(Calendar.DAY_OF_MONTH);
				mToMonth = c.get(Calendar.MONTH);
				mToyear = c.get(Calendar.YEAR);
				updateDisplayFrom();    
		        updateDisplayTo();
		        cal_graph.setVisibility(View.VISIBLE);
			}
		});
        
        month_graph.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				chk = 1;
				/* Getting the current date settings to the calendar env...*/
		        Calendar c = Calendar.getInstance();
		        mDay = c.get(Calendar.DAY_OF_MONTH);
				mMonth = c.get(Calendar.MONTH);
				mYear = c.get(Calendar.YEAR);
		        mToDay = c.get(Calendar.DAY_OF_MONTH);
				mToMonth = c.get(Calendar.MONTH);
				mToyear = c.get(Calendar.YEAR);
				updateDisplayFrom();    
		        updateDisplayTo();
		        cal_graph.setVisibility(View.VISIBLE);
			}
		});
        	  
        from_cal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_FROM);
			}
		});
        
        to_cal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_TO);
			}
		});
       
        
        /* Getting the current date settings into the calendar env...*/
        Calendar c = Calendar.getInstance();
        // Fills both boxes with today's date so they show a valid range before any button or
        // dialog is used.
        mDay = c.get(Calendar.DAY_OF_MONTH);
		mMonth = c.get(Calendar.MONTH);
		mYear = c.get(Calendar.YEAR);
       
        
        mToDay = c.get(Calendar.DAY_OF_MONTH);
		mToMonth = c.get(Calendar.MONTH);
		mToyear = c.get(Calendar.YEAR);

		/*Displaying the date values into free edit text boxes..*/
		updateDisplayFrom();    
        updateDisplayTo();	
        
          }
	
	private Runnable translateIn = new Runnable() {
        public void run() {
             // Runs off the UI thread; a null result leaves the image view as it was.
             final Bitmap resutlImage=getBitmapFromURL(imageUrl);
             if(resutlImage!=null)
                 handler.post(new Runnable() {
                     public void run() {
                         imgView.setImageBitmap(resutlImage);
                     }
                 });
        }
   };
   
   /**
    * Opens the connection, decodes the stream into a bitmap, closes both and resizes it; any
    * IOException is printed and gives null, and a stream that doesn't decode also ends as null
    * through resizeBitmap.
    */
   public static Bitmap getBitmapFromURL(String src) {
    Bitmap myBitmap;
    try {
        URL url = new URL(src);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        Bitmap immutablemyBitmap = BitmapFactory.decodeStream(input);                 
        input.close();
        connection.disconnect();
        myBitmap=resizeBitmap(immutablemyBitmap);
    } catch (IOException e) {                 
        e.printStackTrace();
        myBitmap=null;
    }
    return myBitmap;
   }
   
   /**
    * Opens the click URL with ACTION_VIEW, so whichever installed app handles web links shows it.
    */
   public void clickBanner(View v) {
       Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadUrl));
       startActivity(myIntent);
   }
   
   /**
    * Scales each axis separately, so the aspect ratio is not kept; for example 600x74 scales by
    * 0.5 and 0.5 to 300x37, while 320x50 scales by 0.9375 and 0.74.
    */
   private static Bitmap resizeBitmap(Bitmap img) {
       Bitmap resizedBitmap;
       if(img == null) {
           return null;
       }
       // An image already at the target size is returned as the same object, with no copy.
       if(img.getWidth() == imgWidth && img.getHeight() == imgHeight) {
           resizedBitmap = img;
       } else {
           int width = img.getWidth();
           int height = img.getHeight();
           float scaleWidth = ((float) imgWidth) / width;
           float scaleHeight = ((float) imgHeight) / height;
        
           Matrix matrix = new Matrix();
           matrix.postScale(scaleWidth, scaleHeight);
    
           // The true flag turns on bilinear filtering so the scaled banner is smoothed.
           resizedBitmap = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
       }
       return resizedBitmap;
   }

   /* The callback received when the user "sets" the date in the dialog */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new
		DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			
			System.out.println("opening from date set llistener");
			
			// The picker gives a 0-based month, matching how mMonth is stored and read by
			// updateDisplayFrom.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplayFrom();
		}
	};
	
	private DatePickerDialog.OnDateSetListener mToDateSetListener  = new 
	DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int toyear, 
				int tomonthOfYear, int todayOfMonth) {
			
			System.out.println("opening to date set listener");
			
			// Same as the start listener but for the end date, updating tobox.
			mToyear = toyear;
			mToMonth = tomonthOfYear;
			mToDay = todayOfMonth;
			updateDisplayTo();
		}
	};
	
public void graph(View v)
{
	
	// Reads the text boxes rather than the date fields, so text typed into the boxes by hand is
	// what gets sent.
	String datefrom = frombox.getText().toString();
	System.out.println("datefrom:"+ datefrom);
	String dateto = tobox.getText().toString();
	System.out.println("dateto:"+ dateto);
	
	Toast.makeText(this, "...Graph...", Toast.LENGTH_SHORT).show();
	// Four chart activities cover the pairs of type (income or expense) and chk (day or month).
	if(type==0)
	{
	System.out.println("type 0");
	if(chk==0)
	{	
		System.out.println("chk 0");
	try
	{
		// Day charts get the full dd-mm-yyyy strings unchanged.
		Intent intent=new Intent(this,GeneratedChartDemoInc.class);
		intent.putExtra("datefrom", datefrom);
		intent.putExtra("dateto",dateto);
		System.out.println("date fr is "+ datefrom);
		System.out.println("date to is "+ dateto);
		try
		{
		startActivity(intent);
		}
		catch(Exception e)
		{
			Toast.makeText(this, "No Data Found for Entered Dates...", Toast.LENGTH_SHORT).show();
			System.out.println("from date to Todate exception:"+e);
		}
		// The panels are hidden after the launch attempt even if the inner catch showed the
		// no-data toast.
		rl.setVisibility(View.INVISIBLE);
    	cal_graph.setVisibility(View.INVISIBLE);
	}
	catch(Exception e)
	{}
	}
	else if(chk==1)
	{
		try
		{
			// Month charts get only the month and year, for example 05-03-2024 gives 03-2024; a
			// box shorter than six characters makes substring throw, which the catch turns into
			// the no-data toast.
			Intent intent=new Intent(this,MonthChartInc.class);
		
			System.out.println("month from is:"+datefrom);
			System.out.println("month to is:"+dateto);
			
			/* Dates are dd-mm-yyyy; take the month and the year part */
			String mon_fr = datefrom.substring(3, 5);
			String mon_to = dateto.substring(3, 5);
			String yr_fr = datefrom.substring(6);
			String yr_to = dateto.substring(6);
			
			if(mon_fr.length()<=1)
			{
				System.out.println("inside month1 if check");
				mon_fr = "0" + mon_fr;
			}
			if(mon_to.length()<=1)
			{
				System.out.println("inside month2 if check");
				mon_to = "0" + mon_to;
			}
			
			String mon_lk = mon_fr + "-" + yr_fr;
			String mon_to_lk = mon_to + "-" +yr_to;
			
			System.out.println("month from is:"+mon_lk);
			System.out.println("month to is:"+mon_to_lk);
			
			intent.putExtra("datefrom", mon_lk);
			intent.putExtra("dateto",mon_to_lk);
			startActivity(intent);
				
			rl.setVisibility(View.INVISIBLE);
	    	cal_graph.setVisibility(View.INVISIBLE);
		}
		catch(Exception e)
		{
			Toast.makeText(this, "No Data Found for Entered Dates...", Toast.LENGTH_SHORT).show();
		}
	}
}
else if(type==1)
{
	if(chk==0)
	{	
	try
	{
		// Expense day chart, with both date strings passed as typed.
		Intent intent=new Intent(this,GeneratedChartDemo.class);
		intent.putExtra("datefrom", datefrom);
		intent.putExtra("dateto",dateto);
		
		startActivity(intent);	
				
	    	rl.setVisibility(View.INVISIBLE);
	    	cal_graph.setVisibility(View.INVISIBLE);
	}
	catch(Exception e)
	{
		Toast.makeText(this, "No Data Found for Entered Dates...", Toast.LENGTH_SHORT).show();
	}
	}
	else if(chk==1)
	{
		try
		{
			// Expense month chart, built the same way as the income month case.
			Intent intent=new Intent(this,MonthChart.class);
		
			System.out.println("month from is:"+datefrom);
			System.out.println("month to is:"+dateto);
			
			/* Dates are dd-mm-yyyy; take the month and the year part */
			String mon_fr = datefrom.substring(3, 5);
			String mon_to = dateto.substring(3, 5);
			String yr_fr = datefrom.substring(6);
			String yr_to = dateto.substring(6);
			
			if(mon_fr.length()<=1)
			{
				System.out.println("inside month1 if check");
				mon_fr = "0" + mon_fr;
			}
			if(mon_to.length()<=1)
			{
				System.out.println("inside month2 if check");
				mon_to = "0" + mon_to;
			}
			
			String mon_lk = mon_fr + "-" + yr_fr;
			String mon_to_lk = mon_to + "-" +yr_to;
			
			System.out.println("month from is:"+mon_lk);
			System.out.println("month to is:"+mon_to_lk);
			
			intent.putExtra("datefrom", mon_lk);
			intent.putExtra("dateto",mon_to_lk);
			startActivity(intent);
				
	    	rl.setVisibility(View.INVISIBLE);
	    	cal_graph.setVisibility(View.INVISIBLE);
		}
		catch(Exception e)
		{
			Toast.makeText(this, "No Data Found for Entered Dates...", Toast.LENGTH_SHORT).show();
		}
	}
}
		
}


@Override
protected Dialog onCreateDialog(int id) {
	
	// An id other than the two date dialogs returns null, so no dialog is shown.
	Dialog d = null;
	
	System.out.println(" main id is: "+ id);
	switch(id)
	{
		case DATE_DIALOG_FROM:
				System.out.println("from id is:"+id);
				// The dialog opens on the current start date; Android calls this once per id and
				// reuses the dialog on later showDialog calls.
				d = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
				break;
		case DATE_DIALOG_TO:
				System.out.println("to id is: "+id);
					d = new DatePickerDialog(this, mToDateSetListener, mToyear, mToMonth, mToDay);
					break;
		default:
			break;

	}
	return d;
}                                  

/* Updating the free edit text box's start date...*/
private void updateDisplayFrom() {	
		
		System.out.println("inside from update");
		// Converts the 0-based month to 1-based and pads single digits with 0, for example day 5
		// with month index 2 in 2024 gives 05-03-2024 and day 12 with index 10 gives 12-11-2024.
		mont = mMonth + 1;	
		String d = mDay+"";
		String m = mont+"";
		
		Log.i("converted mDay is :" ,mDay+"");
		Log.i("converted month is :" ,mMonth+"");
		// Day and month each have one or two digits, so these four branches cover every case.
		if(d.length()<2 && m.length()<2)
		{
			Log.i("inside length date check is :" ,"both less than 2");
			frombox.setText(new StringBuilder().append("0").append(mDay).append("-").append("0").append(mont).append("-").append(mYear));
		}
		else if(d.length()<2 && m.length()==2)
		{
			Log.i("inside length date check is :" ,"date less than 2");
			frombox.setText(new StringBuilder().append("0").append(mDay).append("-").append(mont).append("-").append(mYear));
		}
		else if(d.length()==2 && m.length()<2)
		{
			Log.i("inside length date check is :" ,"only month less than 2");
			frombox.setText(new StringBuilder().append(mDay).append("-").append("0").append(mont).append("-").append(mYear));
		}
		else if(d.length()==2 && m.length()==2)
		{
			Log.i("inside length date check is :" ,"both equals to 2");
			frombox.setText(new StringBuilder().append(mDay).append("-").append(mont).append("-").append(mYear));
		}	
				
	}
/* Updating the free edit text box's end date...*/
private void updateDisplayTo() {	
		
		System.out.println("inside to update");
		// Builds the end date the same way, for example day 9 with month index 11 in 2023 gives
		// 09-12-2023.
		mont = mToMonth + 1;
		
		String d = mToDay+"";
		String m = mont+"";
		
		Log.i("converted mDay is :" ,mToDay+"");
		Log.i("converted month is :" ,mToMonth+"");
		if(d.length()<2 && m.length()<2)
		{
			Log.i("inside length date check is :" ,"both less than 2");
			tobox.setText(new StringBuilder().append("0").append(mToDay).append("-").append("0").append(mont).append("-").append(mToyear));
		}
		else if(d.length()<2 && m.length()==2)
		{
			Log.i("inside length date check is :" ,"date less than 2");
			tobox.setText(new StringBuilder().append("0").append(mToDay).append("-").append(mont).append("-").append(mToyear));
		}
		else if(d.length()==2 && m.length()<2)
		{
			Log.i("inside length date check is :" ,"only month less than 2");
			tobox.setText(new StringBuilder().append(mToDay).append("-").append("0").append(mont).append("-").append(mToyear));
		}
		else if(d.length()==2 && m.length()==2)
		{
			Log.i("inside length date check is :" ,"both equals to 2");
			tobox.setText(new StringBuilder().append(mToDay).append("-").append(mont).append("-").append(mToyear));
		}
				
	}

/**
 * Selects the income charts and shows the panel holding the day and month buttons.
 */
public void inc(View v)
{
	Toast.makeText(this, "Income Analysis", Toast.LENGTH_SHORT).show();
	rl.setVisibility(View.VISIBLE);
	type=0;
}

/**
 * Selects the expense charts; the panel and date choices are shared with the income path.
 */
public void exp(View v)
{
	Toast.makeText(this,"Expense Analysis",Toast.LENGTH_SHORT).show();
	rl.setVisibility(View.VISIBLE);
	type=1;
}

}
