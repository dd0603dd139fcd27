/*
 * Holds one ObjectLocations per city name and a travel-price table indexed by city id.
 * calculateFromToPrice reads the current city and the weighted weapons and drugs scores from
 * MainActivity, so those must be loaded before it runs. getFromToPrice then returns the cached
 * price for a target city.
 */
package org.evlefen.worldofsin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Observable;

public class ObjectAllLocations extends Observable {

	private static final String TAG = "AllLocations";

	/**
	 * Country group for each city id. Cities that share a value add no country-distance cost.
	 */
	public static Integer[] countryList = {0,0,0,0,0,0,1,2,3,3,3,3,4,4,4,5,5,5,6,6};

	/**
	 * Stays all zero until calculateFromToPrice runs.
	 */
	private double[] travelPrices = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 }; 

	ArrayList<ObjectLocations> locationsArray = new ArrayList<ObjectLocations>();

	public ObjectAllLocations(Context context) {

		for (int i = 0; i < ObjectLocations.cityNames.length; i++) {			
			locationsArray.add(new ObjectLocations(
					i
					));	
		}

	}

	public ObjectLocations get(int index){
		return this.locationsArray.get(index);
	}
	public ArrayList<ObjectLocations> getList(){
		return this.locationsArray;
	}
	public String toString(){
		String res = "LocationsList:\n";
		for(int i=0;i<this.locationsArray.size();i++ ){
			res += this.locationsArray.get(i).toString() + "\n";
		}
		return res;
	}	
	public double getFromToPrice(int id){
		return this.travelPrices[id];
	}	
	public void calculateFromToPrice() {
		int cityCur = MainActivity.playerData.getCity(); 
		double owned = MainActivity.allWeapons.getOwned() + MainActivity.allDrugs.getOwned(); 

		// Together the two loops fill every index. The current city is computed in both loops and
		// always costs 0.
		for (int i = cityCur; i >= 0; i--) {
			travelPrices[i] = this.fromToPrice( cityCur, i, owned );
		}
		for (int i = cityCur; i < travelPrices.length; i++) {
			travelPrices[i] = fromToPrice( cityCur, i, owned );
		}
	}	
	public double fromToPrice(int from, int to, double owned){

		// Example: from city 0 to city 6, countries 0 and 1 give 2000 and the city gap of 6 gives
		// 600. With an owned score of 10, mul*owned is 0.5, so the price is 1300.
		int distanceMul = Math.abs( countryList[from] - countryList[to] );
		long distance1 = distanceMul * 2000;

		distanceMul = Math.abs( from - to );
		long distance2 = distanceMul * 100;

		double mul = .05;
		// The cast to long drops the fraction before floor, so floor changes nothing for positive
		// sums.
		return Math.floor( (long) ((distance1 + distance2)*(mul*owned)) );
	}

}
