/*
 * Shows the app's main menu as a grid of seven icon-and-label tiles and opens the matching screen
 * when a tile is tapped. onCreate starts the ad services, places a banner ad, then attaches
 * ImageAdapter and the click listener to the grid. Tile content comes from the parallel arrays
 * mThumbIds and mTextsIds, indexed by grid position. The listener's switch uses the same
 * positions, so all three must stay in the same order.
 */
package in.sollalor.expensemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RwkQprdx.oMMiYcMR96081.Airpush;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ExpenseManagerActivity extends Activity {
	/**
	 * Filled by ImageAdapter, one tile per entry of mThumbIds.
	 */
	GridView grid_main;
	Airpush airpush;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		
		// The ad object is built on this activity, then its dialog, push-notification and icon ads
		// are started in turn.
		airpush = new Airpush(this);
		airpush.startDialogAd();
		airpush.startPushNotification(false);
		airpush.startIconAd();
		// Ad
					 RelativeLayout layout = (RelativeLayout)findViewById(R.id.adlyt);
			       // The banner is built in code and added into the adlyt layout before loadAd
			       // requests its content.
			       AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

			        // Add the adView to it
			        layout.addView(adView);
			        // Initiate a generic request to load it with an ad
			        AdRequest request = new AdRequest();
			        
			        adView.loadAd(request);
		// Ad_end

		grid_main = (GridView) findViewById(R.id.GridView01);
		grid_main.setAdapter(new ImageAdapter(this));

		grid_main
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Positions follow the tile order: 0 Add Expense, 1 Add Income, 2 View
						// Expense, 3 View Income, 4 Analysis, 5 Calculator, 6 Convertor; any other
						// position starts nothing.
						switch (position) {
						case 0:
							Intent myIntent = new Intent(ExpenseManagerActivity.this,
									AddExpenseActivity.class);
							startActivity(myIntent);
							break;
						case 1:
							Intent myIntent1 = new Intent(ExpenseManagerActivity.this,
									AddIncome.class);
							startActivity(myIntent1);
							break;
						case 2:
							Intent myIntent5 = new Intent(ExpenseManagerActivity.this,
									ViewExpenseActivity.class);
							startActivity(myIntent5);
							break;
						case 3:
							Intent myIntent3 = new Intent(ExpenseManagerActivity.this,
									ViewIncomeActivity.class);
							startActivity(myIntent3);
							break;
						case 4:
							Intent myIntent4 = new Intent(ExpenseManagerActivity.this,
									Analysis.class);
							startActivity(myIntent4);
							break;
						case 5:
							Intent myIntent2 = new Intent(ExpenseManagerActivity.this,
									Calculator.class);
							startActivity(myIntent2);
							break;
						case 6:
							Intent myIntent6 = new Intent(ExpenseManagerActivity.this,
									Currency.class);
							startActivity(myIntent6);
							break;
						}

					}
				});
		
	
		
		

	}

	 /**
	  * Drawable ids per tile; entry i pairs with mTextsIds[i], and getCount takes this length, so
	  * both arrays need the same count.
	  */
	 private Integer[] mThumbIds = {

	        R.drawable.add_e1, R.drawable.add_i,

	    		 R.drawable.view_e, R.drawable.view_i,

	        R.drawable.analisis, R.drawable.calculator, R.drawable.convertor

	    };

	      

	    private String[] mTextsIds = {

	        "Add Expense", "Add Income", 

	        "View Expense", "View Income",

	        "Analysis", "Calculator",

	        "Convertor"


	    };

	    

	    public class ImageAdapter extends BaseAdapter {

	        // Static int to identify the Activity

	        public static final int ACTIVITY_CREATE=10;

	        Context mContext;

	             public ImageAdapter(Context c) {

	            mContext = c;

	        }

	        

	        /**
	         * Seven tiles, from the length of mThumbIds.
	         */
	        public int getCount() {

	            return mThumbIds.length;

	            

	        }

	        

	        /**
	         * The click listener works from the position alone, so the fixed values from getItem
	         * and getItemId do not affect navigation.
	         */
	        public Object getItem(int position) {

	            return null;

	        }



	        public long getItemId(int position) {

	            return 0;

	        }



	        @Override

	        // inflate a grid item with text and icon for each position

	        public View getView(int position, View convertView, ViewGroup parent) {

	            

	        	View v;
				// A recycled tile view is reused when the grid passes one, and a new one is
				// inflated only when convertView is null; either way its text and icon are reset
				// below, so no stale tile content remains.
				if (convertView == null) {
					LayoutInflater li = getLayoutInflater();
					v = li.inflate(R.layout.grid_item, null);
				} 
				else
				{
					v = convertView;
				}

				TextView tv = (TextView) v.findViewById(R.id.icon_text);
				tv.setText(mTextsIds[position]);

				ImageView iv = (ImageView) v.findViewById(R.id.icon_image);		
						        
				iv.setImageResource(mThumbIds[position]);
				
	            
	
				return v;
	        }

	    }

}
