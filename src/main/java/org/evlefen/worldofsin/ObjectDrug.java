/*
 * Holds one drug type for display and trading: its name, image, owned amount, profit, power,
 * danger and price. Unlike the other objects here, the full constructor takes every value from the
 * caller instead of reading the static tables. The tables are therefore read by id only in
 * getFromLevel and GetDrugProfit. The static tables are nine-entry parallel arrays, with entry i
 * of each describing the same drug.
 */
package org.evlefen.worldofsin;

import android.graphics.drawable.Drawable;
import android.util.Log;

public class ObjectDrug{
	 static final String TAG ="ObjectDrug";

    public static String[] drugList   = {
		  "Acid",
		  "Ecstasy",
		  "Speed",
		  "Weed",
		  "Shrooms",
		  "Hash",
		  "Opium",
		  "Heroin",
		  "Cocaine"
		  };	

    public static Integer[] drugImagesList  = {
		  R.drawable.acid,
		  R.drawable.ecstasy,
		  R.drawable.speed,
		  R.drawable.weed,
		  R.drawable.shrooms,
		  R.drawable.hash,
		  R.drawable.opium,
		  R.drawable.heroine,
		  R.drawable.cocaine
		  };	
    
    public static Integer[] drugPowerList   = {
    	 10,
			 20,
			 30,
			 50,
			 60,
			 75,
			 90,
			 95,
			 100
			  };	
    
    public static Integer[] drugDangerList  = {
			 10,
			 30,
			 30,
			 50,
			 30,
			 75,
			 90,
			 60,
			 100
			  };	
  
    
    public static Integer[] drugProfitList   = {
    	 67,
			 119,
			 133,
			 100,
			 67,
			 67,
			 67,
			 57,
			 77
			  };	
    
    private int id;
    private String drugName;
    private Drawable drugImage;
    private int drugOwned;
    private int drugProfit;
    private int drugPower;
    private int drugDanger;
	private int drugPrice;

    public ObjectDrug() { 
        
    }
    
    /**
     * Nothing ties id to the tables here; callers must pass an id in 0..8 if getFromLevel or
     * GetDrugProfit will be called.
     */
    public ObjectDrug(String drugName, int id, Drawable drugImage,int drugOwned,int drugProfit,int drugPower, int drugDanger,int price) {
        this.id = id;
        this.drugName = drugName;
        this.drugImage = drugImage;
        this.drugOwned = drugOwned;
        this.drugProfit = drugProfit;
        this.drugPower = drugPower;
        this.drugDanger = drugDanger;
        this.drugPrice = price;
    }



    public int getFromLevel(){
    	return Constants.drugsFromLevel[id];
    }
    public String GetDrugName() {
        return drugName;
     }
    public Drawable GetDrugImage() {
		return drugImage;
    }
    public int GetDrugOwned() {
		return drugOwned;
    }  
    // Profit as a percentage of the highest listed profit (133)
    public int GetDrugProfit() {
    	// Reads drugProfitList at index id and ignores the drugProfit field set through the
    	// constructor or SetDrugProfit. The final cast truncates: 67 gives 67/133*100 = 50.37,
    	// returned as 50; 119 gives 89; 133 gives 100.
    	double drugProfit = drugProfitList[id];
    	// Each intermediate step is written to the debug log under TAG.
    	Log.d(TAG,"abla: " + drugProfit);
    	drugProfit = drugProfit / 133.0;
    	Log.d(TAG,"abla: " + drugProfit);
    	 drugProfit = drugProfit * 100;
       
    	 Log.d(TAG,"abla: " + drugProfit);
    	 return (int)drugProfit;
    }  
    public int GetDrugPower() {
    	return drugPower;
    }    
    public int GetDrugDanger() {
    	return drugDanger;
    }
    public int GetDrugPrice() {
    	return drugPrice;
    }
    
    public int GetId() {
    	return id;
    }      

	public boolean SetDrugName(String drugN) {
        drugName = drugN;
        return true;
     }
	public boolean SetDrugImage(Drawable drugIm) {
        drugImage = drugIm;
        return true;
     }	
	public boolean SetDrugOwned(int drugOwn) {
        drugOwned = drugOwn;
        return true;
     }	
	/**
	 * Changes only the field that toString prints, not the value GetDrugProfit returns.
	 */
	public boolean SetDrugProfit(int drugProf) {
        drugProfit = drugProf;
        return true;
     }	
	
	public boolean SetDrugPower(int drugPow) {
        drugPower = drugPow;
        return true;
     }	

	public boolean SetDrugDanger(int drugDang) {
        drugDanger = drugDang;
        return true;
     }   
	
	public boolean SetDrugPrice(int price) {
        drugPrice = price;
        return true;
     }

	public String toString() {
	    // Shows the raw drugProfit field, not the scaled value from GetDrugProfit.
	    return id+". "+drugName +" [$profit:" + drugProfit +"]" +" [$power" + drugPower +"]"+" [$danger:" + drugDanger +"]"+ " [$owned:" + drugOwned+"]"+" [$price:" + drugPrice+"]" ;
	}


}
