/*
 * Keeps one ObjectBuildings per entry of ObjectBuildings.buildingsList, each created with zero in
 * both numeric arguments. fromJson then overwrites the owned and collect numbers from a JSON
 * object keyed by 1-based position. Each fromJson call ends by notifying observers, and
 * getOwnedCount and the accessors read the same list.
 */
package org.evlefen.worldofsin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectAllBuildings extends Observable {

	ArrayList<ObjectBuildings> buildingArray = new ArrayList<ObjectBuildings>();

	public ObjectAllBuildings(Context context) {

		for (int i = 0; i < ObjectBuildings.buildingsList.length; i++) {			
			buildingArray.add(new ObjectBuildings(
					context,
					i,
					0,
					0));	
		}
	}

	public boolean fromJson(JSONObject buildingsInfo) {

		Iterator<?> iter = buildingsInfo.keys();
		while (iter.hasNext()){
			String key = (String)iter.next();                                
			try {
				// Key "1" maps to index 0. "o" and "c" are applied independently, so an entry
				// carrying only "c" keeps its previous owned number.
				JSONObject building = new JSONObject(buildingsInfo.getString(key));
				if (building.has("o"))
					this.buildingArray.get( Integer.valueOf(key) - 1 ).SetOwned( building.getInt("o") );
				if (building.has("c"))
					this.buildingArray.get( Integer.valueOf(key) - 1 ).SetCollect( building.getInt("c") );
			} catch (JSONException e) {
				// Only JSON errors are caught here, so one bad entry is skipped while later keys
				// are still applied.
				e.printStackTrace();
			}
		}

		setChanged();
		notifyObservers();
		return true;
	}

	public int getCount(){
		return this.buildingArray.size();
	}

	public int getOwnedCount(){
		int count = 0;
		for (int i = 0; i < this.buildingArray.size(); i++) {
			// A building counts once its owned number is above zero, however large it is.
			if( this.buildingArray.get( i ).GetOwned() > 0 ){
				count++;
			}
		};
		return count;
	}

	public ObjectBuildings get(int index){
		return this.buildingArray.get(index);
	}
	public ArrayList<ObjectBuildings> getList(){
		return this.buildingArray;
	}
	public String toString(){
		String res = "BuildingsList:\n";
		for(int i=0;i<this.buildingArray.size();i++ ){
			res += this.buildingArray.get(i).toString() + "\n";
		}
		return res;
	}	
}
