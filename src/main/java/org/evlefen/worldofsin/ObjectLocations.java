/*
 * Maps a location id to a city name, a flag drawable id and an unlock level by indexing parallel
 * static tables; the instance stores only the id. No method here calls setChanged or
 * notifyObservers, so observers see no change when the id changes.
 */
package org.evlefen.worldofsin;

import java.util.Observable;

public class ObjectLocations extends Observable {
	
	public static String TAG = "ObjectLocations";
    /**
     * cityNames and cityFlags both hold nineteen entries, and the same index refers to the same
     * city in each.
     */
    static public String[] cityNames = {"New York", "Los Angeles", "Chicago", "Houston", "Philadelphia", "Santa Cruz",
    	    							"Lima", "Moscow", "Saint Petersburg", "Novosibirsk", "Yekaterinburg",
    	    							"Kyiv", "Kharkiv", "Dnipropetrovsk",
    	    							"Tokyo", "Kanagawa", "Osaka",
    	    							"Kabul", "Kandahar"};
    
    static public Integer[] cityFlags = {R.drawable.usa, R.drawable.usa, R.drawable.usa, R.drawable.usa, R.drawable.usa, R.drawable.argentina,
    								     R.drawable.peru, 
    								     R.drawable.russia, R.drawable.russia, R.drawable.russia, R.drawable.russia,
    								     R.drawable.ukraine, R.drawable.ukraine, R.drawable.ukraine,
    								     R.drawable.japan, R.drawable.japan, R.drawable.japan,
    								     R.drawable.afghanistan, R.drawable.afghanistan}; 	

  	private int id;
	
	public ObjectLocations() {
		this.id = 0;
	}	
	
	/**
	 * The id is not range-checked here; getName, getFlag, getFromLevel and toString throw once it
	 * falls outside the tables.
	 */
	public ObjectLocations(int locationId) {
		this.id = locationId;
	}	

	public int getId() {
		return id;
	}

	public String getName() {
		return cityNames[id];
	}	
	
	public int getFlag() {
		return cityFlags[id];
	}	
	
	public int getFromLevel() {
		return Constants.locationsFromLevel[id];		
	}
	
	public boolean setId(int locationId) {
		this.id = locationId;
		return true;
	}

	@Override
	public String toString(){
		// The value labelled cash is the unlock level read from Constants.locationsFromLevel.
		return "" + cityNames[id] + " [$id:" + id + "]\n" + " [$cash:" + Constants.locationsFromLevel[id] + "]\n";		
	}	
}
