/*
 * Describes one bribable contact in the game, built from ten-entry parallel tables in which index
 * id selects a person's name, job, portrait, hire price, protection values and buy values. The
 * three-argument constructor copies row id of every table into instance fields and loads the
 * portrait through the Context, so the Context must be non-null and id must lie in 0..9. Getters
 * and setters then work only on those copies, while GetProtStringList and getFromLevel go back to
 * the tables by id. The Context is kept for the string resources that GetProtStringList needs.
 */
package org.evlefen.worldofsin;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ObjectBribed {
	static final String TAG = "ObjectBribed";
	
	/**
	 * All fourteen tables are parallel: entry i of each belongs to the same person. Adding or
	 * reordering a person means editing every table at the same index, or one person's row will
	 * mix values from different people.
	 */
	public static String[] bribedNamesList = {
		"John White",
		"Bob Walker",
		"Voith von Vito",
		"Cerv Antes",
		"Rafael Jay",
		"Max",
		"Mario Weasel",
		"Alex K. ",
		"Allen Young",
		"Aaron Moore",
		};
	
	public static String[] bribedJobList = {
		"policeman",
		"policeman",
		"mama san",
		"weapon dealer",
		"drug dealer",
		"hitman",
		"hitman",
		"lawyer",
		"mafia boss",
		"mayor",
		};	
	
	/**
	 * Drawable resource ids, resolved into a Drawable by the constructor; several people share
	 * R.drawable.unknown.
	 */
	public static Integer[] bribedImageList = {
		R.drawable.unknown,
		R.drawable.unknown,
		R.drawable.voith_von_vito,
		R.drawable.cerv_antes,
		R.drawable.rafael_jay,
		R.drawable.unknown,
		R.drawable.unknown,
		R.drawable.alex_k,
		R.drawable.unknown,
		R.drawable.unknown,
		};	
	
	/**
	 * The tables from here on are private per-instance arrays, unlike the static name, job and
	 * image tables above, though their contents are the same for every instance.
	 */
	private int[] bribedHirePriceList = {
		10000,
		20000,
		30000,
		30000,
		30000,
		80000,
		80000,
		150000,
		300000,
		600000,
		};	
	
	private int[] bribedDrugsProtList = {
		30,
		20,
		0,
		0,
		40,
		0,
		0,
		20,
		20,
		25,
		};	
	
	private int[] bribedWeaponProtList = {
		15,
		40,
		10,
		40,
		0,
		10,
		15,
		20,
		20,
		25,
		};	
	
	private int[] bribedGirlsProtList = {
		0,
		0,
		40,
		0,
		0,
		0,
		0,
		20,
		20,
		25,
		};	
	
	private int[] bribedBuildingsProtList = {
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		40,
		20,
		25,
		};	
	
	private int[] bribedFightProtList = {
		0,
		0,
		0,
		20,
		25,
		40,
		60,
		0,
		10,
		15,
		};	
	
	private int[] bribedFightPowerList = {
		10,
		15,
		0,
		0,
		10,
		40,
		60,
		0,
		10,
		15,
		};	
	private int[] bribedDrugsBuyList = {
		5,
		3,
		0,
		0,
		20,
		0,
		0,
		0,
		20,
		20,
		};	
	
	private int[] bribedWeaponBuyList = {
		5,
		0,
		5,
		20,		
		0,
		10,
		15,
		0,
		20,
		20,
		};	
	private int[] bribedGirlsBuyList = {
		0,
		0,
		40,
		0,
		0,
		0,
		0,
		0,
		20,
		20,
		};
	
	private int[] bribedBuildingsBuyList = {
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		40,
		20,
		20,
		};	
	
	
	private int id;
	private String bribedName;
	private String bribedJob;
	private Drawable bribedImage;
	private int bribedHirePrice;
	/**
	 * The only field not copied from a table; it comes from the constructor's hire argument.
	 */
	private boolean bribedHired;
	private int bribedDrugsProt;
	private int bribedWeaponProt;
	private int bribedGirlsProt;
	private int bribedBuildingsProt;
	private int bribedFightProt;
	private int bribedFightPower;
	private int bribedDrugsBuy;
	private int bribedWeaponBuy;
	private int bribedGirlsBuy;
	private int bribedBuildingsBuy;
	/**
	 * Set only by the three-argument constructor and left null by the no-argument one.
	 */
	private Context context;
	
	/**
	 * Leaves every field at its default (id 0, null name, image and Context) for filling through
	 * setters. GetProtStringList needs a Context, which this constructor never sets.
	 */
	public ObjectBribed() {
		
	}
	
	/**
	 * An id outside 0..9 throws ArrayIndexOutOfBoundsException at the first table read.
	 */
	public ObjectBribed(Context context, int id,boolean hire) {		
		this.context = context;	
		
		this.id = id;
		this.bribedName = ObjectBribed.bribedNamesList[id];
		this.bribedJob =ObjectBribed.bribedJobList[id];		
		// The portrait is loaded once here, so GetBribedImage returns this same Drawable on each
		// call.
		this.bribedImage = context.getResources().getDrawable(ObjectBribed.bribedImageList[id]);
		this.bribedHirePrice = bribedHirePriceList[id];
		this.bribedHired = hire;
	
		this.bribedDrugsProt = bribedDrugsProtList[id];
		this.bribedWeaponProt = bribedWeaponProtList[id];
		this.bribedGirlsProt = bribedGirlsProtList[id];
		this.bribedBuildingsProt = bribedBuildingsProtList[id];
		this.bribedFightProt = bribedFightProtList[id];
		this.bribedFightPower = bribedFightPowerList[id];
		
		this.bribedDrugsBuy = bribedDrugsBuyList[id];
		this.bribedWeaponBuy = bribedWeaponBuyList[id];
		this.bribedGirlsBuy = bribedGirlsBuyList[id];
		this.bribedBuildingsBuy = bribedBuildingsBuyList[id];		
	}
	
	/**
	 * Reads Constants.bribedFromLevel at index id; that table must have an entry for every id used
	 * here.
	 */
	public int getFromLevel(){
		return Constants.bribedFromLevel[id];
	}
	
	/**
	 * Returns bribedName, the same value as GetBribedName; SetDrugName likewise writes bribedName.
	 */
	public String GetDrugName() {
		return bribedName;
	}
	
	public int GetId(){
		return id;
	}
	
	public String GetBribedName(){
		return bribedName;
	}

	public String GetBribedJob(){
		return bribedJob;
	}
	
	public Drawable GetBribedImage(){
		return bribedImage;
	}

	public int GetBribedHirePrice(){
		return bribedHirePrice;
	}

	public boolean GetBribedHired(){
		return bribedHired;
	}

	 public int GetBribedDrugsProt(){
		 return bribedDrugsProt;
	 }
	 
	 public int GetBribedWeaponProt(){
		 return bribedWeaponProt;
	 }
	 
	 public int GetBribedGirlsProt(){
		 return bribedGirlsProt;
	 }
	 
	 public int GetBribedBuildingsProt(){
		 return bribedBuildingsProt;
	 }
	 
	 public int GetBribedFightProt(){
		 return bribedFightProt;
	 }
	 
	 public int GetBribedFightPower(){
		 return bribedFightPower;
	 }

	 public int GetBribedDrugsBuy(){
		 return bribedDrugsBuy;
	 }
	 
	 public int GetBribedWeaponBuy(){
		 return bribedWeaponBuy;
	 }
	 
	 public int GetBribedGirlsBuy(){
		 return bribedGirlsBuy;
	 }
	 
	 public int GetBribedBuildingsBuy(){
		 return bribedBuildingsBuy;
	 }	
	 
	 /**
	  * Builds one line for each non-zero table value for this id, in the fixed order drugs,
	  * weapon, girls and buildings protection, fight protection, fight power, then the four buy
	  * values. Each line is a sign, the number and the resource text, ended by a newline. It reads
	  * the tables rather than the instance fields, so values changed through setters do not show
	  * here. For id 2 the result is four lines: "+10" with the weapon text, "+40" with the girls
	  * text, "-5" with the weapon buy text and "+40" with the girls buy text; a row of all zeros
	  * would give an empty string.
	  */
	 public String GetProtStringList(){
		 String s = "";

		 if(bribedDrugsProtList[id] > 0){
			 s  += "+" + bribedDrugsProtList[id] + context.getResources().getString(R.string.bribed_drugs_prot) + "\n";
		 }
		 
		if(bribedWeaponProtList[id] > 0){
			 s   += "+"+ bribedWeaponProtList[id] + context.getResources().getString(R.string.bribed_weapon_prot)+ "\n";
		 }

		if(bribedGirlsProtList[id] > 0){
			 s += "+" + bribedGirlsProtList[id] + context.getResources().getString(R.string.bribed_girls_prot)+ "\n";
		 }

		if(bribedBuildingsProtList[id] > 0){
			s  += "+" + bribedBuildingsProtList[id] + context.getResources().getString(R.string.bribed_buildings_prot)+ "\n";
		 }


		if(bribedFightProtList[id] > 0){
			s += "+"+ bribedFightProtList[id] + context.getResources().getString(R.string.bribed_fight_prot)+ "\n";
		 }

			if(bribedFightPowerList[id] > 0){
				 s += "+"+  bribedFightPowerList[id] + context.getResources().getString(R.string.bribed_fight_power)+ "\n";
			 }
			
		// The drug and weapon buy values get a "-" prefix, while the girls and buildings buy
		// values below get "+".
		if(bribedDrugsBuyList[id] > 0){
			 s += "-"+ bribedDrugsBuyList[id]+ context.getResources().getString(R.string.bribed_drugs_buy)+ "\n";
		 }

		if(bribedWeaponBuyList[id] > 0){
			 s += "-"+ bribedWeaponBuyList[id]+ context.getResources().getString(R.string.bribed_weapon_buy)+ "\n";
		 }

		if(bribedGirlsBuyList[id] > 0){
			 s += "+" + bribedGirlsBuyList[id] + context.getResources().getString(R.string.bribed_girls_buy)+ "\n";
		 }
		if(bribedBuildingsBuyList[id] > 0){
			 s += "+" + bribedBuildingsBuyList[id] + context.getResources().getString(R.string.bribed_buildings_buy)+ "\n";
		 }


		
		return s;
	 }
	/**
	 * Each setter only overwrites its field and returns true unconditionally; none checks the
	 * range. SetId does not reload the name, job or stats from the tables.
	 */
	public boolean SetDrugName(String dName) {
		 bribedName = dName;
		 return true;
	 }
	 
	 public boolean SetId(int Id){
		 id = Id;
		 return true;
	 }
	 
	public boolean SetBribedName(String Name){
		 bribedName = Name;
		 return true;
	 }

	 public boolean SetBribedJob(String Job){
		 bribedJob =Job;
		 return true;
	 }
	 
	 public boolean SetBribedImage(Drawable img){
		 bribedImage = img;
		 return true;
	 }

	 public boolean SetBribedHirePrice(int n){
		 bribedHirePrice = n;
		 return true;
	 }

	 public boolean SetBribedHired(boolean val){
		 bribedHired = val;
		 return true;
	 }

	  public boolean SetBribedDrugsProt(int n){
		  bribedDrugsProt = n;
		 return true;
	 }
	 
	 public boolean SetBribedWeaponProt(int n){
		 bribedWeaponProt = n;
		 return true;
	 }
	 
	 public boolean SetBribedGirlsProt(int n){
		 bribedGirlsProt = n;
		 return true;
	 }
	 
	 public boolean SetBribedBuildingsProt(int n){
		 bribedBuildingsProt = n;
		 return true;
	 }
	 
	 public boolean SetBribedFightProt(int n){
		 bribedFightProt = n;
		 return true;
	 }
	 
	 public boolean SetBribedFightPower(int n){
		 bribedFightPower = n;
		 return true;
	 }

	 public boolean SetBribedDrugsBuy(int n){
		 bribedDrugsBuy = n;
		 return true;
	 }
	 
	 public boolean SetBribedWeaponBuy(int n){
		 bribedWeaponBuy = n;
		 return true;
	 }
	 
	 public boolean SetBribedGirlsBuy(int n){
		 bribedGirlsBuy = n;
		 return true;
	 }
	 
	 public boolean SetBribedBuildingsBuy(int n){
		 bribedBuildingsBuy = n;
		 return true;
	 }
	 
	 /**
	  * Debug text listing every field except the image and the Context.
	  */
	 public String toString() {
		    return " [$id:" + id +"]" +
		    		" [$name:" + bribedName +"]"+		    		   
		    		" [$job:" + bribedJob +"]"+
		    		" [$hire price:" + bribedHirePrice +"]"+		    		   
		    		" [$hired:" + bribedHired +"]"+
		    		" [$drug prot:" + bribedDrugsProt +"]" +
		    		" [$weapon prot:" + bribedWeaponProt +"]"+		    		   
		    		" [$girls prot:" + bribedGirlsProt +"]"+
		    		" [$building prot:" + bribedBuildingsProt +"]"+		    		   
		    		" [$fight prot:" + bribedFightProt +"]"+
		    		" [$fight power:" + bribedFightPower +"]"+		    		   
		    		" [$drug buy:" + bribedDrugsBuy +"]"+
		    		" [$weapon buy:" + bribedWeaponBuy +"]"+
		    		" [$girls buy:" + bribedGirlsBuy +"]"+
		    		" [$buildings buy:" + bribedBuildingsBuy +"]";

		}
}
