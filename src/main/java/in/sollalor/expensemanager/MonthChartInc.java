package in.sollalor.expensemanager;

import java.util.Map;

/** Income sums per month (MM-yyyy) between the dates that Analysis sends. */
public class MonthChartInc extends SumsChart {

	@Override
	protected Map<String, String> sums(String datefrom, String dateto) {
		return new DbAdapterInc(this).open().fetchBetweenMonth(datefrom, dateto);
	}
}
