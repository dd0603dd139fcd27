/*
 * Holds the game's static lookup tables: icon and label resource ids for six menu categories, the
 * four list group keys, and the unlock level of every location and item per category.
 * checkFromList and fromUpdate only read these tables and return text. checkFromList audits that
 * each level is used once across all six unlock tables. fromUpdate renders the same six tables
 * back as Java declarations, with every nonzero level raised by a fixed amount.
 */
package org.evlefen.worldofsin;

public class Constants {
	/**
	 * Both arrays list the categories in the same order, so index i pairs an icon with its label.
	 */
	public static Integer[] mainIcons={R.drawable.icn_drugs,R.drawable.icn_weapon,R.drawable.icn_prostitution,R.drawable.icn_buildings,R.drawable.icn_bribes,R.drawable.icn_diamonds};
	public static Integer[] mainIconsName={R.string.menu_drugs,R.string.menu_weapon,R.string.menu_prostitution,R.string.menu_buildings,R.string.menu_bribes,R.string.menu_diamonds};
	
	/**
	 * Group order here sets the group titles in MainExpandableList, and getGroupCount there
	 * returns this length.
	 */
	public static String[] goodsList = {"drugs","weapons","prostitutes","buildings"};
	
	//===levels needed to unlock=====
	//locations from levels
	public static Integer[] locationsFromLevel={0,0,2,3,5,8,13,17,21,30,39,44,47,48,55,63,67,68,69};
	
	//DRUGS
	public static Integer[] drugsFromLevel={0,7,10,16,25,34,54,58,70};
	//weapons
	public static Integer[] weaponsFromLevel={0,1,4,9,12,14,18,20,22,27,29,31,33,37,38,41,45,46,51,56,57,64,65,66,71,72};
	//prostitutes
	public static Integer[] girlsFromLevel={6,11,15,23,59,60,73};
	//buildings
	public static Integer[] buildingsFromLevel={19,24,35,42,50,61,74};
	//bribed
	public static Integer[] bribedFromLevel={26,28,32,36,40,43,49,52,53,62};

	
	/**
	 * Counts, for each level from 0 through 74, how often it appears across all six tables. Any
	 * count other than one is reported, so each level is meant to unlock exactly one thing.
	 */
	public static String checkFromList(){
		String result="";
		// The loop bound is inclusive, so levels 0 through 74 are all checked.
		int levels=74;
		result+="=======CHAECKING FROM LIST=======\n";
		result+="for "+levels+" levels\n";
		for(int i=0;i<=levels;i++){
			int count=0;
			// Each block below adds the occurrences of level i in one table. For example, level 1
			// appears only in weaponsFromLevel, so its total is 1 and nothing is reported.
			for(int u=0;u<locationsFromLevel.length;u++){
				if(locationsFromLevel[u]==i){
					count++;
				}
			}
			
			for(int u=0;u<drugsFromLevel.length;u++){
				if(drugsFromLevel[u]==i){
					count++;
				}
			}
			for(int u=0;u<weaponsFromLevel.length;u++){
				if(weaponsFromLevel[u]==i){
					count++;
				}
			}
			for(int u=0;u<girlsFromLevel.length;u++){
				if(girlsFromLevel[u]==i){
					count++;
				}
			}
			for(int u=0;u<buildingsFromLevel.length;u++){
				if(buildingsFromLevel[u]==i){
					count++;
				}
			}
			for(int u=0;u<bribedFromLevel.length;u++){
				if(bribedFromLevel[u]==i){
					count++;
				}
			}
			
			// A count of zero is reported as well as duplicates, so unused levels show up too.
			if(count!=1){
				result+="error: "+i+" founded "+count+" times\n";
			}
			
		}
		result+="============END CHECK============\n";
		return result;
	}
	
	
	/**
	 * Returns Java source text for all six unlock tables with every nonzero level shifted by
	 * addon. Entries equal to 0 stay 0, so anything available from the start is still available
	 * after the shift. For example, drugsFromLevel {0,7,10,...} becomes "{0,11,14,...}". The
	 * declarations are joined with no line breaks between them.
	 */
	public static String fromUpdate(){
		String result="";
		int addon=4;
		result+="public static Integer[] locationsFromLevel={";
		for(int i=0;i<locationsFromLevel.length;i++){
			
			if(locationsFromLevel[i]==0){
				result+="0";
			}else{
				result+=String.valueOf(locationsFromLevel[i]+addon);
			}
			
			// Writes a comma only between entries, so none follows the last value.
			if(i!=locationsFromLevel.length-1){
				result+=",";
			}
		}
		result+="};";
		
		//DRUGS
		result+="public static Integer[] drugsFromLevel={";
		for(int i=0;i<drugsFromLevel.length;i++){
			
			if(drugsFromLevel[i]==0){
				result+="0";
			}else{
				result+=String.valueOf(drugsFromLevel[i]+addon);
			}
			
			if(i!=drugsFromLevel.length-1){
				result+=",";
			}
		}
		result+="};";
		
		//WEAPONS
		result+="public static Integer[] weaponsFromLevel={";
		for(int i=0;i<weaponsFromLevel.length;i++){
			
			if(weaponsFromLevel[i]==0){
				result+="0";
			}else{
				result+=String.valueOf(weaponsFromLevel[i]+addon);
			}
			
			if(i!=weaponsFromLevel.length-1){
				result+=",";
			}
		}
		result+="};";
		
		//GIRLS
		result+="public static Integer[] girlsFromLevel={";
		for(int i=0;i<girlsFromLevel.length;i++){
			
			if(girlsFromLevel[i]==0){
				result+="0";
			}else{
				result+=String.valueOf(girlsFromLevel[i]+addon);
			}
			
			if(i!=girlsFromLevel.length-1){
				result+=",";
			}
		}
		result+="};";
		
		//BUILDING
		result+="public static Integer[] buildingsFromLevel={";
		for(int i=0;i<buildingsFromLevel.length;i++){
			
			if(buildingsFromLevel[i]==0){
				result+="0";
			}else{
				result+=String.valueOf(buildingsFromLevel[i]+addon);
			}
			
			if(i!=buildingsFromLevel.length-1){
				result+=",";
			}
		}
		result+="};";
		
		//BRIBED
		result+="public static Integer[] bribedFromLevel={";
		for(int i=0;i<bribedFromLevel.length;i++){
			
			if(bribedFromLevel[i]==0){
				result+="0";
			}else{
				result+=String.valueOf(bribedFromLevel[i]+addon);
			}
			
			if(i!=bribedFromLevel.length-1){
				result+=",";
			}
		}
		result+="};";
		
		
		return result;
	}
}
