/*
 * Holds a fixed catalogue of girls as parallel static arrays indexed by girl id, and instances
 * that copy one id's row into fields. The Context constructor reads the image, name, age, hire
 * price, income range, risk and income interval for the given id, while the caller supplies
 * beauty, hired state and the collect value. Getters and setters only read and write the instance;
 * setters always return true and notify no one. toString gives a one-line debug summary of every
 * field except age and image.
 */
package org.evlefen.worldofsin;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ObjectGirls {

	/**
	 * Every static array here has seven entries, and index i describes the same girl in each, so
	 * adding a girl means extending all of them together, and Constants.girlsFromLevel as well,
	 * which getFromLevel reads by the same id.
	 */
	static public String[] girlsList = {"Natasha", "Elie", "Sasha", "Gina", "Gloria", "Natalie", "miss Bibi"};
	/**
	 * Resource names do not follow the index: id 4 uses girl_7 and id 6 uses girl_5.
	 */
	static public Integer[] girlsImages = {R.drawable.girl_1, R.drawable.girl_2, R.drawable.girl_3, R.drawable.girl_4, R.drawable.girl_7, R.drawable.girl_6, R.drawable.girl_5};
	static public int[] girlsAge = {24, 23, 24, 22, 20, 21, 19}; 
	static public int[] girlsHirePrice = {1000, 3000, 10000, 30000, 90000, 200000, 500000}; 
	static public int[] girlsMinDailyIncome = {30, 100, 500, 1000, 3500, 8000, 20000}; 
	static public int[] girlsBeautyAdd = {70, 300, 400, 2000, 3500, 11000, 12000}; 
	static public int[] girlsRisk = {100, 85, 70, 60, 40, 25, 15}; 
	static public int[] girlsBeauty = {15, 25, 35, 50, 80, 100, 100}; 
	static public int[] incomeIntervalList = {5, 10, 30, 25, 120, 100, 140};
	
	private int id;
	private String name;
	private int age;
	private int hirePrice;
	private int minDailyIncome;
	private int maxDailyIncome;	
	private int risk;
	private int beauty;
	private boolean hired;
	private Drawable image;
	private long collect;
	private int incomeInterval;
	
	public ObjectGirls() {
		
	}
	
    /**
     * girlId must lie in 0..6, or the first array lookup throws ArrayIndexOutOfBoundsException;
     * beauty is taken from the argument, not from girlsBeauty.
     */
    public ObjectGirls(Context context, int girlId, int beauty, boolean hired, int collect) {
    	
    	id = girlId;
    	image = context.getResources().getDrawable(ObjectGirls.girlsImages[girlId]); 
    	name = ObjectGirls.girlsList[girlId];
    	age = ObjectGirls.girlsAge[girlId];
    	hirePrice = ObjectGirls.girlsHirePrice[girlId];
    	minDailyIncome = ObjectGirls.girlsMinDailyIncome[girlId];
    	// The top of the income range is the minimum plus a per-girl bonus; for id 2 that is 500 +
    	// 400 = 900.
    	maxDailyIncome = minDailyIncome + ObjectGirls.girlsBeautyAdd[girlId]; 
    	risk = ObjectGirls.girlsRisk[girlId];
    	this.beauty = beauty;
    	this.hired = hired;
    	// The int argument widens into the long field.
    	this.collect = collect;
    	incomeInterval = incomeIntervalList[girlId];
    }
    
	/**
	 * Looks up the unlock level in a table kept outside this class, using the same id as the
	 * arrays above.
	 */
	public int getFromLevel() {
		return Constants.girlsFromLevel[id];
	}

	public int getId() {
		return id;
	}
	public int GetAge() {
		return age;
	}

	public String GetName() {
		return this.name;
	}

	public int GetHirePrice(){
		return this.hirePrice;
	}
	
	public int GetMinDailyIncome(){
		return this.minDailyIncome;
	}

	public int GetMaxDailyIncome(){
		return this.maxDailyIncome;
	}

	public int GetRisk(){
		return this.risk;
	}

	public int GetBeauty(){
		return this.beauty;
	}

	public boolean GetHired(){
		return this.hired;
	}

	public Drawable GetImage(){
		return this.image;
	}
	
	public long GetCollect(){
		return this.collect;
	}
	
	public int GetIncomeInterval() {
		return this.incomeInterval;
	}	
	
	
	/**
	 * Setters change only this instance; the static tables and any other instance built from the
	 * same id keep their values.
	 */
	public boolean SetAge(int age) {
		this.age = age;
		return true;
	}

	public boolean SetName(String name) {
		this.name = name;
		return true;
	}

	public boolean SetHirePrice(int hirePrice){
		this.hirePrice = hirePrice;
		return true;
	}
	
	public boolean SetMinDailyIncome(int MinDailyIncome){
		this.minDailyIncome = MinDailyIncome;
		return true;
	}

	public boolean SetMaxDailyIncome(int MaxDailyIncome){
		this.maxDailyIncome = MaxDailyIncome;
		return true;
	}

	public boolean SetRisk(int risk){
		this.risk = risk;
		return true;
	}

	public boolean SetBeauty(int beauty){
		this.beauty = beauty;
		return true;
	}

	public boolean SetHired(boolean hired){
		this.hired = hired;
		return true;
	}

	public boolean SetImage(Drawable image){
		this.image = image;
		return true;
	}
	
	public boolean SetCollect(long collect){
		this.collect = collect;
		return true;
	}
	
	public boolean SetIncomeInterval(int interval) {
		this.incomeInterval = interval;
		return true;
	}	

	@Override
	public String toString(){
		return "" + id + ". " 
					+ name 
					+ " [$hire price:" + hirePrice + "]" 
					+ " [$min daily income:" + minDailyIncome + "]" 
					+ " [$max daily income" + maxDailyIncome + "]"
					+ " [$risk" + risk + "]"
					+ " [$beauty" + beauty + "]"					
					+ " [$collect" + collect + "]"					
					+ " [$interval" + incomeInterval + "]"						
					+ " [$hired"+ hired + "]";				
	}

}
