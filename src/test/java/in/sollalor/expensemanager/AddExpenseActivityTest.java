/*
 * Drives the expense form under Robolectric and checks what it shows, the toasts it raises, its
 * activity result and the rows read back through DbAdapter. The static text, type and select
 * helpers fill and read fields by view id, and the other test classes import them. The save test
 * clears the required fields one at a time, in a fixed order. The camera test follows the picture
 * button into a nested camera screen and back. The edit test gives the form an intent carrying a
 * stored row's extras, so that save rewrites that row and onsave1 deletes it.
 */
package in.sollalor.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddExpenseActivityTest {

	/**
	 * Reads an EditText's current text by view id; the cast throws ClassCastException if the id
	 * belongs to another kind of view.
	 */
	static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void select(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
	}

	/**
	 * Opens a new adapter on the test application on each call, so each count reflects every row
	 * the form has written so far.
	 */
	static Cursor expenses() {
		return new DbAdapter(RuntimeEnvironment.getApplication()).open().fetchAllNotes();
	}

	@Test
	public void saveChecksEachFieldInOrderThenStoresTheExpense() {
		AddExpenseActivity form = Robolectric.setupActivity(AddExpenseActivity.class);
		// The date field starts at today, in the same dd-MM-yyyy pattern the stored rows use.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(form, R.id.dateDisplay));
		form.findViewById(R.id.pickDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March and the display must read
		// 05-03-2012.
		picker.updateDate(2012, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's posted callback on the main looper before the display is read.
		ShadowLooper.idleMainLooper();
		assertEquals("05-03-2012", text(form, R.id.dateDisplay));

		// Each toast names the first field that is still empty, and the i-th fill satisfies
		// exactly that field. Each save must therefore stop at the next field, and no row may be
		// stored until all four are set.
		String[] toasts = { "Please Enter Amount", "Please Enter Pay Mode", "Please Enter Type",
				"Please Enter Description" };
		Runnable[] fills = { () -> type(form, R.id.editText3, "250"),
				() -> select(form, R.id.spinner_pay, 1), () -> select(form, R.id.spinner_type, 2),
				() -> type(form, R.id.editText4, "Lunch") };
		for (int i = 0; i < toasts.length; i++) {
			form.onsave(null);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(0, expenses().getCount());
			fills[i].run();
		}
		// Selects currency spinner position 1, which the stored row must turn into USD.
		select(form, R.id.spinner_amnt, 1);
		form.onsave(null);

		// A successful save finishes the form with RESULT_OK.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Cursor row = expenses();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("05-03-2012", row.getString(row.getColumnIndexOrThrow("date")));
		// Type position 2 must map to Travel, and pay position 1 to Cash.
		assertEquals("Travel", row.getString(row.getColumnIndexOrThrow("type")));
		assertEquals("Cash", row.getString(row.getColumnIndexOrThrow("pay")));
		assertEquals(250.0, row.getDouble(row.getColumnIndexOrThrow("amount")), 0);
		assertEquals("USD", row.getString(row.getColumnIndexOrThrow("currency")));
		assertEquals("Lunch", row.getString(row.getColumnIndexOrThrow("desc")));
	}

	@Test
	public void refreshOpensABlankForm() {
		AddExpenseActivity form = Robolectric.setupActivity(AddExpenseActivity.class);
		// On a form opened without an _id extra, onsave1 starts a new instance of the form with no
		// extras instead of deleting anything.
		form.onsave1(null);
		Intent blank = shadowOf(form).getNextStartedActivity();
		assertEquals(AddExpenseActivity.class.getName(), blank.getComponent().getClassName());
		assertEquals(null, blank.getExtras());
	}

	@Test
	public void aCameraResultPutsTheFileNameInTheForm() throws Exception {
		// The expense and income forms share the same camera flow, so both are checked.
		Activity[] forms = { Robolectric.setupActivity(AddExpenseActivity.class),
				Robolectric.setupActivity(AddIncome.class) };
		for (Activity form : forms) {
			form.findViewById(R.id.takePic).performClick();
			Intent opened = shadowOf(form).getNextStartedActivity();
			// Each form's camera screen is a nested class named CameraDisplay1.
			assertEquals(form.getClass().getName() + "$CameraDisplay1",
					opened.getComponent().getClassName());
			// Builds the camera activity from the class named in the started intent, passing that
			// same intent.
			ActivityController<? extends Activity> camera = Robolectric.buildActivity(Class.forName(
					opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
			camera.get().findViewById(R.id.capture).performClick();
			Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
			// The file name is the last path segment of the EXTRA_OUTPUT Uri in the capture
			// intent.
			String file = ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
					.getLastPathSegment();

			// turning the phone while the camera app is in front rebuilds the screen
			camera.recreate();
			// The OK result reaches the recreated instance, so the file name has to survive
			// recreation for it to appear in the form.
			shadowOf(camera.get()).callOnActivityResult(111, Activity.RESULT_OK, null);
			// Checks the name has the form IMG_, eight digits, an underscore, six digits, then
			// .jpeg.
			assertTrue(file.matches("IMG_\\d{8}_\\d{6}\\.jpeg"));
			assertEquals(file, text(form, R.id.imageDisplay));
		}
	}

	@Test
	public void updateRewritesTheRowAndDeleteRemovesIt() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		// createNote takes date, type, description, pay, amount, currency and image in that order,
		// and returns the new row's id.
		long id = db.createNote("05-03-2012", "Food", "Lunch", "Cash", "250", "INR", "IMG_1.jpeg");
		// The extras mirror the stored row so the form opens for editing; amount is passed as a
		// double and is shown back as 250.0.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddExpenseActivity.class)
				.putExtra("_id", id).putExtra("date", "05-03-2012").putExtra("type", "Food")
				.putExtra("pay", "Cash").putExtra("amount", 250.0).putExtra("currency", "INR")
				.putExtra("desc", "Lunch").putExtra("image", "IMG_1.jpeg");

		AddExpenseActivity form = Robolectric.buildActivity(AddExpenseActivity.class, edit).setup().get();
		assertEquals("250.0", text(form, R.id.editText3));
		assertEquals("Food", ((Spinner) form.findViewById(R.id.spinner_type)).getSelectedItem());
		type(form, R.id.editText3, "300");
		type(form, R.id.editText4, "Dinner");
		// Save updates row id in place: the picture name is kept and the table still holds one
		// row.
		form.onsave(null);
		Cursor row = db.fetchNote(id);
		assertEquals(300.0, row.getDouble(row.getColumnIndexOrThrow("amount")), 0);
		assertEquals("Dinner", row.getString(row.getColumnIndexOrThrow("desc")));
		assertEquals("IMG_1.jpeg", row.getString(row.getColumnIndexOrThrow("image")));
		assertEquals(1, expenses().getCount());

		// A new form on the same intent, where onsave1 deletes the row and finishes instead of
		// opening a blank form.
		form = Robolectric.buildActivity(AddExpenseActivity.class, edit).setup().get();
		form.onsave1(null);
		assertEquals(0, expenses().getCount());
		assertTrue(form.isFinishing());
	}
}
