/*
 * Keeps the player's state: identity, cash, diamonds, respect and its derived level, power, drug
 * tolerance, city, jail and sleep end times, and a local-versus-server clock offset. Values arrive
 * through the JSON readers or the setters, and each of those calls setChanged and then
 * notifyObservers on success. timeFromJson must run before countdowns are shown, because getTimeTo
 * needs savedTimeAt and returns "error" until then. Static helpers format large amounts as short
 * strings with a unit prefix.
 */
package org.evlefen.worldofsin;

import android.util.Log;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectPlayer extends Observable {
	
	public static String TAG = "ObjectPlayer";

	private String name;
	private String UUID;
	private long cash;
	private int diamonds;
	private double respect;
	private int respectLvl;
	private int power;
	private int drugTolerance;
	/**
	 * time is the server's timestamp in seconds; savedTimeAt is the local epoch second when it
	 * arrived, so their difference is the clock offset.
	 */
	private long time = 0;	
	private long savedTimeAt = 0;
	private long income = 0;
	private int city = 0;
	/**
	 * The player counts as jailed and resting until jail or sleep data arrive with a value of zero
	 * or less.
	 */
	private boolean inJail = true;
	private int goingOut = 0;
	private boolean playerResting = true;
	private int goingOutSleep = 0;
	/**
	 * Set to true only when fromJson finishes without an exception.
	 */
	private boolean loaded = false;
	private int diamondsIncome = 0;
	
	public ObjectPlayer() {
		name = "";
		UUID = "";
		cash = 0;
		diamonds = 0;
		respect = 0;
		power = 0;
		drugTolerance = 0;	
	}	
	
	/**
	 * Respect level is derived right away; city, jail and sleep stay at their field defaults.
	 */
	public ObjectPlayer(String name, String UUID, int cash, int diamonds, int respect, int power, int drugtolerance) {
		
		this.name = name;
		this.UUID = UUID;
		this.cash = cash;
		this.diamonds = diamonds;
		this.respect = respect;
		setRespectLvl();
		this.power = power;
		this.drugTolerance = drugtolerance;	
		this.time = 0;
		
    }
	
	public String getName() {
		return this.name;
	}
	
	public boolean getLoaded() {
		return this.loaded;
	}	

	public String getUUID() {
		return this.UUID;
	}

	public long getCash() {
		return this.cash;
	}

	public String getCashShortString() {
		return getShortString(cash, 4);
	}	
	
	public int getDiamonds() {
		return this.diamonds;
	}
	
	public double getRespect() {
		return this.respect;
	}

	/**
	 * The int level is widened to double.
	 */
	public double getRespectLevel() {
		return this.respectLvl;
	}	
	
	public int getPower() {
		return this.power;
	}
	
	public int getDrugTolerance() {
		return this.drugTolerance;
	}	

	public int getCity() {
		return this.city;
	}	

	/**
	 * Thresholds start at 10 and grow by a factor of 1.5; the level is the number of thresholds
	 * below respect. Respect 20 passes 10 and 15 and stops at 22.5, so level goes 1→3 and then
	 * back to 2; any respect up to 10 gives level 0.
	 */
	private void setRespectLvl() {

		int level = 1;
		double resp = 10;

		while(resp < respect) {
			level++;
			resp = resp * 1.5;
		}
		level--;
		respectLvl = level;
	}	
	
	/**
	 * Returns progress from the previous threshold to the next in tenths of a percent. Respect 20
	 * lies between 15 and 22.5, so 5 / 7.5 * 1000 = 666; respect 10 gives 1000, since the loop
	 * stops at a threshold equal to respect.
	 */
	public int getRespectProgress() {

		double lastResp = 0;
		double nextResp = 10;

		while(nextResp < respect) {
			lastResp = nextResp;
			nextResp = nextResp * 1.5;
		}

		double progress = nextResp - lastResp;
		double progressDone = respect - lastResp;		
		
		return (int)(progressDone / progress * 1000);
	}

	/**
	 * Local minus server time in seconds, as captured by timeFromJson.
	 */
	public long getTime() {
		return savedTimeAt - time;
	}
	
	public long getIncome() {
		return income;
	}


	public long getDiamondsIncome() {
		return diamondsIncome;
	}	

	/**
	 * updateTime is in server epoch seconds, and adding the stored offset turns the local clock
	 * into server time. Gives "error" before timeFromJson has run; 3725 seconds left give hours 1,
	 * minutes 2, seconds 5, shown as "1h2m5s", and zero or negative time left gives "collect".
	 */
	public String getTimeTo(long updateTime) {
				
		String timeToString = "error";
		
		if (savedTimeAt != 0) {

			long timeSinceSavedTime = savedTimeAt - time;
			
			long secondsTo = updateTime - System.currentTimeMillis() / 1000L + timeSinceSavedTime;

			int seconds = (int)secondsTo % 60;         
			int minutes = (int)((secondsTo / 60) % 60); 
			int hours   = (int)((secondsTo / 3600) % 24); 
			int daysTo = (int)(secondsTo / (3600*24)); 	
			
			// if days > 0 - return days, hours, minutes and seconds
			if (daysTo > 0) {
				timeToString = "" + daysTo + "d" + hours + "h" + minutes + "m" + seconds + "s";
			}
			else if (hours > 0) {
				timeToString = "" + hours + "h" + minutes + "m" + seconds + "s";
			}
			else if (minutes > 0) {
				timeToString = "" + minutes + "m" + seconds + "s";
				
			}
			else if (seconds > 0) {
				timeToString = "" + seconds + "s";
			}
			else {
				timeToString = "collect";
			}
		
		}
		
		return timeToString;
	}

	public boolean isInJail() {
		return inJail;
	}	
	
	public boolean isResting() {
		return playerResting;
	}
	
	public int getOutSleep() {
		Log.d(TAG, "is sleeping to: " + goingOutSleep);
		return goingOutSleep;
	}
	
	/**
	 * The sleep end time goes through the same countdown formatting as the jail time.
	 */
	public String getOutSleepTimeString() {
		return getTimeTo(goingOutSleep);
	}	
	
	public int getOutJailTime() {
		Log.d(TAG, "in jail to: " + goingOut);
		return goingOut;
	}	
	
	public String getOutJailTimeString() {
		return getTimeTo(goingOut);
	} 

	public boolean setName(String name) {
		this.name = name;
		setChanged();
		notifyObservers();		
		return true;
	}
	
	public boolean setUUID(String UUID) {
		this.UUID = UUID;
		setChanged();
		notifyObservers();		
		return true;
	}	
	
	public boolean setCash(int cash) {
		this.cash = cash;
		setChanged();
		notifyObservers();		
		return true;
	}
	
	public boolean setDiamonds(int diamonds) {
		this.diamonds = diamonds;
		setChanged();
		notifyObservers();		
		return true;
	}	
	
	public boolean setRespect(double respect) {
		this.respect = respect;
		setRespectLvl();
		setChanged();
		notifyObservers();		
		return true;
	}	
	
	public boolean setPower(int power) {
		this.power = power;
		setChanged();
		notifyObservers();		
		return true;
	}
	
	public boolean setDrugTolerance(int drugTolerance) {
		this.drugTolerance = drugTolerance;
		setChanged();
		notifyObservers();		
		return true;
	}	
	
	public boolean setCity(int city) {
		this.city = city;
		setChanged();
		notifyObservers();		
		return true;
	}	
	
	/**
	 * jail is an end time: any positive value marks the player as jailed, and zero or less clears
	 * that flag, the same rule fromJson applies.
	 */
	public boolean setJail(int jail) {
		
		this.goingOut = jail;
		if (goingOut > 0) {
			inJail = true;
		}
		else {
			inJail = false;
		}
		
		setChanged();
		notifyObservers();		
		
		return true;
	}	
	
	public boolean setSleep(int sleep) {
		this.goingOutSleep = sleep;
		if (goingOutSleep > 0) {
			playerResting = true;
		}
		else {
			playerResting = false;
		}
		setChanged();
		notifyObservers();		
		
		return true;
	}		

	/**
	 * Resets without notifying observers, unlike the setters.
	 */
	public void clearIncome() {
		income = 0;
	}

	public void clearDiamondsIncome() {
		diamondsIncome = 0;
	}	
	
	/**
	 * Below 10000 the plain number is returned with "$". Otherwise the value is divided by 1000
	 * while it stays above 1000, counting the steps to pick a prefix. For 12345 that gives 12.345
	 * with pos 1, then ×10 → 123.45. Math.round yields a long, and dividing it by an int drops the
	 * fraction, which leaves 123, and /10 prints "12.3" + "k$".
	 */
	static public String getShortString(long val, int precision)
	{
		int pos;
		String shortCash;
		String cashName;
		int intBase;
	
		if (val >= 10000) {
			pos = 0;

			intBase = 1000; 
			double dIntCash = val;
			
			while (dIntCash > intBase) {
				dIntCash = dIntCash / intBase;
				pos++;
			}
			
			dIntCash = dIntCash * 10;
						
			cashName = getSizePrefix(pos) + "$";

			intBase = (int)Math.pow(10, precision);
			
			dIntCash = Math.round(dIntCash * intBase) / intBase;

			// %n adds a line separator, which the whitespace strip removes, and a comma decimal
			// separator from the locale is turned into a dot.
			shortCash = String.format("%.1f%n", dIntCash/10).replace(",", ".").replaceAll("\\s","");
			shortCash = shortCash + cashName;
		}
		else {
			shortCash = String.valueOf(val) + "$";
		}
		return shortCash;
	}

	/**
	 * pos counts powers of 1000; any value outside 0..5 falls to "?-".
	 */
	static public String getSizePrefix(int pos) {
		
		String cashName;
		
		switch (pos) {
		case 0: cashName = ""; break;
		case 1: cashName = "k"; break; //1000 
		case 2: cashName = "M"; break; //1000^2
		case 3: cashName = "G"; break; //1000^3
		case 4: cashName = "T"; break; //1000^4
		case 5: cashName = "P"; break; //1000^5
		default: cashName = "?-"; break;
		}			
		
		return cashName;
	}
	
    /**
     * Only keys that are present overwrite fields: "key" fills UUID and "drugtol" fills drug
     * tolerance. A value of the wrong type throws JSONException, which is printed, and the method
     * then returns false. Any fields already set stay changed, loaded is not set and no one is
     * notified.
     */
    public boolean fromJson(JSONObject user) {
    	
    	try {
    		
    		if (user.has("name")) {
    			this.name = user.getString("name");
    		}

    		if (user.has("key")) {
    			this.UUID = user.getString("key");
    		}    		

    		if (user.has("cash")) {
    			this.cash = user.getInt("cash");
    		}		

    		if (user.has("diamonds")) {
    			this.diamonds = user.getInt("diamonds");
    		}    		

    		if (user.has("respect")) {
    			this.respect = user.getDouble("respect");
    			Log.d(TAG, "respect " + this.respect);
    			// The level is recomputed whenever respect arrives, so getRespectLevel stays
    			// consistent with it.
    			setRespectLvl();
    		}

    		if (user.has("power")) {
    			this.power = user.getInt("power");
    		}        		

    		if (user.has("drugtol")) {
    			this.drugTolerance = user.getInt("drugtol");
    		}
    		
    		if (user.has("city")) {
    			this.city = user.getInt("city");
    		}

    		if (user.has("jail")) {
    			
    			this.goingOut = user.getInt("jail");
    			
    			if (goingOut > 0) {
    				inJail = true;
    			}
    			else {
    				inJail = false;
    			}
    		}    		

    		if (user.has("sleep")) {
    			this.goingOutSleep = user.getInt("sleep");

    			if (goingOutSleep > 0) {
    				this.playerResting = true;
    			}
    			else {
    				this.playerResting = false;
    			}
    		}    		
    		
    		// Marks a completed load before observers are told.
    		this.loaded = true;
    		setChanged();
    		notifyObservers();		
    		
    		return true;
    		
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return false;
    }	

    /**
     * savedTimeAt is taken on every successful call, even when "time_data" is absent, so the
     * offset then uses whatever time already held.
     */
    public boolean timeFromJson(JSONObject playerInfo) {
    	
    	try {

    		if (playerInfo.has("time_data")) {
    			this.time = playerInfo.getLong("time_data");
    		}
    		
    		Log.d(TAG, "Updating time: " + this.time);
    		
        	this.savedTimeAt = System.currentTimeMillis() / 1000L;
        	
        	Log.d(TAG, "Saved at time: " + this.savedTimeAt);
        	
    		Log.d(TAG, "diff: " + (this.savedTimeAt - this.time));
    		
        	setChanged();
    		notifyObservers();

    		return true;
    		
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return false;
    }    
    
    /**
     * Income is replaced, not added to; a missing key keeps the previous value, yet observers are
     * still notified.
     */
    public boolean incomeFromJson(JSONObject playerInfo) {
    	
    	try {

    		if (playerInfo.has("income_msg")) {
    			this.income = playerInfo.getLong("income_msg");
    		}

    		setChanged();
    		notifyObservers();

    		return true;
    		
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return false;
    }     
    
    public boolean diamondsIncomeFromJson(JSONObject playerInfo) {
    	
    	try {

    		if (playerInfo.has("diamonds_income")) {
    			this.diamondsIncome = playerInfo.getInt("diamonds_income");
    		}

    		setChanged();
    		notifyObservers();

    		return true;
    		
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return false;
    }       

	@Override
	public String toString(){
		return "" + name + " [$UUID:" +  UUID + "]\n" 
				  + " [$cash:" + cash + "]\n" 
				  + " [$diamonds:" + diamonds + "]\n" 
				  + " [$respect:" + respect + "]\n"
				  + " [$power:" + power + "]\n"
				  + " [$drug tolerance:" + drugTolerance + "]\n";
	}	
}
