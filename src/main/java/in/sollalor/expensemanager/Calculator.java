/*
 * Keeps the calculator screen's expression as a string. Every key in KEYS is routed to onClick,
 * which edits that string and re-renders it through show() as right-aligned HTML in the web view.
 * Equals hands the string to exp4j and replaces it with the plain decimal result, so later keys
 * continue from that result.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;

/**
 * Calculator screen. The keys build an expression shown in the web view; Equals evaluates it and
 * the result becomes the new expression.
 */
public class Calculator extends Activity implements View.OnClickListener {

	/**
	 * These ids are the only views that onCreate registers for clicks. A key missing from this
	 * list does nothing when pressed.
	 */
	private static final int[] KEYS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3,
			R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9,
			R.id.buttonDecimal, R.id.buttonPlus, R.id.buttonMinus, R.id.buttonTimes,
			R.id.buttonDivide, R.id.buttonLeftParen, R.id.buttonRightParen,
			R.id.buttonBackspace, R.id.buttonClear, R.id.buttonEquals };

	private WebView display;
	private String expression = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calc);
		display = (WebView) findViewById(R.id.webview);
		for (int key : KEYS) {
			findViewById(key).setOnClickListener(this);
		}
		show(expression);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBackspace:
			// Backspace on an empty expression leaves it empty instead of calling substring with a
			// negative end.
			if (expression.length() > 0) {
				expression = expression.substring(0, expression.length() - 1);
			}
			show(expression);
			break;
		case R.id.buttonClear:
			expression = "";
			show(expression);
			break;
		case R.id.buttonEquals:
			// On failure the expression is kept as typed and only the display shows Error, so
			// Backspace can still edit it.
			try {
				double result = new ExpressionBuilder(expression).build().evaluate();
				// Renders the result without a fraction or an exponent where possible: 4.0 becomes
				// "4", and 0.0000001 stays "0.0000001" rather than 1E-7.
				expression = BigDecimal.valueOf(result).stripTrailingZeros().toPlainString();
				show(expression);
			} catch (IllegalArgumentException | ArithmeticException e) {
				// a refused expression or a division by zero
				show("Error");
			}
			break;
		default:
			// Every other key adds the symbol it shows.
			expression += ((Button) v).getText();
			show(expression);
		}
	}

	private void show(String text) {
		// Each call replaces the whole page, so the display always shows exactly one line of text.
		display.loadData("<html><body><h2 style=\"text-align:right\">" + text
				+ "</h2></body></html>", "text/html", "utf-8");
	}
}
