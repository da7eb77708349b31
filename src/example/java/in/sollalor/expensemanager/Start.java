/*
 * Launches one activity under Robolectric with native graphics and lays its window out at the
 * display size. It prints every visible, non-empty text in that window and saves a PNG of the
 * drawn window. start() chooses the intent, builds the activity and sizes its decor view, then
 * passes that view to printTexts and to a bitmap canvas. printTexts walks the view tree depth
 * first.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the manifest's launcher activity, or the one
 * named by -Dactivity=Name. Prints the texts its window shows and draws it to
 * target/screens/Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity");
		// With no property set, the package manager's launch intent for the app is used. Otherwise
		// the name is joined to this class's package, so -Dactivity=Currency resolves to
		// in.sollalor.expensemanager.Currency.
		Intent intent = name == null
				? RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
				: new Intent().setClassName(RuntimeEnvironment.getApplication(),
						Start.class.getPackage().getName() + "." + name);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its content view exists
		// before the window is read.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();

		View window = activity.getWindow().getDecorView();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// EXACTLY specs followed by layout fix the window at the display size, so the views have
		// bounds before their texts are read and the window is drawn.
		window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, screen.widthPixels, screen.heightPixels);
		System.out.println("Started " + type.getSimpleName() + ":");
		printTexts(window);

		Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels,
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The file is named after the property when one is given, and after the activity's simple
		// name otherwise.
		File png = new File("target/screens/" + (name == null ? type.getSimpleName() : name) + ".png");
		// Creates target/screens if it is missing, so that opening the output stream does not
		// fail.
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to " + png);
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Children are visited in index order, so texts print in tree order rather than strictly
		// in screen position.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
