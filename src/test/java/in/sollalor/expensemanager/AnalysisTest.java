/*
 * Covers the analysis screen and the four chart screens it opens. A kind button (income or
 * expense) and a scale button (day or month) decide which chart class the OK button starts. The
 * from and to pickers set the range, which is sent as the datefrom and dateto extras. The chart
 * test seeds both tables, builds each chart directly from such extras and collects every
 * TextView's text in layout order, so each list holds the chart's date or month labels with their
 * summed amounts.
 */
package in.sollalor.expensemanager;

import static in.sollalor.expensemanager.ViewExpenseActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

	/**
	 * Opens the date dialog behind a button, sets the date with a zero-based month and confirms
	 * it. It then idles the main looper so the screen has taken the date before the next step.
	 */
	private static void pick(Activity analysis, int button, int year, int month, int day) {
		analysis.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void graphOpensTheChartForTheChosenKindAndRange() {
		Analysis analysis = Robolectric.setupActivity(Analysis.class);
		analysis.findViewById(R.id.option_inc).performClick();
		// Income on the day scale must open GeneratedChartDemoInc with full dd-MM-yyyy dates.
		analysis.findViewById(R.id.day_graph).performClick();
		pick(analysis, R.id.from_cal, 2012, 2, 1);
		pick(analysis, R.id.to_cal, 2012, 2, 20);
		analysis.findViewById(R.id.ok_graph).performClick();
		Intent chart = shadowOf(analysis).getNextStartedActivity();
		assertEquals(GeneratedChartDemoInc.class.getName(), chart.getComponent().getClassName());
		assertEquals("01-03-2012", chart.getStringExtra("datefrom"));
		assertEquals("20-03-2012", chart.getStringExtra("dateto"));

		analysis.findViewById(R.id.option_exp).performClick();
		// Expense on the month scale opens MonthChart, and the range drops the day: year 2011 with
		// month 10 (November) becomes 11-2011, and 2012 with month 1 becomes 02-2012.
		analysis.findViewById(R.id.month_graph).performClick();
		pick(analysis, R.id.from_cal, 2011, 10, 5);
		pick(analysis, R.id.to_cal, 2012, 1, 9);
		analysis.findViewById(R.id.ok_graph).performClick();
		chart = shadowOf(analysis).getNextStartedActivity();
		assertEquals(MonthChart.class.getName(), chart.getComponent().getClassName());
		assertEquals("11-2011", chart.getStringExtra("datefrom"));
		assertEquals("02-2012", chart.getStringExtra("dateto"));
	}

	/**
	 * Builds the given chart activity with the range in its extras and returns the text of every
	 * TextView it shows.
	 */
	private static List<String> chart(Class<? extends Activity> type, String from, String to) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("datefrom", from).putExtra("dateto", to);
		List<String> labels = new ArrayList<String>();
		View content = Robolectric.buildActivity(type, intent).setup().get()
				.findViewById(android.R.id.content);
		collect(content, labels);
		return labels;
	}

	/**
	 * Depth-first walk: a view's own text is added before its children's, and children are visited
	 * in index order.
	 */
	private static void collect(View view, List<String> labels) {
		if (view instanceof TextView) {
			labels.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), labels);
		}
	}

	@Test
	public void chartsShowTheSumsInTheRange() {
		DbAdapterInc incomes = new DbAdapterInc(RuntimeEnvironment.getApplication()).open();
		incomes.createIncome("01-03-2012", "1500", "INR", "Salary", "Pay", "");
		incomes.createIncome("01-03-2012", "250", "INR", "Gift", "Gift", "");
		incomes.createIncome("15-03-2012", "200", "INR", "Interest", "Bank", "");
		incomes.createIncome("25-03-2012", "900", "INR", "Rent", "Flat", "");
		incomes.createIncome("22-05-2012", "400", "INR", "Rent", "Flat", "");
		incomes.createIncome("28-02-2012", "100", "INR", "Gift", "Gift", "");
		DbAdapter expenses = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		expenses.createNote("05-03-2012", "Food", "Lunch", "Cash", "250", "INR", "");
		expenses.createNote("05-03-2012", "Food", "Dinner", "Cash", "150", "INR", "");
		expenses.createNote("09-04-2012", "Travel", "Bus", "Cash", "40", "INR", "");
		expenses.createNote("09-06-2012", "Travel", "Train", "Cash", "60", "INR", "");
		expenses.createNote("20-12-2011", "Food", "Cake", "Cash", "20", "INR", "");

		// The two incomes on 01-03 sum to 1500+250=1750. The 25-03 row falls after the end date
		// and the 28-02 row before the start, so neither is shown.
		assertEquals(List.of("01-03-2012 : 1750", "15-03-2012 : 200"),
				chart(GeneratedChartDemoInc.class, "01-03-2012", "20-03-2012"));
		// Months are inclusive: 02-2012 holds the 100 gift, 03-2012 sums 1500+250+200+900=2850,
		// and 04-2012 has no income, so it gets no label.
		assertEquals(List.of("02-2012 : 100", "03-2012 : 2850"), chart(MonthChartInc.class, "02-2012", "04-2012"));
		// The two expenses on 05-03 sum to 250+150=400; the 09-04 row lies past the 08-03 end.
		assertEquals(List.of("05-03-2012 : 400"),
				chart(GeneratedChartDemo.class, "01-03-2012", "08-03-2012"));
		// March's 400 and April's 40 are shown; the June row lies outside 03 to 05.
		assertEquals(List.of("03-2012 : 400", "04-2012 : 40"),
				chart(MonthChart.class, "03-2012", "05-2012"));
		// A range with no rows shows a single message label in place of any sums.
		assertEquals(List.of("No Data Found for Entered Dates..."),
				chart(MonthChart.class, "07-2012", "08-2012"));
		// ranges across a month's or a year's end, in calendar order
		assertEquals(List.of("28-02-2012 : 100", "01-03-2012 : 1750"),
				chart(GeneratedChartDemoInc.class, "25-02-2012", "10-03-2012"));
		// The range 11-2011 to 03-2012 crosses a year's end. December 2011's 20 comes before
		// March's 400, and the empty months in between get no label.
		assertEquals(List.of("12-2011 : 20", "03-2012 : 400"), chart(MonthChart.class, "11-2011", "03-2012"));
	}

	@Test
	public void aBannerTapOpensItsLink() {
		Activity[] screens = { Robolectric.setupActivity(Analysis.class),
				Robolectric.setupActivity(ViewExpenseActivity.class),
				Robolectric.setupActivity(ViewIncomeActivity.class) };
		for (Activity screen : screens) {
			// Runs pending main-looper tasks before the banner is clicked.
			ShadowLooper.idleMainLooper();
			screen.findViewById(R.id.ImageView).performClick();
			Intent link = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			// Only the link's host is compared, not the rest of its address.
			assertEquals("click.buzzcity.net", link.getData().getHost());
		}
	}
}
