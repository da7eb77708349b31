/*
 * Checks the converter screen. Submit with no amount raises a toast and leaves the result empty;
 * otherwise the amount goes through each currency's rupee rate and the result is shown with two
 * decimals.
 */
package in.sollalor.expensemanager;

import static in.sollalor.expensemanager.AddExpenseActivityTest.select;
import static in.sollalor.expensemanager.AddExpenseActivityTest.text;
import static in.sollalor.expensemanager.AddExpenseActivityTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

	@Test
	public void submitConvertsByTheRatesRatioAndRefusesAnEmptyAmount() {
		Currency currency = Robolectric.setupActivity(Currency.class);
		currency.findViewById(R.id.submit).performClick();
		assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(currency, R.id.edit2));

		select(currency, R.id.selectSpin, 1); // USD, 83 rupees
		select(currency, R.id.spin_to, 3); // GBP, 105 rupees
		type(currency, R.id.edit1, "210");
		currency.findViewById(R.id.submit).performClick();
		// 210 USD is 210*83 = 17430 rupees, and 17430/105 gives 166.00 GBP.
		assertEquals("166.00", text(currency, R.id.edit2));

		select(currency, R.id.selectSpin, 0); // INR
		currency.findViewById(R.id.submit).performClick();
		// With INR as the source the rate is one, so 210/105 gives 2.00; the amount and target
		// currency stay as set above.
		assertEquals("2.00", text(currency, R.id.edit2));
	}
}
