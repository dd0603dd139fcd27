/*
 * Builds per-category lists of what the player holds at construction time: buildings, weapons and
 * drugs whose owned count is above zero, and girls flagged as hired. Each loop walks its type's
 * static name table by index and asks the matching all-collection for the same index, so each
 * collection must hold at least as many entries as that table. The lists are filled only once,
 * here, and later ownership changes do not show up in them.
 */
package org.evlefen.worldofsin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Observable;

public class ObjectOwnedList extends Observable {

	private static final String TAG = "OwnedList";

	public ArrayList<ObjectBuildings> buildingsArray;	
	public ArrayList<ObjectGirls> girlsArray;
	public ArrayList<ObjectDrug> drugsArray;
	public ArrayList<ObjectWeapon> weaponsArray;	
	
	public ObjectOwnedList(Context fromContext, ObjectAllBuildings allBuildings, ObjectAllDrugs allDrugs, ObjectAllWeapons allWeapons, ObjectAllGirls allGirls) {

		int i;

		buildingsArray = new ArrayList<ObjectBuildings>();				
		for (i=0; i<ObjectBuildings.buildingsList.length; i++) {
			if (allBuildings.get(i).GetOwned() > 0) {
				buildingsArray.add(allBuildings.get(i));
			}
		}
		
		weaponsArray = new ArrayList<ObjectWeapon>();
		for (i=0; i<ObjectWeapon.weaponsNameList.length; i++) {
			if (allWeapons.get(i).GetWeaponOwned() > 0) {
				weaponsArray.add(allWeapons.get(i));
			}
		}
			
		drugsArray = new ArrayList<ObjectDrug>();		
		for (i=0; i<ObjectDrug.drugList.length; i++) {
			if (allDrugs.get(i).GetDrugOwned() > 0) {
				drugsArray.add(allDrugs.get(i));
			}
		}		
		
		girlsArray = new ArrayList<ObjectGirls>();
		for (i=0; i<ObjectGirls.girlsList.length; i++) {
			if (allGirls.get(i).GetHired() == true) {
				girlsArray.add(allGirls.get(i));
			}
		}
		
	}
}
