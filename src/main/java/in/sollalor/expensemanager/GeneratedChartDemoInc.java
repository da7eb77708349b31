package in.sollalor.expensemanager;

import java.util.Map;

/** Income sums per day between the dates that Analysis sends. */
public class GeneratedChartDemoInc extends SumsChart {

	@Override
	protected Map<String, String> sums(String datefrom, String dateto) {
		DbAdapterInc incomes = new DbAdapterInc(this).open();
		Map<String, String> sums = incomes.fetchBetweenDay(datefrom, dateto);
		incomes.close();
		return sums;
	}
}
