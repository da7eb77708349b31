package in.sollalor.expensemanager;

import java.util.Map;

/** Income sums per month (MM-yyyy) between the dates that Analysis sends. */
public class MonthChartInc extends SumsChart {

	@Override
	protected Map<String, String> sums(String datefrom, String dateto) {
		DbAdapterInc incomes = new DbAdapterInc(this).open();
		Map<String, String> sums = incomes.fetchBetweenMonth(datefrom, dateto);
		incomes.close();
		return sums;
	}
}
