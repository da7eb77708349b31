/*
 * Presses calculator keys by view id and reads the display, which the activity loads as HTML into
 * a WebView. Pressing a key appends to the expression, equals replaces the expression with its
 * value, and a division by zero or an incomplete expression shows Error.
 */
package in.sollalor.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	private Calculator calculator;

	/**
	 * Clicks the keys in order, then returns the last HTML loaded into the WebView with every tag
	 * stripped, leaving only the visible text.
	 */
	private String press(int... keys) {
		for (int key : keys) {
			calculator.findViewById(key).performClick();
		}
		String shown = shadowOf((WebView) calculator.findViewById(R.id.webview)).getLastLoadData().data;
		return shown.replaceAll("<[^>]*>", "");
	}

	@Test
	public void keysBuildTheExpressionAndEqualsEvaluatesIt() {
		calculator = Robolectric.setupActivity(Calculator.class);
		assertEquals("(2+3)*4", press(R.id.buttonLeftParen, R.id.button2, R.id.buttonPlus,
				R.id.button3, R.id.buttonRightParen, R.id.buttonTimes, R.id.button4));
		// (2+3)*4 gives 20, and the result can be extended: 20/8 then evaluates to 2.5, with no
		// trailing zeros.
		assertEquals("20", press(R.id.buttonEquals));
		assertEquals("20/8", press(R.id.buttonDivide, R.id.button8));
		assertEquals("2.5", press(R.id.buttonEquals));
		// Backspace removes only the last character, the 9, and leaves the decimal point in place.
		assertEquals("2.5-1.", press(R.id.buttonMinus, R.id.button1, R.id.buttonDecimal, R.id.button9,
				R.id.buttonBackspace));
		assertEquals("", press(R.id.buttonClear));
	}

	@Test
	public void aDivisionByZeroOrABrokenExpressionShowsError() {
		calculator = Robolectric.setupActivity(Calculator.class);
		assertEquals("Error", press(R.id.button7, R.id.buttonDivide, R.id.button0, R.id.buttonEquals));
		// 5+ ends in an operator, and an empty expression cannot be evaluated either; both must
		// show Error.
		assertEquals("Error", press(R.id.buttonClear, R.id.button5, R.id.buttonPlus, R.id.buttonEquals));
		assertEquals("Error", press(R.id.buttonClear, R.id.buttonEquals));
	}
}
