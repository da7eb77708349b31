/*
 * Seeds four expenses before each test, one of them dated today, then exercises the expense list,
 * its month and year screens and the picture overlay. The static row, rows and started helpers are
 * also used by the income tests. They idle the main looper so pending work has run, then read rows
 * straight from the list's adapter. The tests check the all and today filters, that a row's update
 * button opens the form with that row's extras, and that the add, month and year buttons start
 * their screens.
 */
package in.sollalor.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
public class ViewExpenseActivityTest {

	/**
	 * Uses the same dd-MM-yyyy pattern as the stored rows, so today's row matches the today
	 * filter.
	 */
	private final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	/**
	 * Id of the row dated today; that row is the only one the today filter lists, so the update
	 * intent must carry this id.
	 */
	private long todaysId;

	@Before
	public void storeExpenses() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		db.createNote("05-03-2012", "Food", "Lunch", "Cash", "250", "INR", "IMG_1.jpeg");
		db.createNote("20-03-2012", "Rent", "March rent", "Cheque", "9000", "INR", "");
		db.createNote("02-04-2011", "Travel", "Bus", "Cash", "40", "INR", "IMG_2.jpeg");
		// Created last with today's date. Its 499.5 amount checks that a fractional amount reaches
		// the intent as a double.
		todaysId = db.createNote(today, "Bills", "Phone", "Credit Card", "499.5", "INR", "IMG_3.jpeg");
	}

	/** The view of the list's row at that position, as the list shows it. */
	static View row(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		// Passing null as the recycled view inflates a new row view on each call.
		return list.getAdapter().getView(position, null, list);
	}

	/** The rows the list shows, each as its date and description. */
	static List<String> rows(ListView list, int date, int desc) {
		ShadowLooper.idleMainLooper();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			rows.add(((TextView) row.findViewById(date)).getText() + " "
					+ ((TextView) row.findViewById(desc)).getText());
		}
		return rows;
	}

	/**
	 * Consumes the next started intent and returns the class name it targets.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listsAllAndTodaysExpensesAndOpensARowForUpdate() {
		ViewExpenseActivity view = Robolectric.setupActivity(ViewExpenseActivity.class);
		ListView list = view.getListView();
		// All four seeded rows are listed at start.
		assertEquals(4, rows(list, R.id.date, R.id.desc).size());

		view.findViewById(R.id.view_today).performClick();
		assertEquals(List.of(today + " Phone"), rows(list, R.id.date, R.id.desc));

		// After the today filter, row 0 is today's Phone row.
		row(list, 0).findViewById(R.id.updt).performClick();
		Intent edit = shadowOf(view).getNextStartedActivity();
		assertEquals(AddExpenseActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(todaysId, edit.getLongExtra("_id", -1));
		assertEquals("Phone", edit.getStringExtra("desc"));
		assertEquals(499.5, edit.getDoubleExtra("amount", 0), 0);
		// Opening the form with that intent must select the pay spinner entry that matches the pay
		// extra.
		AddExpenseActivity form = Robolectric.buildActivity(AddExpenseActivity.class, edit).setup().get();
		assertEquals("Credit Card", ((Spinner) form.findViewById(R.id.spinner_pay)).getSelectedItem());

		view.findViewById(R.id.view_all).performClick();
		assertEquals(4, rows(list, R.id.date, R.id.desc).size());
	}

	@Test
	public void photoOverlayAndScreenButtons() {
		ViewExpenseActivity view = Robolectric.setupActivity(ViewExpenseActivity.class);
		ShadowLooper.idleMainLooper();
		View overlay = view.findViewById(R.id.rl1);
		// The photo overlay starts hidden. A row's picture button shows it, and the close button
		// hides it again.
		assertEquals(View.GONE, overlay.getVisibility());
		row(view.getListView(), 0).findViewById(R.id.vwimg).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		view.findViewById(R.id.btncs).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		int[] buttons = { R.id.add, R.id.view_month, R.id.view_year };
		Class<?>[] screens = { AddExpenseActivity.class, MonthButn.class, YearButn.class };
		for (int i = 0; i < buttons.length; i++) {
			view.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(view));
		}
	}

	@Test
	public void monthAndYearListTheirPeriodsRows() {
		// a month is one of this year's
		MonthButn month = Robolectric.setupActivity(MonthButn.class);
		((Spinner) month.findViewById(R.id.spinner1)).setSelection(Integer.parseInt(today.substring(3, 5)));
		// The spinner position is set to today's month number, so position 3 would mean March.
		// Only today's row matches, because every other seed is from 2011 or 2012.
		assertEquals(List.of(today + " Phone"), rows(month.getListView(), R.id.date, R.id.desc));
		// the row carries its picture's name for the image button
		assertEquals("IMG_3.jpeg", ((TextView) row(month.getListView(), 0)
				.findViewById(R.id.image)).getText().toString());
		// The month screen's update button also starts an intent carrying the row's description.
		row(month.getListView(), 0).findViewById(R.id.updt).performClick();
		assertEquals("Phone", shadowOf(month).getNextStartedActivity().getStringExtra("desc"));

		// the prompt lists nothing
		YearButn year = Robolectric.setupActivity(YearButn.class);
		ShadowLooper.idleMainLooper();
		// No adapter is set until a real year is selected.
		assertNull(year.getListAdapter());
		((Spinner) year.findViewById(R.id.yr_spinner)).setSelection(2);
		// Selection 2 must pick the year whose only seeded row is the 02-04-2011 bus fare.
		assertEquals(List.of("02-04-2011 Bus"), rows(year.getListView(), R.id.date, R.id.desc));
		assertEquals("IMG_2.jpeg", ((TextView) row(year.getListView(), 0)
				.findViewById(R.id.image)).getText().toString());
		row(year.getListView(), 0).findViewById(R.id.vwimg).performClick();
		// The year screen has its own overlay, rlyr1, which the row's picture button shows.
		assertEquals(View.VISIBLE, year.findViewById(R.id.rlyr1).getVisibility());
	}
}
