package in.sollalor.expensemanager;

import java.util.Map;

/** Expense sums per day between the dates that Analysis sends. */
public class GeneratedChartDemo extends SumsChart {

	@Override
	protected Map<String, String> sums(String datefrom, String dateto) {
		DbAdapter expenses = new DbAdapter(this).open();
		Map<String, String> sums = expenses.fetchBetweenDay(datefrom, dateto);
		expenses.close();
		return sums;
	}
}
