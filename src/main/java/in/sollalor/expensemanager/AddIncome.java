/*
 * Lets the user enter or edit one income record (date, amount, currency, category, description and
 * a photo file name) and writes it through DbAdapterInc. Started without extras it inserts a new
 * row. Started with extras it fills the form from them, and its two buttons update or delete the
 * row named by "_id". The nested camera activity stores a photo under DCIM and puts its preview
 * and file name into this form through two static views that onCreate assigns. Each write closes
 * and reopens the database helper, returns the form fields with RESULT_OK and finishes.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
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
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddIncome extends Activity {

	/**
	 * Request id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	private EditText mDateDisplay;
	/**
	 * mYear, mMonth and mDay hold the chosen date, with the month 0-based as Calendar and
	 * DatePicker give it; they seed the picker and are formatted by updateDisplay.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private Spinner spinner, spinner_amnt;
	private EditText amount, description;
	private DbAdapterInc incDbHelper;
	/**
	 * Null for a new record. In edit mode it is set from Bundle.getLong, which returns 0 when
	 * "_id" is missing, so it is never null there.
	 */
	private Long mRowId;
	private int mont;
	/**
	 * Static so CameraDisplay1 can reach them; they point at the views of the most recently
	 * created AddIncome.
	 */
	public static ImageView imageView;
	public static EditText imageDisplay;
	CameraDisplay1 cd = new CameraDisplay1();
	int clicked = 0;
	/**
	 * Both flags become true together only when the screen is opened with extras. save switches
	 * onsave from insert to update, and delete switches onsave1 from refresh to delete.
	 */
	private boolean save = false, delete = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addincome);

		TableLayout tbl = (TableLayout) findViewById(R.id.tableLayout1);
		AdView adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
		tbl.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		incDbHelper = new DbAdapterInc(this);
		// Opened once here and closed in onDestroy; every write path also closes and reopens it
		// just before writing.
		incDbHelper.open();
		// capture our View elements
		mDateDisplay = (EditText) findViewById(R.id.dateDisplay);

		imageDisplay = (EditText) findViewById(R.id.imageDisplay);
		imageView = (ImageView) findViewById(R.id.imageView);

		amount = (EditText) findViewById(R.id.editText3);
		description = (EditText) findViewById(R.id.editText4);

		ImageButton pickDate = (ImageButton) findViewById(R.id.pickDate);
		Button refresh = (Button) findViewById(R.id.refresh);
		Button button = (Button) findViewById(R.id.add);
		TextView txt = (TextView) findViewById(R.id.runsave);
		TextView txt1 = (TextView) findViewById(R.id.rundel);
		spinner = (Spinner) findViewById(R.id.spinner_type);
		spinner_amnt = (Spinner) findViewById(R.id.spinner_amnt);
		Button takePic = (Button) findViewById(R.id.takePic);

		refresh.setBackgroundResource(R.drawable.refresh);
		// Create-mode labels and flags; the extras branch below overwrites them.
		save = false;
		delete = false;
		txt.setText("Save");
		txt1.setText("Refresh");

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.inccategory,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The listener's callbacks are empty, so the selection is only read when a button is
		// pressed.
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(this, R.array.amntcategory,
						android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_amnt.setAdapter(adapter2);
		spinner_amnt.setOnItemSelectedListener(new MyOnItemSelectedListener());

		mRowId = null;

		takePic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicked = 1;
				Intent intent = new Intent(AddIncome.this,
						CameraDisplay1.class);
				// Started without asking for a result: the photo comes back through the static
				// imageView and imageDisplay, not through an activity result.
				startActivity(intent);
			}
		});

		// add a click listener to the button
		pickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// get the current date from a calender
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// The date field starts at today. In edit mode it is then replaced by the "inc_date" text.
		updateDisplay();

		Bundle extras = getIntent().getExtras();

		// Any extras at all switch the screen to edit mode, even if some of the expected keys are
		// absent.
		if (extras != null) {
			txt.setText("Update");
			txt1.setText("Delete");
			delete = true;
			save = true;
			refresh.setBackgroundResource(R.drawable.delete);

			String date = extras.getString("inc_date");
			// The amount arrives as a double and is shown with String.valueOf, so 1500 appears as
			// "1500.0".
			double amount1 = extras.getDouble("inc_amt");// amount is double
			Log.i("amount1 value is :", "" + amount1);
			String amt = String.valueOf(amount1);
			Log.i("amt value is :", "" + amt);

			String currency = extras.getString("inc_currency");
			String desc = extras.getString("inc_desc");
			String cat = extras.getString("inc_cat");
			String im_up = extras.getString("image");
			mRowId = extras.getLong("_id");

			if (mDateDisplay != null) {
				mDateDisplay.setText(date);
			}
			if (cat != null) {
				ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
				// getPosition matches by equals, so the stored category text must equal an entry
				// of inccategory to be selected; the same holds for currency below.
				int spinnerPosition = myAdap.getPosition(cat);
				spinner.setSelection(spinnerPosition);
			}

			if (amount != null) {
				amount.setText(amt);
			}

			if (currency != null) {
				ArrayAdapter myAdap = (ArrayAdapter) spinner_amnt.getAdapter();
				int spinnerPosition = myAdap.getPosition(currency);
				spinner_amnt.setSelection(spinnerPosition);
			}

			if (description != null) {
				description.setText(desc);
				System.out.println("description:" + desc);
			}

			if (imageDisplay != null) {
				imageDisplay.setText(im_up);
				System.out.println("imageDisplay:" + im_up);
			}
		}

	}

	public void onsave(View v) {
		// Create path: the checks below run in order and only the first failing one shows a toast;
		// nothing is saved and the screen stays open.
		if (!save) {

			String rupees = amount.getText().toString();
			String currency = spinner_amnt.getSelectedItem().toString();
			String tareeq = mDateDisplay.getText().toString();
			String cat = spinner.getSelectedItem().toString();
			String desc = description.getText().toString();
			String image = imageDisplay.getText().toString();

			if (amount.getText().toString().length() == 0) {
				Toast.makeText(AddIncome.this, "Please Enter Amount",
						Toast.LENGTH_SHORT).show();
			}

			else if (spinner.getSelectedItemId() == 0) {
				Toast.makeText(AddIncome.this, "Please Enter Type",
						Toast.LENGTH_SHORT).show();
			}

			else if (description.getText().toString().length() == 0) {
				Toast.makeText(AddIncome.this, "Please Enter Description",
						Toast.LENGTH_SHORT).show();
			}

			else {

				Toast.makeText(AddIncome.this, "save", Toast.LENGTH_SHORT)
						.show();
				Bundle bundle = new Bundle();

				bundle.putString("inc_date", mDateDisplay.getText().toString());
				// The amount goes back as a String, although in edit mode it arrived as a double.
				bundle.putString("inc_amt", rupees);
				bundle.putString("inc_currency", currency);
				bundle.putString("inc_cat", spinner.getSelectedItem()
						.toString());
				bundle.putString("inc_desc", description.getText().toString());
				bundle.putString("image", imageDisplay.getText().toString());
				if (mRowId != null) {
					bundle.putLong("_id", mRowId);
				}

				incDbHelper.close();
				incDbHelper = new DbAdapterInc(this);
				incDbHelper.open();
				// Argument order here is date, amount, currency, category, description, image;
				// updateIncome below takes id, date, description, category, amount, currency,
				// image, so the two calls must not be aligned by position.
				incDbHelper.createIncome(tareeq, rupees, currency, cat, desc,
						image);

				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				// The caller gets the form fields. It gets "_id" only when a row id is known,
				// which on this insert path is never, because mRowId stays null in create mode.
				setResult(RESULT_OK, mIntent);
				finish();

			}
		}

		else if (save) {
			// Update path: no field checks run, so whatever the form holds is written over the row
			// named by mRowId.
			Toast.makeText(AddIncome.this, "updated", Toast.LENGTH_SHORT).show();

			String rupees = amount.getText().toString();
			String currency = spinner_amnt.getSelectedItem().toString();
			String tareeq = mDateDisplay.getText().toString();
			String cat = spinner.getSelectedItem().toString();
			String desc = description.getText().toString();
			String image = imageDisplay.getText().toString();

			Bundle bundle = new Bundle();

			bundle.putString("inc_date", mDateDisplay.getText().toString());
			bundle.putString("inc_amt", rupees);
			bundle.putString("inc_currency", currency);
			bundle.putString("inc_cat", spinner.getSelectedItem().toString());
			bundle.putString("inc_desc", description.getText().toString());
			bundle.putString("image", imageDisplay.getText().toString());
			if (mRowId != null) {
				bundle.putLong("_id", mRowId);
				System.out.println("income row id is :" + mRowId);
			} else {
				System.out.println("else income row id is :" + mRowId);
			}

			incDbHelper.close();
			incDbHelper = new DbAdapterInc(this);
			incDbHelper.open();

			incDbHelper.updateIncome(mRowId, tareeq, desc, cat, rupees,
					currency, image);

			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
			finish();

		}

	}

	public void onsave1(View v) {

		// Refresh opens a new blank AddIncome on top. This instance is not finished and stays
		// beneath it on the back stack.
		if (!delete) {
			Toast.makeText(AddIncome.this, "refresh", Toast.LENGTH_SHORT)
					.show();

			Intent intent = new Intent(AddIncome.this, AddIncome.class);

			startActivity(intent);
		}

		else if (delete) {
			Toast.makeText(AddIncome.this, "delete", Toast.LENGTH_SHORT).show();

			// These values only fill the result bundle. The delete itself uses mRowId alone, and
			// the image name is not included.
			String rupees = amount.getText().toString();
			String currency = spinner_amnt.getSelectedItem().toString();
			String tareeq = mDateDisplay.getText().toString();
			String cat = spinner.getSelectedItem().toString();
			String desc = description.getText().toString();

			Bundle bundle = new Bundle();

			bundle.putString("inc_date", mDateDisplay.getText().toString());
			bundle.putString("inc_amt", rupees);
			bundle.putString("inc_currency", currency);
			bundle.putString("inc_cat", spinner.getSelectedItem().toString());
			bundle.putString("inc_desc", description.getText().toString());
			if (mRowId != null) {
				bundle.putLong("_id", mRowId);
			}

			incDbHelper.close();
			incDbHelper = new DbAdapterInc(this);
			incDbHelper.open();
			// Removes the row whose id came in as "_id" (0 if that key was missing).
			incDbHelper.deleteNote(mRowId);

			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
			finish();

		}

	}

	/**
	 * Takes a photo with the system camera into a time-named JPEG and shows it both here and in
	 * the AddIncome form.
	 */
	public static class CameraDisplay1 extends Activity {

		/**
		 * Request code sent with the capture intent and checked in onActivityResult.
		 */
		public static int TAKE_IMAGE = 111;
		Uri outputFileUri, mCapturedImageURI;
		String fileName;
		Bitmap myBitmap;
		String path;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.camera);
			// The name survives this screen being rebuilt while the camera app is in front.
			if (savedInstanceState != null) {
				fileName = savedInstanceState.getString("fileName");
			}
			Button capture = (Button) findViewById(R.id.capture);
			capture.setBackgroundResource(R.drawable.take_picture_button);

			capture.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					path = Environment.getExternalStorageDirectory().getPath()
							+ "/DCIM/";

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyyMMdd_HHmmss", Locale.ENGLISH);
					// Yields a name of the form IMG_ followed by 8 date digits, an underscore and
					// 6 time digits, then ".jpeg".
					String strCurDate = dateFormat.format(new Date(System
							.currentTimeMillis()));

					// The file name is built from the current time, so a new name is made on every
					// capture press a second or more after the last one.
					fileName = "IMG_" + strCurDate + ".jpeg";
					Log.i("file name", "" + fileName);
					File file = new File(path, fileName);
					outputFileUri = Uri.fromFile(file);

					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, fileName);
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					// Adds a MediaStore row holding only a title and MIME type. The URI it returns
					// is kept in mCapturedImageURI, but the camera is given the file URI instead.
					mCapturedImageURI = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera app writes the full image to that file. The
					// result intent need not carry a thumbnail, so the handler reads the file from
					// disk.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

					startActivityForResult(intent, TAKE_IMAGE);
				}
			});

		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Pairs with the restore in onCreate, so fileName is still known when the camera
			// result arrives.
			outState.putString("fileName", fileName);
		}

		public void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// A cancelled capture or any other request code leaves the preview and the image field
			// unchanged.
			if (requestCode == TAKE_IMAGE && resultCode == RESULT_OK) {
				
				// Reads from the fixed /sdcard/DCIM/ directory plus fileName, not from the path
				// field built at capture time.
				File imgFile = new File("/sdcard/DCIM/" +fileName);
                if(imgFile.exists()){
                try{
             	   System.out.println("inside if exsits check");
                // Decoding a camera's full-size photo whole can run out of memory.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Each side is divided by 4, so a 4000x3000 photo decodes to 1000x750, one
                // sixteenth of the pixels.
                options.inSampleSize = 4;
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                System.out.println("inside if exsits check 1111111");
                ImageView myImage = (ImageView) findViewById(R.id.picture_view);
                System.out.println("inside if exsits check 2222222");
                myImage.setImageBitmap(myBitmap);
                System.out.println("image set exsits check");
                
                
                }
                catch(Exception e){
             	   System.out.println("error found :"+e);
                }
                
           
                }
                try{
                		
                    // Runs even when the file was not found. In that case myBitmap is null, which
                    // clears the preview, or it still holds an earlier capture from this instance.
                    // The catch also covers the static view never having been set.
                    imageView.setImageBitmap(myBitmap);
                    }
                    catch(Exception e){
                 	   System.out.println("exception bitmap img is:"+e);
                    }
					// Only the bare file name, not the directory, ends up in the saved image
					// field. A form lost with the process while the camera was open gets none.
					if (imageDisplay != null) {
						imageDisplay.setText(fileName);
					}
				System.out.println("outputFileUri :" + outputFileUri);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID is handled; any other id gets null.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	// updates the date in the TextView
	private void updateDisplay() {
		// mont is the 1-based month used for display.
		mont = mMonth + 1;
		String day = (new StringBuilder().append(mDay).toString());
		String mon = (new StringBuilder().append(mont).toString());
		Log.i("converted mDay is :", "" + mDay);
		Log.i("converted month is :", "" + mMonth);

		// The four branches pad day and month to two digits, giving dd-MM followed by the year.
		// Example: day 5 and month index 2 give mont 3, so the text becomes "05-03-" plus the
		// year; day 12 with mont 11 gives "12-11-" plus the year.
		if (day.length() < 2 && mon.length() < 2) {
			Log.i("inside length date check is :", "both less than 2");

			mDateDisplay.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append("0").append(mDay).append("-").append("0")
					.append(mont).append("-").append(mYear));
		}

		else if (day.length() < 2 && mon.length() == 2) {
			Log.i("inside length date check is :", "date less than 2");
			mDateDisplay.setText(new StringBuilder().append("0").append(mDay)
					.append("-").append(mont).append("-").append(mYear));
		}

		else if (day.length() == 2 && mon.length() < 2) {
			Log.i("inside length date check is :", "only month less than 2");
			mDateDisplay.setText(new StringBuilder().append(mDay).append("-")
					.append("0").append(mont).append("-").append(mYear));
		}

		else if (day.length() == 2 && mon.length() == 2) {
			Log.i("inside length date check is :", "both equals to 2");
			mDateDisplay.setText(new StringBuilder().append(mDay).append("-")
					.append(mont).append("-").append(mYear));
		}

	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picker's values (month still 0-based) and rewrites the date field through
			// updateDisplay.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();

		}
	};

	/**
	 * Both callbacks are empty; it exists only so the spinners have a listener.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
		}

		public void onNothingSelected(AdapterView parent) {

			// Do nothing.
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever helper instance is current, either the one opened in onCreate or the
		// one last reopened by a write.
		incDbHelper.close();
	}
}
