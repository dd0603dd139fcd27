/*
 * Describes weapons: parallel static tables indexed by weapon id hold names, images, power,
 * protection, respect and profit, and an instance holds one weapon's values plus the count owned.
 * The constructor takes every value from its caller, image and price included, and reads none of
 * the static tables. getFromLevel looks up the unlock level by id in Constants.weaponsFromLevel.
 * Setters change only the instance, always return true and notify no one.
 */
package org.evlefen.worldofsin;

import android.graphics.drawable.Drawable;

public class ObjectWeapon {

	/**
	 * Twenty-six names; the image, power, protection, respect and profit tables also have
	 * twenty-six entries each, in the same order. Blank lines group the entries differently in the
	 * names and images, but the indices still line up.
	 */
	static public String[] weaponsNameList = {"Colt 1911", 
											  "Colt 1911 black", 
											  "S&W .44 Magnum", 
											  "S&W .44 Magnum black", 
											  "S&W .44 Magnum hunter", 
											  "Beretta M9", 
											  "Glock 17", 
											  "Mark 23",
		
											  "Colt AR15", 
											  "Colt AR15 w. optics", 
											  "Colt AR15 double barrel", 
											  "Colt AR15 w. grenade launcher", 
											  "AUG Steyr A3", 
											  "AUG Steyr A3 w. grenade launcher", 
											  "H&K MP5 A2", 
											  "H&K MP5 SD3", 
											  "H&K G36", 
											  "L85A1 w. grenade launcher",
		
											  "AK74", 
											  "M249 SAW", 
											  "Banelli M4 short", 
											  "Banelli M4 tactical", 
											  "SPAS 12", 
											  "Remington 700 tactical", 
											  "SVD Dragunov", 
											  "Barrett M82A1"};
	
	static public Integer[] weaponsImagesList = {R.drawable.colt1911, 
												 R.drawable.colt1911_black, 
												 R.drawable.magnum,
												 R.drawable.magnum_black,
												 R.drawable.magnum_hunter,
												 R.drawable.beretta_m9,
												 R.drawable.glock17,
												 R.drawable.mark23,
												 
												 R.drawable.colt_ar15,
												 R.drawable.colt_ar15_optics,
												 R.drawable.colt_ar15_dbarrel,
												 R.drawable.colt_ar15_grenade,
												 R.drawable.aug_steyr,
												 R.drawable.aug_steyr_grenade,
												 R.drawable.hk_mp5_a2,
												 R.drawable.hk_mp5_sd3,
												 
												 R.drawable.hk_g36,
												 R.drawable.l85a1_grenade,
												 R.drawable.ak74,
												 R.drawable.m249_saw,
												 R.drawable.banelli_m4_short,
												 R.drawable.banelli_m4_tactical,
												 R.drawable.spas12,
												 R.drawable.remington700_tactical,
												 
												 R.drawable.svd_dragunov,
												 R.drawable.barett_m82a1};
							
	static public Integer[] weaponsPowerList = 	 
			{10, 15, 20, 10, 25, 25, 20, 15, 
			 25, 25, 40, 45, 50, 60, 25, 30, 
			 60, 55, 40, 65, 75, 85, 80, 90, 85, 100};

	
	/**
	 * Protection never decreases along the index, from 0 up to 100, while power, respect and
	 * profit rise and fall.
	 */
	static public Integer[] weaponsProtList = 	 
		    {0, 0, 4, 8, 12, 16, 22, 30, 
			 32, 36, 40, 45, 50, 60, 62, 62, 
			 68, 74, 80, 82, 84, 88, 90, 92, 92, 100};

	static public Integer[] weaponsRespectList = 	 
	        {10, 20, 34, 52, 38, 65, 22, 30, 
			 32, 36, 40, 45, 20, 60, 62, 62, 
			 68, 74, 60, 82, 84, 88, 40, 75, 60, 100};
	
	static public Integer[] weaponsProfitList = 	 
	        {10, 30, 34, 22, 45, 10, 22, 30, 
			 64, 36, 25, 45, 20, 60, 62, 10,
			 68, 40, 60, 82, 25, 88, 40, 75, 100, 80};

	private int id;
	private String weaponName;
	private int weaponPrice;
	private int weaponOwned;
	private Drawable weaponImage;
	private int weaponProtection;
	private int weaponRespect;
	private int weaponProfit;
	private int weaponPower;
	
	public ObjectWeapon() {
		
	}
	
    /**
     * Many int parameters sit next to each other, so a caller that swaps them still compiles; note
     * that profit comes before power here.
     */
    public ObjectWeapon(Drawable weaponImage, int weaponId, String weaponName, int weaponPrice, int weaponOwned, int weaponProtection, 
    					int weaponRespect, int weaponProfit, int weaponPower) {
    	
    	this.id = weaponId;    	
    	this.weaponName = weaponName;
    	this.weaponPrice = weaponPrice;
    	this.weaponOwned = weaponOwned;
    	this.weaponImage = weaponImage;
    	this.weaponProtection = weaponProtection;
    	this.weaponRespect = weaponRespect;
    	this.weaponProfit = weaponProfit;
    	this.weaponPower = weaponPower;
    }
    
	/**
	 * Needs an id within the bounds of Constants.weaponsFromLevel, or it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getFromLevel() {
		return Constants.weaponsFromLevel[id];		
	}    
    
	public String GetWeaponName() {
		return this.weaponName;
	}

	public int GetWeaponPrice() {
		return this.weaponPrice;
	}
	
	/**
	 * ObjectOwnedList includes a weapon only when this count is above zero.
	 */
	public int GetWeaponOwned() {
		return this.weaponOwned;
	}

	public Drawable GetWeaponImage() {
		return this.weaponImage;
	}
	
	public int GetWeaponProtection() {
		return this.weaponProtection;
	}	

	public int GetWeaponRespect() {
		return this.weaponRespect;
	}	

	public int GetWeaponProfit() {
		return this.weaponProfit;
	}	

	public int GetWeaponPower() {
		return this.weaponPower;
	}

	public int GetId(){
		return this.id;
	}	
	
	public boolean SetWeaponName(String weaponName) {
		this.weaponName = weaponName;
		return true;
	}
	
	public boolean SetWeaponPrice(int weaponPrice) {
		this.weaponPrice = weaponPrice;
		return true;
	}
	
	public boolean SetWeaponOwned(int weaponOwned) {
		this.weaponOwned = weaponOwned;
		return true;
	}

	public boolean SetWeaponImage(Drawable weaponImage) {
		this.weaponImage = weaponImage;
		return true;
	}		

	public boolean SetWeaponProtection(int weaponProtection) {
		this.weaponProtection = weaponProtection;
		return true;
	}		

	public boolean SetWeaponRespect(int weaponRespect) {
		this.weaponRespect = weaponRespect;
		return true;
	}	

	public boolean SetWeaponProfit(int weaponProfit) {
		this.weaponProfit = weaponProfit;
		return true;
	}			
	
	public boolean SetWeaponPower(int weaponPower) {
		this.weaponPower = weaponPower;
		return true;
	}			

	/**
	 * Prints power before profit, the reverse of the constructor's order, and leaves out the
	 * image.
	 */
	@Override
	public String toString(){
		return "" + id + ". " 
					+ weaponName 
					+ " [$price:" + weaponPrice + "]" 
					+ " [$owned:" + weaponOwned + "]" 
					+ " [$protection:" + weaponProtection + "]"
					+ " [$respect:" + weaponRespect + "]"
					+ " [$power:" + weaponPower + "]"					
					+ " [$profit:" + weaponProfit + "]";					
	}
}
