package in.sollalor.expensemanager;

import java.util.Map;

/** Expense sums per month (MM-yyyy) between the dates that Analysis sends. */
public class MonthChart extends SumsChart {

	@Override
	protected Map<String, String> sums(String datefrom, String dateto) {
		return new DbAdapter(this).open().fetchBetweenMonth(datefrom, dateto);
	}
}
