/*
 * Builds one ObjectDrug per entry of ObjectDrug.drugList from the parallel static name, image,
 * profit, power and danger arrays, then patches fields from JSON keyed by 1-based position. A
 * separate running income total adds "drugs_income" from player JSON until clearIncome resets it.
 * getOwned turns owned amounts into a weighted score, which ObjectAllLocations adds to the weapons
 * score when pricing travel. Observers are notified after each update.
 */
package org.evlefen.worldofsin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectAllDrugs extends Observable {

	private static final String TAG = "ObjectAllDrugs";

	/**
	 * A running total that incomeFromJson adds to instead of replacing; only clearIncome sets it
	 * back to zero.
	 */
	private long income = 0;

	ArrayList<ObjectDrug> drugArray = new ArrayList<ObjectDrug>();

	public ObjectAllDrugs(Context context) {

		// Every static array is read at the same index i, so each must be at least as long as
		// drugList. The fixed 250000 is passed for every drug.
		for (int i = 0; i < ObjectDrug.drugList.length; i++) {			
			drugArray.add(new ObjectDrug(
					ObjectDrug.drugList[i],
					i,
					context.getResources().getDrawable(ObjectDrug.drugImagesList[i]),
					0,
					ObjectDrug.drugProfitList[i],
					ObjectDrug.drugPowerList[i],
					ObjectDrug.drugDangerList[i],
					250000
					));	
		}

	}

	public boolean fromJson(JSONObject drugsInfo) {

		Iterator<?> iter = drugsInfo.keys();
		while (iter.hasNext()){
			String key = (String)iter.next();                                
			try {
				// Each present key overwrites one value: "o" owned, "p" price, "w" power, "d"
				// danger and "f" profit. Absent keys leave values untouched, and key "2" targets
				// index 1.
				JSONObject drug = new JSONObject(drugsInfo.getString(key));
				if (drug.has("o"))
					this.drugArray.get( Integer.valueOf(key) - 1 ).SetDrugOwned( drug.getInt("o") );
				if (drug.has("p"))
					this.drugArray.get( Integer.valueOf(key) - 1 ).SetDrugPrice( drug.getInt("p") );
				if (drug.has("w"))
					this.drugArray.get( Integer.valueOf(key) - 1 ).SetDrugPower( drug.getInt("w") );
				if (drug.has("d"))
					this.drugArray.get( Integer.valueOf(key) - 1 ).SetDrugDanger( drug.getInt("d") );
				if (drug.has("f"))
					this.drugArray.get( Integer.valueOf(key) - 1 ).SetDrugProfit( drug.getInt("f") );
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		setChanged();
		notifyObservers();
		return true;
	}

	public int getCount(){
		return this.drugArray.size();
	}

	public int getOwnedCount(){
		int count = 0;
		for (int i = 0; i < this.drugArray.size(); i++) {
			if( this.drugArray.get( i ).GetDrugOwned() > 0 ){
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
			// Adds rather than assigns, so calls with 100 and then 50 leave 150. A missing key
			// still notifies and returns true. Only a non-numeric value returns false, without
			// notifying.
			if (playerInfo.has("drugs_income"))
				this.income += playerInfo.getLong("drugs_income");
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
		for(int i=0;i<this.drugArray.size();i++ ){
			// The weight grows by 0.4 per id: id 0 weighs 0.4 and id 2 weighs 1.2. Three units of
			// id 0 give 1.2, which is floored to 1.
			double ownedInd = (this.drugArray.get(i).GetId()+1)*.4;
			owned += (this.drugArray.get(i).GetDrugOwned())*ownedInd;
		}
		return Math.floor(owned);
	}

	public ObjectDrug get(int index){
		return this.drugArray.get(index);
	}
	public ArrayList<ObjectDrug> getList(){
		return this.drugArray;
	}
	public String toString(){
		String res = "DrugsList:\n";
		for(int i=0;i<this.drugArray.size();i++ ){
			res += this.drugArray.get(i).toString() + "\n";
		}
		return res;
	}	
}
