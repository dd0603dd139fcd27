/*
 * Holds one ObjectGirls per entry of ObjectGirls.girlsList, each created unhired with zero in both
 * numeric arguments. fromJson applies hired, collect and beauty values from JSON keyed by 1-based
 * position. Every fromJson call notifies observers afterwards, and getOwnedCount counts hired
 * entries.
 */
package org.evlefen.worldofsin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectAllGirls extends Observable {

	ArrayList<ObjectGirls> girlArray = new ArrayList<ObjectGirls>();

	public ObjectAllGirls(Context context) {

		for (int i = 0; i < ObjectGirls.girlsList.length; i++) {			
			girlArray.add(new ObjectGirls(
					context,
					i,
					0,
					false, 
					0));	
		}
	}

	public boolean fromJson(JSONObject girlsInfo) {

		Iterator<?> iter = girlsInfo.keys();
		while (iter.hasNext()){
			String key = (String)iter.next();                                
			try {
				// Here "h" is read with getBoolean, so a numeric 0 or 1 raises JSONException. That
				// exception also skips the "c" and "b" fields of the same entry. "c" is read as a
				// long.
				JSONObject girl = new JSONObject(girlsInfo.getString(key));
				if (girl.has("h"))
					this.girlArray.get( Integer.valueOf(key) - 1 ).SetHired( girl.getBoolean("h") );
				if (girl.has("c"))
					this.girlArray.get( Integer.valueOf(key) - 1 ).SetCollect( girl.getLong("c") );
				if (girl.has("b"))
					this.girlArray.get( Integer.valueOf(key) - 1 ).SetBeauty( girl.getInt("b") );
			} catch (JSONException e) {
				// A JSON error drops the rest of this entry's fields, and the loop moves on to the
				// next key.
				e.printStackTrace();
			}
		}

		setChanged();
		notifyObservers();
		return true;
	}

	public int getCount(){
		return this.girlArray.size();
	}

	public int getOwnedCount(){
		int count = 0;
		for (int i = 0; i < this.girlArray.size(); i++) {
			if( this.girlArray.get( i ).GetHired() ){
				count++;
			}
		};
		return count;
	}

	public ObjectGirls get(int index){
		return this.girlArray.get(index);
	}
	public ArrayList<ObjectGirls> getList(){
		return this.girlArray;
	}
	public String toString(){
		String res = "GirlsList:\n";
		for(int i=0;i<this.girlArray.size();i++ ){
			res += this.girlArray.get(i).toString() + "\n";
		}
		return res;
	}	
}
