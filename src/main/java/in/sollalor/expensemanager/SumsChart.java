package in.sollalor.expensemanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Bar chart of the sums between the "datefrom" and "dateto" extras that Analysis.graph() sends:
 * one bar per entry, in date order, with its label and amount. Each chart screen says only where
 * its sums come from.
 */
public abstract class SumsChart extends Activity {

	/** Amount per date (or per month) between the two bounds, as text. */
	protected abstract Map<String, String> sums(String datefrom, String dateto);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> sums = new TreeMap<String, String>(Comparator.comparing(SumsChart::yearFirst));
		sums.putAll(sums(getIntent().getStringExtra("datefrom"), getIntent().getStringExtra("dateto")));

		LinearLayout chart = new LinearLayout(this);
		chart.setOrientation(LinearLayout.VERTICAL);
		if (sums.isEmpty()) {
			TextView none = new TextView(this);
			none.setText("No Data Found for Entered Dates...");
			chart.addView(none);
		}
		double max = 0;
		for (String amount : sums.values()) {
			max = Math.max(max, Double.parseDouble(amount));
		}
		int barHeight = (int) (24 * getResources().getDisplayMetrics().density);
		for (Map.Entry<String, String> entry : sums.entrySet()) {
			TextView label = new TextView(this);
			label.setText(entry.getKey() + " : " + entry.getValue());
			chart.addView(label);

			// The row is max wide, so a bar's share of it is its amount's share of the largest.
			LinearLayout row = new LinearLayout(this);
			row.setWeightSum((float) max);
			View bar = new View(this);
			bar.setBackgroundColor(Color.rgb(0x33, 0x66, 0xcc));
			row.addView(bar, new LinearLayout.LayoutParams(0, barHeight,
					(float) Double.parseDouble(entry.getValue())));
			chart.addView(row, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(chart);
		setContentView(scroll);
	}

	/** "05-03-2012" as "2012-03-05" and "03-2012" as "2012-03", so that keys sort by date. */
	private static String yearFirst(String key) {
		List<String> parts = Arrays.asList(key.split("-"));
		Collections.reverse(parts);
		return String.join("-", parts);
	}
}
