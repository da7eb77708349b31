package in.sollalor.expensemanager;

import java.util.Map;

/** Income sums per day between the dates that Analysis sends. */
public class GeneratedChartDemoInc extends SumsChart {

	@Override
	protected Map<String, String> sums(String datefrom, String dateto) {
		return new DbAdapterInc(this).open().fetchBetweenDay(datefrom, dateto);
	}
}
