/*
 * Holds one ObjectBribed per entry of ObjectBribed.bribedNamesList, each created with its hired
 * flag false, and updates that flag from a JSON object keyed by 1-based position. Each fromJson
 * call ends by notifying observers, whatever was applied. The counting and listing methods read
 * the same list.
 */
package org.evlefen.worldofsin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectAllBribes extends Observable {

	private static final String TAG = "allBribes";

	ArrayList<ObjectBribed> bribeArray = new ArrayList<ObjectBribed>();

	public ObjectAllBribes(Context context) {

		// Entry i is built with index i, so list position matches the constructor's index
		// argument.
		for (int i = 0; i < ObjectBribed.bribedNamesList.length; i++) {			
			bribeArray.add(new ObjectBribed(
					context,
					i,
					false));	
		}
		

	}

	public boolean fromJson(JSONObject bribesInfo) {

		Log.d(TAG, "BRIBED FROM JSON"); 

		Iterator<?> iter = bribesInfo.keys();
		while (iter.hasNext()){
			String key = (String)iter.next();                                
			try {
				// Each value is parsed again as a JSON string, and key "3" updates index 2. An "h"
				// other than 0 or 1 leaves the flag unchanged. A non-numeric key or one outside
				// 1..size throws out of the method, because only JSONException is caught.
				JSONObject bribed = new JSONObject(bribesInfo.getString(key));
				if (bribed.has("h")){ 
					if( bribed.getInt("h")==0){
						this.bribeArray.get( Integer.valueOf(key) - 1 ).SetBribedHired( false );
					}
					if( bribed.getInt("h")==1){
						this.bribeArray.get( Integer.valueOf(key) - 1 ).SetBribedHired( true );
					}
				}
			} catch (JSONException e) {
				// A malformed entry is logged and skipped, and the remaining keys are still
				// applied.
				e.printStackTrace();
			}
		}

		setChanged();
		notifyObservers();
		return true;
	}

	public int getCount(){
		return this.bribeArray.size();
	}

	/**
	 * Counts only entries whose hired flag is set.
	 */
	public int getOwnedCount(){
		int count = 0;
		for (int i = 0; i < this.bribeArray.size(); i++) {
			if( this.bribeArray.get( i ).GetBribedHired() ){
				count++;
			}
		};
		return count;
	}

	public ObjectBribed get(int index){
		return this.bribeArray.get(index);
	}
	public ArrayList<ObjectBribed> getList(){
		return this.bribeArray;
	}
	public String toString(){
		String res = "BribedList:\n";
		for(int i=0;i<this.bribeArray.size();i++ ){
			res += this.bribeArray.get(i).toString() + "\n";
		}
		return res;
	}	
}
