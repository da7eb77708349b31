package in.sollalor.expensemanager;

import java.util.Map;

/** Expense sums per month (MM-yyyy) between the dates that Analysis sends. */
public class MonthChart extends SumsChart {

	@Override
	protected Map<String, String> sums(String datefrom, String dateto) {
		DbAdapter expenses = new DbAdapter(this).open();
		Map<String, String> sums = expenses.fetchBetweenMonth(datefrom, dateto);
		expenses.close();
		return sums;
	}
}
