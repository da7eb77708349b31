/*
 * Converts an amount between currencies using a fixed rupee rate table. Both spinners share one
 * adapter over R.array.amntcategory. The Submit handler multiplies the entered amount by the rate
 * at the source position and divides by the rate at the target position, then shows the result
 * with two decimals. For example, 10 with from at index 1 (83) and to at index 0 (1) gives 830.00.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Locale;

/**
 * Currency converter: amount x rate(from) / rate(to), from the fixed table below.
 */
public class Currency extends Activity {

	/** Rupees for one unit of each entry of R.array.amntcategory, in its order. */
	private static final double[] RATES = { 1, 83, 90, 105, 0.55, 55, 1.2, 270, 94, 1.5, 0.64 };

	private Spinner from, to;
	private EditText amount, result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currency);
		from = (Spinner) findViewById(R.id.selectSpin);
		to = (Spinner) findViewById(R.id.spin_to);
		amount = (EditText) findViewById(R.id.edit1);
		result = (EditText) findViewById(R.id.edit2);

		// One adapter serves both spinners, so a position indexes RATES the same way in each. The
		// array's order and length must match RATES.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.amntcategory, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		from.setAdapter(adapter);
		to.setAdapter(adapter);

		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty field only shows a toast, so parseDouble is never called on "".
				if (amount.getText().toString().length() == 0) {
					Toast.makeText(Currency.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
					return;
				}
				double value = Double.parseDouble(amount.getText().toString())
						* RATES[from.getSelectedItemPosition()] / RATES[to.getSelectedItemPosition()];
				// Locale.US keeps a dot as the decimal separator on any device; for example 830 is
				// shown as "830.00".
				result.setText(String.format(Locale.US, "%.2f", value));
			}
		});
	}
}
