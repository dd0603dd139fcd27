/*
 * Describes one property the player can own, built from seven-entry parallel tables indexed by id
 * that give its name, image, price, income, income interval and risk. The four-argument
 * constructor copies row id into fields and takes the owned and collect values from the caller.
 * Getters and setters then act on those copies, and GetIntervalString turns the interval into
 * text.
 */
package org.evlefen.worldofsin;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ObjectBuildings {

	private static final String TAG = "ObjectBuildings";
	/**
	 * Entry i of every table below belongs to the same building, so edits must keep all six tables
	 * aligned and of equal length.
	 */
	public static String[] buildingsList = {
		"small apartment",
		"toy factory",
		"drug factory",
		"whorehouse",
		"pub \"Archives\"",
		"pub \"Sailor\"",
		"casino Royale"
		
	};	

	public static int[] buildingsImageList = {
		R.drawable.building_2,
		R.drawable.building_2,
		R.drawable.building_2,
		R.drawable.building_2,
		R.drawable.building_1,
		R.drawable.building_1,
		R.drawable.building_2	
		
	};
		
	
	 public static int[] priceList = {
		 5000,
		 10000,
		 30000,
		 30000,
		 50000,
		 50000,
		 1000000
	 };

	 public static int[] incomeList = {
		 300,
		 600,
		 2000,
		 2000,
		 3500,
		 3500,
		 60000
	 };

	 public static int[] incomeIntervalList = {
		 5,
		 10,
		 30,
		 25,
		 120,
		 100,
		 140
		};

	 public static int[] riskList = {
		 100,
		 80,
		 60,
		 60,
		 40,
		 40,
		 20
		};
		
	 private int id;
	 private String name;
	 private int price;
	 private int income;
	 private int incomeInterval;
	 private int owned;	
	 private int risk;
	 private int collect;
	 private Drawable image;
	 
	 public ObjectBuildings(){}
   
	 /**
	  * An id outside 0..6 throws ArrayIndexOutOfBoundsException, starting with the image lookup.
	  * Owned and Collect are stored as given, with no check.
	  */
	 public ObjectBuildings(Context context,int id,int Owned,int Collect) {
		 image = context.getResources().getDrawable(buildingsImageList[id]);
		 this.id = id;
		 name = buildingsList[id];
		 price = priceList[id];
		 income = incomeList[id];
		 incomeInterval = incomeIntervalList[id];
		 owned = Owned;	
		 risk = riskList[id];
		 collect = Collect;
	 }

		/**
		 * Reads Constants.buildingsFromLevel at index id, which must cover every building id.
		 */
		public int getFromLevel(){
			return Constants.buildingsFromLevel[id];
		}
	 public int GetId() {
		 return id;
	 }

	 public String GetName() {
		 return name;
	 }

	 public int GetPrice() {
		 return price;

	 }

	 public int GetIncome() {
		 return income;
	 }

	 public int GetIncomeInterval() {
		 return incomeInterval;
	 }

	 public int GetOwned() {
		 return owned;
	 }

	 public int GetRisk() {
		 return risk;
		 }

	 public int GetCollect() {
		 return collect;
	 }
	 
	 public Drawable GetImage() {
		 return image;
	 }

	 // Formats the income interval (in minutes) as "Xh Ym"
	 public String GetIntervalString() {

		 // Splits the interval by repeated subtraction of 60. For example, 140 gives h=2 and m=20,
		 // so "2h 20m"; 120 gives "2h " with a trailing space; 30 gives "30m"; 0 or a negative
		 // interval gives an empty string.
		 int m = incomeInterval;
		 int h = 0;
		 while(m>=60){
			 h++;	
			 m=m-60;
		 }
		 String s="";
		 if(h>0) s+=String.valueOf(h)+"h ";
		 if(m>0) s+=String.valueOf(m)+"m";
		 return s;		
		 
		 
	 }


	 /**
	  * Setters only overwrite a field and always return true; SetId does not reload the other
	  * values from the tables.
	  */
	 public boolean SetId(int id) {
		 this.id = id;
		 return true;
	 }

	 public boolean SetName(String name) {
		 this.name = name;
		 return true;
	 }

	 public boolean SetPrice(int price) {
		 this.price = price;
		 return true;

	 }

	 public boolean SetIncome(int income) {
		 this.income = income;
		 return true;
	 }

	 public boolean SetIncomeInterval(int incomeInterval) {
		 this.incomeInterval = incomeInterval;
		 return true;
	}

	 public boolean SetOwned(int owned) {
		 this.owned = owned;
		 return true;
	 }

	 public boolean SetCollect(int collect) {
		 this.collect = collect;
		 return true;
	 }
	 
	 public boolean SetRisk(int risk) {
		 this.risk = risk;
		 return true;
		 }

	 public boolean SetImage(Drawable image) {
		 this.image = image;
		 return true;
	 }
	 
	public String toString() {
	    // Leaves out risk, collect and the image.
	    return "[$id:" + id +"]" +" [$name:" + name +"]"+ " [$price:" + price +"]" + " [$income:" + income +"]"+" [$income interval:" + incomeInterval +"]" + " [$owned:" + owned +"]";
	}
}
