/*
 * Mirrors the expense view tests for incomes, reusing the row, rows and started helpers. Four
 * incomes are seeded before each test, one dated today and in USD. Tapping a whole row opens the
 * income form with that row's extras, and so does the row's update button. The month and year
 * screens list nothing until a period is chosen, and the picture overlay has its own ids.
 */
package in.sollalor.expensemanager;

import static in.sollalor.expensemanager.ViewExpenseActivityTest.row;
import static in.sollalor.expensemanager.ViewExpenseActivityTest.rows;
import static in.sollalor.expensemanager.ViewExpenseActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewIncomeActivityTest {

	/**
	 * Matches the stored date pattern, so today's row passes the today filter.
	 */
	private final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

	@Before
	public void storeIncomes() {
		DbAdapterInc db = new DbAdapterInc(RuntimeEnvironment.getApplication()).open();
		db.createIncome("01-03-2012", "1500", "INR", "Salary", "March pay", "IMG_1.jpeg");
		db.createIncome("15-03-2012", "200", "INR", "Interest", "Bank", "");
		db.createIncome("10-06-2011", "300", "INR", "Gift", "Birthday", "IMG_2.jpeg");
		// The only row dated today and the only one in USD, so the update intent's currency shows
		// which row it came from.
		db.createIncome(today, "75.5", "USD", "Business", "Sale", "");
	}

	@Test
	public void listsAllAndTodaysIncomesAndOpensARow() {
		ViewIncomeActivity view = Robolectric.setupActivity(ViewIncomeActivity.class);
		ListView list = view.getListView();
		assertEquals(4, rows(list, R.id.date, R.id.desc).size());

		// a tap on a row opens it
		list.performItemClick(row(list, 1), 1, list.getAdapter().getItemId(1));
		// Row 1 of the full list is the Bank interest row, so the tap must deliver that row's
		// description and its 200.0 amount.
		Intent tapped = shadowOf(view).getNextStartedActivity();
		assertEquals(AddIncome.class.getName(), tapped.getComponent().getClassName());
		assertEquals("Bank", tapped.getStringExtra("inc_desc"));
		assertEquals(200.0, tapped.getDoubleExtra("inc_amt", 0), 0);
		// Opening the form with that intent must select the category that matches inc_cat.
		AddIncome form = Robolectric.buildActivity(AddIncome.class, tapped).setup().get();
		assertEquals("Interest", ((Spinner) form.findViewById(R.id.spinner_type)).getSelectedItem());

		view.findViewById(R.id.view_today).performClick();
		assertEquals(List.of(today + " Sale"), rows(list, R.id.date, R.id.desc));
		// After the today filter only the Sale row remains, at position 0.
		list.performItemClick(row(list, 0), 0, list.getAdapter().getItemId(0));
		assertEquals("Sale", shadowOf(view).getNextStartedActivity().getStringExtra("inc_desc"));
		// The update button carries the row's full extras, currency included.
		row(list, 0).findViewById(R.id.updt).performClick();
		Intent update = shadowOf(view).getNextStartedActivity();
		assertEquals("Sale", update.getStringExtra("inc_desc"));
		assertEquals("USD", update.getStringExtra("inc_currency"));

		view.findViewById(R.id.view_all).performClick();
		assertEquals(4, rows(list, R.id.date, R.id.desc).size());
	}

	@Test
	public void photoOverlayAndScreenButtons() {
		ViewIncomeActivity view = Robolectric.setupActivity(ViewIncomeActivity.class);
		View overlay = view.findViewById(R.id.rlvi1);
		// No separate looper idle is needed first, because row idles the main looper before
		// reading the adapter.
		row(view.getListView(), 0).findViewById(R.id.vwimg).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		view.findViewById(R.id.btncsvi).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		int[] buttons = { R.id.add, R.id.view_month, R.id.view_year };
		// The buttons share ids with the expense screen but start the income screens.
		Class<?>[] screens = { AddIncome.class, MnthInc.class, YearInc.class };
		for (int i = 0; i < buttons.length; i++) {
			view.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(view));
		}
	}

	@Test
	public void monthAndYearListTheirPeriodsIncomes() {
		// the prompt lists nothing; a month is one of this year's
		MnthInc month = Robolectric.setupActivity(MnthInc.class);
		ShadowLooper.idleMainLooper();
		assertNull(month.getListAdapter());
		((Spinner) month.findViewById(R.id.spinner1)).setSelection(Integer.parseInt(today.substring(3, 5)));
		// The month spinner position equals the month number, so today's month lists only the Sale
		// row.
		assertEquals(List.of(today + " Sale"), rows(month.getListView(), R.id.date, R.id.desc));
		row(month.getListView(), 0).findViewById(R.id.updt).performClick();
		assertEquals("Sale", shadowOf(month).getNextStartedActivity().getStringExtra("inc_desc"));

		YearInc year = Robolectric.setupActivity(YearInc.class);
		ShadowLooper.idleMainLooper();
		// The year screen likewise sets no adapter until a year is chosen.
		assertNull(year.getListAdapter());
		((Spinner) year.findViewById(R.id.yr_spinner)).setSelection(2);
		// Selection 2 must pick the year whose only seeded row is the 10-06-2011 birthday gift.
		assertEquals(List.of("10-06-2011 Birthday"), rows(year.getListView(), R.id.date, R.id.desc));
		assertEquals("IMG_2.jpeg", ((TextView) row(year.getListView(), 0)
				.findViewById(R.id.image)).getText().toString());
		row(year.getListView(), 0).findViewById(R.id.vwimg).performClick();
		// The year screen's overlay, rlyr1, is shown by the row's picture button.
		assertEquals(View.VISIBLE, year.findViewById(R.id.rlyr1).getVisibility());
	}
}
