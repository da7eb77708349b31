/*
 * Checks the income form in the same way as the expense form, reusing its text, type and select
 * helpers. Save refuses each empty field in turn with a toast, then stores a row that DbAdapterInc
 * reads back. A form opened with a stored row's extras updates that row on save and deletes it on
 * onsave1. There is no pay mode, and no currency is chosen, so the stored currency comes out as
 * INR.
 */
package in.sollalor.expensemanager;

import static in.sollalor.expensemanager.AddExpenseActivityTest.select;
import static in.sollalor.expensemanager.AddExpenseActivityTest.text;
import static in.sollalor.expensemanager.AddExpenseActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddIncomeTest {

	/**
	 * Opens a new adapter on each call, so counts include everything the form has written.
	 */
	static Cursor incomes() {
		return new DbAdapterInc(RuntimeEnvironment.getApplication()).open().fetchAllInc();
	}

	@Test
	public void saveChecksEachFieldInOrderThenStoresTheIncome() {
		AddIncome form = Robolectric.setupActivity(AddIncome.class);
		// Three required fields, checked in this order; no row is written until all three are set.
		String[] toasts = { "Please Enter Amount", "Please Enter Type", "Please Enter Description" };
		Runnable[] fills = { () -> type(form, R.id.editText3, "1500"),
				() -> select(form, R.id.spinner_type, 1), () -> type(form, R.id.editText4, "March pay") };
		for (int i = 0; i < toasts.length; i++) {
			form.onsave(null);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(0, incomes().getCount());
			fills[i].run();
		}
		// The date field is left at its default, so the stored date must equal whatever the form
		// displays.
		form.onsave(null);

		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Cursor row = incomes();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(text(form, R.id.dateDisplay), row.getString(row.getColumnIndexOrThrow("inc_date")));
		// Type position 1 maps to Salary; position 2, used in the next test, maps to Business.
		assertEquals("Salary", row.getString(row.getColumnIndexOrThrow("inc_cat")));
		assertEquals(1500.0, row.getDouble(row.getColumnIndexOrThrow("inc_amt")), 0);
		assertEquals("INR", row.getString(row.getColumnIndexOrThrow("inc_currency")));
		assertEquals("March pay", row.getString(row.getColumnIndexOrThrow("inc_desc")));
	}

	@Test
	public void updateRewritesTheRowAndDeleteRemovesIt() {
		DbAdapterInc db = new DbAdapterInc(RuntimeEnvironment.getApplication()).open();
		// createIncome takes date, amount, currency, category, description and image in that
		// order.
		long id = db.createIncome("01-03-2012", "1500", "INR", "Salary", "March pay", "IMG_1.jpeg");
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddIncome.class)
				.putExtra("_id", id).putExtra("inc_date", "01-03-2012").putExtra("inc_cat", "Salary")
				.putExtra("inc_amt", 1500.0).putExtra("inc_currency", "INR")
				.putExtra("inc_desc", "March pay").putExtra("image", "IMG_1.jpeg");

		AddIncome form = Robolectric.buildActivity(AddIncome.class, edit).setup().get();
		// The double amount extra comes back in the text field as 1500.0.
		assertEquals("1500.0", text(form, R.id.editText3));
		select(form, R.id.spinner_type, 2);
		type(form, R.id.editText4, "Shop");
		// An edit save rewrites category and description but keeps the picture name and the single
		// row.
		form.onsave(null);
		Cursor row = db.fetchInc(id);
		assertEquals("Business", row.getString(row.getColumnIndexOrThrow("inc_cat")));
		assertEquals("Shop", row.getString(row.getColumnIndexOrThrow("inc_desc")));
		assertEquals("IMG_1.jpeg", row.getString(row.getColumnIndexOrThrow("image")));
		assertEquals(1, incomes().getCount());

		form = Robolectric.buildActivity(AddIncome.class, edit).setup().get();
		// On a form opened with an _id, onsave1 deletes that row and finishes.
		form.onsave1(null);
		assertEquals(0, incomes().getCount());
		assertTrue(form.isFinishing());
	}
}
