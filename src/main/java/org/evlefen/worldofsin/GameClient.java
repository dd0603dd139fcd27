package org.evlefen.worldofsin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one TCP connection to the game server. Each message is one line {"event":E,"data":D}. send
 * writes off the main thread; a reader thread hands each incoming line to the main thread, where
 * dispatch passes its data to the model.
 */
public class GameClient {

	static final String TAG = "GameClient";

	private final MainActivity main;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One thread: it connects first, so every later write waits for the connection.
	 */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private volatile Socket socket;
	private Writer out;

	public GameClient(MainActivity main, final String host, final int port) {
		this.main = main;
		writer.execute(new Runnable() {
			public void run() {
				try {
					socket = new Socket(host, port);
					out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
					new Thread(reader).start();
				} catch (IOException e) {
					Log.e(TAG, "cannot reach the game server at " + host + ":" + port, e);
				}
			}
		});
	}

	/**
	 * msg is the callers' JSON, single quotes allowed; an empty msg sends an empty object.
	 */
	public void send(String event, String msg) throws JSONException {
		JSONObject message = new JSONObject();
		message.put("event", event);
		message.put("data", msg.isEmpty() ? new JSONObject() : new JSONObject(msg));
		final String line = message.toString() + "\n";
		writer.execute(new Runnable() {
			public void run() {
				// No connection: the failure was logged when connecting.
				if (out == null)
					return;
				try {
					out.write(line);
					out.flush();
				} catch (IOException e) {
					Log.e(TAG, "not sent: " + line, e);
				}
			}
		});
	}

	public void close() {
		writer.shutdown();
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			Log.d(TAG, "close: " + e);
		}
	}

	private final Runnable reader = new Runnable() {
		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					final String message = line;
					mainHandler.post(new Runnable() {
						public void run() {
							dispatch(message);
						}
					});
				}
			} catch (IOException e) {
				Log.d(TAG, "connection closed: " + e);
			}
		}
	};

	void dispatch(String line) {
		try {
			JSONObject message = new JSONObject(line);
			String event = message.getString("event");
			JSONObject data = message.has("data") ? message.getJSONObject("data") : new JSONObject();
			switch (event) {
			case "user":
				MainActivity.playerData.fromJson(data);
				break;
			case "time_data":
				MainActivity.playerData.timeFromJson(data);
				break;
			case "income_msg":
				MainActivity.playerData.incomeFromJson(data);
				break;
			case "diamonds_income":
				MainActivity.playerData.diamondsIncomeFromJson(data);
				break;
			case "drugs_income":
				MainActivity.allDrugs.incomeFromJson(data);
				break;
			case "weapons_income":
				MainActivity.allWeapons.incomeFromJson(data);
				break;
			case "drugs":
				MainActivity.allDrugs.fromJson(data);
				break;
			case "weapons":
				MainActivity.allWeapons.fromJson(data);
				break;
			case "girls":
				MainActivity.allGirls.fromJson(data);
				break;
			case "buildings":
				MainActivity.allBuildings.fromJson(data);
				break;
			case "bribed":
				MainActivity.allBribes.fromJson(data);
				break;
			case "upgrade":
				// 555: its exit ends the app, like the exit modal's OK
				main.startActivityForResult(new Intent(main, WindowUpgreade.class), 555);
				break;
			default:
				Log.d(TAG, "unknown event: " + event);
			}
		} catch (JSONException e) {
			Log.e(TAG, "bad message: " + line, e);
		}
	}
}
