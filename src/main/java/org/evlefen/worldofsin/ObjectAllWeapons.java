/*
 * Builds one ObjectWeapon per name in ObjectWeapon.weaponsNameList from the parallel image,
 * protection, respect, profit and power arrays, then patches fields from JSON keyed by 1-based
 * position. A running income total adds "weapons_income" from player JSON until clearIncome resets
 * it. getOwned gives the weighted owned score, which ObjectAllLocations sums with the drugs score
 * to price travel. Observers are told of every update.
 */
package org.evlefen.worldofsin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectAllWeapons extends Observable {

	private static final String TAG = "ObjectAllWeapons";

	/**
	 * Accumulates across incomeFromJson calls; only clearIncome resets it.
	 */
	private long income = 0;

	ArrayList<ObjectWeapon> weaponArray = new ArrayList<ObjectWeapon>();

	public ObjectAllWeapons(Context context) {

		// Each parallel array is read at index i, so none may be shorter than the name list. The
		// same 250000 and 0 are passed for every weapon.
		for (int i = 0; i < ObjectWeapon.weaponsNameList.length; i++) {			
			weaponArray.add(new ObjectWeapon(
					context.getResources().getDrawable(ObjectWeapon.weaponsImagesList[i]),
					i,
					ObjectWeapon.weaponsNameList[i],
					250000,
					0,
					ObjectWeapon.weaponsProtList[i],
					ObjectWeapon.weaponsRespectList[i],
					ObjectWeapon.weaponsProfitList[i],
					ObjectWeapon.weaponsPowerList[i]
					));	
		}

	}

	public boolean fromJson(JSONObject weaponsInfo) {

		Iterator<?> iter = weaponsInfo.keys();
		while (iter.hasNext()){
			String key = (String)iter.next();                                
			try {
				// Keys map as "o" owned, "p" price, "w" power, "r" respect, "t" protection and "f"
				// profit. Absent keys keep their current values, and key "1" updates index 0.
				JSONObject gun = new JSONObject(weaponsInfo.getString(key));
				if (gun.has("o"))
					this.weaponArray.get( Integer.valueOf(key) - 1 ).SetWeaponOwned( gun.getInt("o") );
				if (gun.has("p"))
					this.weaponArray.get( Integer.valueOf(key) - 1 ).SetWeaponPrice( gun.getInt("p") );
				if (gun.has("w"))
					this.weaponArray.get( Integer.valueOf(key) - 1 ).SetWeaponPower( gun.getInt("w") );
				if (gun.has("r"))
					this.weaponArray.get( Integer.valueOf(key) - 1 ).SetWeaponRespect( gun.getInt("r") );
				if (gun.has("t"))
					this.weaponArray.get( Integer.valueOf(key) - 1 ).SetWeaponProtection( gun.getInt("t") );
				if (gun.has("f"))
					this.weaponArray.get( Integer.valueOf(key) - 1 ).SetWeaponProfit( gun.getInt("f") );
			} catch (JSONException e) {
				// On a JSON error the entry's remaining fields are skipped and the loop continues.
				// A non-numeric or out-of-range key escapes the method.
				e.printStackTrace();
			}
		}

		setChanged();
		notifyObservers();
		return true;
	}

	public int getCount(){
		return this.weaponArray.size();
	}

	/**
	 * Counts weapon kinds holding any units, not the total number of units.
	 */
	public int getOwnedCount(){
		int count = 0;
		for (int i = 0; i < this.weaponArray.size(); i++) {
			if( this.weaponArray.get( i ).GetWeaponOwned() > 0 ){
				count++;
			}
		};
		return count;
	}

	public long getIncome(){
		return this.income;
	}
	public void clearIncome(){
		this.income = 0;
	}	
	public boolean incomeFromJson(JSONObject playerInfo) {
		try {
			// Adds rather than assigns, so 300 followed by 200 yields 500. A missing key still
			// notifies and returns true. Only a bad value returns false, skipping notification.
			if (playerInfo.has("weapons_income"))
				this.income += playerInfo.getLong("weapons_income");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		setChanged();
		notifyObservers();
		return true;
	}	
	public double getOwned(){
		double owned = 0;
		for(int i=0;i<this.weaponArray.size();i++ ){
			// The weight rises by 0.08 per id, so id 0 weighs 0.08 and id 4 weighs 0.4. Ten units
			// of id 0 give 0.8, which floors to 0, so small holdings add nothing to travel prices.
			double ownedInd = (this.weaponArray.get(i).GetId()+1)*.08;
			owned += (this.weaponArray.get(i).GetWeaponOwned())*ownedInd;
		}
		return Math.floor(owned);
	}

	public ObjectWeapon get(int index){
		return this.weaponArray.get(index);
	}
	public ArrayList<ObjectWeapon> getList(){
		return this.weaponArray;
	}
	public String toString(){
		String res = "WeaponList:\n";
		for(int i=0;i<this.weaponArray.size();i++ ){
			res += this.weaponArray.get(i).toString() + "\n";
		}
		return res;
	}	
}
