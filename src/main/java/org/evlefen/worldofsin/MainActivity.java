package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

/**
 * Launcher screen. It creates the model, connects to the game server and shows the player's
 * status, the menu grid and the owned-goods list. Every other screen reads the model from the
 * statics here.
 */
public class MainActivity extends Activity {

	static final String TAG = "MainActivity";

	/**
	 * Settings: the game server and the address that purchase notices are posted to. They point at
	 * this machine by default.
	 */
	public static String serverHost = "127.0.0.1";
	public static int serverPort = 7700;
	public static String postUrl = "http://127.0.0.1:7701/";

	public static ObjectPlayer playerData;
	public static ObjectAllDrugs allDrugs;
	public static ObjectAllWeapons allWeapons;
	public static ObjectAllGirls allGirls;
	public static ObjectAllBuildings allBuildings;
	public static ObjectAllBribes allBribes;
	public static ObjectAllLocations allLocations;
	public static GameClient gc;
	public static Oferwall oferwall;
	/**
	 * The player's key as the server sent it, kept equal to playerData.getUUID().
	 */
	public static String userKey = "";
	/**
	 * Set by WindowDiamonds once free diamonds were offered. While true, the tick polls the
	 * offerwall about every six seconds.
	 */
	public static boolean startCounter = false;
	static int helpCounter = 0;

	/**
	 * Parallel to Constants.mainIcons: index i opens the window of menu entry i.
	 */
	static Class<?>[] menuWindows = {WindowDrugs.class, WindowWeapon.class, WindowGirls.class, WindowBuildings.class, WindowBribes.class, WindowDiamonds.class};

	MainExpandableList ownedAdapter;
	MainObserver observer;
	boolean jailOpen = false;
	boolean sleepOpen = false;
	final Handler mHandler = new Handler();
	boolean mStopHandler = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		playerData = new ObjectPlayer();
		allDrugs = new ObjectAllDrugs(this);
		allWeapons = new ObjectAllWeapons(this);
		allGirls = new ObjectAllGirls(this);
		allBuildings = new ObjectAllBuildings(this);
		allBribes = new ObjectAllBribes(this);
		allLocations = new ObjectAllLocations(this);

		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		oferwall = new Oferwall();

		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new MenuAdapter());
		grid.setOnItemClickListener(menuClick);
		findViewById(R.id.placeButton).setOnClickListener(onPlace);

		ExpandableListView list = (ExpandableListView) findViewById(R.id.main_expandable_list);
		ownedAdapter = new MainExpandableList(this, new ObjectOwnedList(this, allBuildings, allDrugs, allWeapons, allGirls), list);
		list.setAdapter(ownedAdapter);

		observer = new MainObserver();
		playerData.addObserver(observer);
		allDrugs.addObserver(observer);
		allWeapons.addObserver(observer);
		allGirls.addObserver(observer);
		allBuildings.addObserver(observer);
		showStatus();

		gc = new GameClient(this, serverHost, serverPort);
		try {
			// The server's clock drives the jail, rest and collect countdowns.
			gc.send("get_time","{'time':0}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHandler.post(runnable);
	}

	@Override
	protected void onDestroy() {
		mStopHandler = true;
		playerData.deleteObserver(observer);
		allDrugs.deleteObserver(observer);
		allWeapons.deleteObserver(observer);
		allGirls.deleteObserver(observer);
		allBuildings.deleteObserver(observer);
		gc.close();
		super.onDestroy();
	}

	/**
	 * Once a second: polls the offerwall when asked to (unless the rest window does), and redraws the owned list so a "collect"
	 * label appears when its time comes.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!mStopHandler) {
				// While the rest window is open it polls with the flag handed to it.
				if (startCounter && !sleepOpen)
					helpCounter++;
				if (helpCounter > 5) {
					oferwall.getPointsFromServer();
					helpCounter = 0;
				}
				ownedAdapter.notifyDataSetChanged();
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	private void showStatus() {
		((TextView) findViewById(R.id.cashText)).setText(playerData.getCashShortString());
		((TextView) findViewById(R.id.diamondText)).setText(String.valueOf(playerData.getDiamonds()));
		((TextView) findViewById(R.id.playerRespectText)).setText(getString(R.string.player_respect) + " " + (int) playerData.getRespectLevel());
		((TextView) findViewById(R.id.nextRespectLvlText)).setText(getString(R.string.player_next_respect) + " " + playerData.getRespectProgress() / 10 + "%");
		((TextView) findViewById(R.id.playerPwrText)).setText(getString(R.string.menu_power) + " " + playerData.getPower());
		((TextView) findViewById(R.id.drugToleranceText)).setText(getString(R.string.drug_tolerance) + " " + playerData.getDrugTolerance());
		// Cities are numbered from 1, as goto_city sends them; 0 means none yet.
		if (playerData.getCity() > 0)
			((TextView) findViewById(R.id.titleText)).setText(ObjectLocations.cityNames[playerData.getCity() - 1]);
	}

	/**
	 * Shows an income once in the income toast; the caller clears it afterwards.
	 */
	private void showIncome(long income, String text) {
		if (income == 0)
			return;
		View layout = View.inflate(this, R.layout.income_toast, null);
		((TextView) layout.findViewById(R.id.income_text)).setText(text);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Follows the model: the status and the owned list are redrawn, incomes are shown once and
	 * cleared, and the jail or rest window opens when the server's user data says so.
	 */
	class MainObserver implements Observer {
		public void update(Observable obs, Object arg) {
			if (obs instanceof ObjectPlayer) {
				userKey = playerData.getUUID();
				showStatus();
				// Both flags start true, so they count only once user data has come.
				if (playerData.getLoaded() && playerData.isInJail() && !jailOpen) {
					jailOpen = true;
					startActivityForResult(new Intent(MainActivity.this, WindowInJail.class), 777);
				}
				if (playerData.getLoaded() && playerData.isResting() && !sleepOpen) {
					sleepOpen = true;
					WindowSleep.startCounter = startCounter;
					startActivityForResult(new Intent(MainActivity.this, WindowSleep.class), 888);
				}
			} else {
				ownedAdapter.ownedList = new ObjectOwnedList(MainActivity.this, allBuildings, allDrugs, allWeapons, allGirls);
				ownedAdapter.notifyDataSetChanged();
			}
			showIncome(playerData.getIncome(), "+" + ObjectPlayer.getShortString(playerData.getIncome(), 4));
			playerData.clearIncome();
			showIncome(playerData.getDiamondsIncome(), "+" + playerData.getDiamondsIncome() + " diamonds");
			playerData.clearDiamondsIncome();
			showIncome(allDrugs.getIncome(), "+" + ObjectPlayer.getShortString(allDrugs.getIncome(), 4) + " from drugs");
			allDrugs.clearIncome();
			showIncome(allWeapons.getIncome(), "+" + ObjectPlayer.getShortString(allWeapons.getIncome(), 4) + " from weapons");
			allWeapons.clearIncome();
		}
	}

	//request codes
	//555 = exit modal or upgrade prompt, 777 = jail, 888 = rest
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 555:
			if (resultCode == RESULT_OK)
				finish();
			break;
		case 777:
			jailOpen = false;
			// RESULT_CANCELED means exit was chosen inside the window.
			if (resultCode == RESULT_CANCELED)
				finish();
			break;
		case 888:
			sleepOpen = false;
			if (resultCode == RESULT_CANCELED)
				finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// open the exit modal
			startActivityForResult(new Intent(getApplicationContext(), WindowExit.class), 555);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private AdapterView.OnItemClickListener menuClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startActivity(new Intent(getApplicationContext(), menuWindows[position]));
		}
	};

	private View.OnClickListener onPlace = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(getApplicationContext(), WindowLocations.class));
		}
	};

	/**
	 * The menu grid: one icon and name from Constants.mainIcons and mainIconsName per entry.
	 */
	class MenuAdapter extends BaseAdapter {
		public int getCount() {
			return Constants.mainIcons.length;
		}

		public Object getItem(int position) {
			return Constants.mainIconsName[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = View.inflate(MainActivity.this, R.layout.icons_grid, null);
			((ImageView) convertView.findViewById(R.id.imagepart)).setImageResource(Constants.mainIcons[position]);
			((TextView) convertView.findViewById(R.id.textpart)).setText(Constants.mainIconsName[position]);
			return convertView;
		}
	}

	/**
	 * Posts its one string, an encrypted purchase notice, to postUrl off the main thread.
	 */
	public class PostTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(postUrl).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(params[0].getBytes("UTF-8"));
				out.close();
				int code = connection.getResponseCode();
				connection.disconnect();
				return code;
			} catch (IOException e) {
				Log.e(TAG, "post failed", e);
				return 0;
			}
		}
	}
}
