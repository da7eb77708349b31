/*
 * Checks the home grid: it holds seven tiles, each tile's view carries its label in icon_text, and
 * clicking tile i starts screens[i], in the order both arrays list them.
 */
package in.sollalor.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExpenseManagerActivityTest {

	@Test
	public void tilesShowTheirLabelsAndOpenTheirScreens() {
		ExpenseManagerActivity menu = Robolectric.setupActivity(ExpenseManagerActivity.class);
		GridView grid = (GridView) menu.findViewById(R.id.GridView01);
		String[] labels = { "Add Expense", "Add Income", "View Expense", "View Income", "Analysis",
				"Calculator", "Convertor" };
		Class<?>[] screens = { AddExpenseActivity.class, AddIncome.class, ViewExpenseActivity.class,
				ViewIncomeActivity.class, Analysis.class, Calculator.class, Currency.class };
		// The adapter count must match the seven labels, so adding or removing a tile breaks this
		// test.
		assertEquals(7, grid.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			// Passing null as the recycled view inflates a fresh tile for each position before its
			// label is read.
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.icon_text);
			assertEquals(labels[i], label.getText().toString());
			// Each pass consumes the started intent, so the next iteration reads only the screen
			// its own click started.
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
