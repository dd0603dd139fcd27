/*
 * Feeds an ExpandableListView with one group per key in Constants.goodsList, whose children come
 * from the matching array in ObjectOwnedList. Each non-empty group gets one extra closing row
 * after its items. getChildView picks a row style by group and reuses rows through a ViewHolder
 * stored in the view tag, while getGroupView restyles each header by whether it is open. A child
 * click sends a request through MainActivity.gc, gated by the owned count or by
 * MainActivity.playerData reporting the item ready to collect. The constructor sets the static
 * dipScale that dipsToPixels and pixelsToDips rely on.
 */
package org.evlefen.worldofsin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

public class MainExpandableList extends BaseExpandableListAdapter {
	public Context mainContext;
	ObjectOwnedList ownedList;
	ExpandableListView lista;
	/**
	 * Static, so it is shared by every instance and the static helpers. It stays 0 until an
	 * adapter is constructed, and until then dipsToPixels returns 0.
	 */
	public static float dipScale;
	Typeface font;
	Typeface font2;
	Typeface font3;
	
	int lastExpandedGroupPosition;
	final String TAG = "EvlefenExpandableList";
	/**
	 * Field initializers run before this body, so itemClick and onGroupExp are already set when
	 * they are registered here.
	 */
	public MainExpandableList(Context context,ObjectOwnedList ol,ExpandableListView objList) {
		mainContext=context;
		ownedList=ol;
		lista = objList;
		lista.setOnChildClickListener(itemClick);
		lista.setOnGroupExpandListener(onGroupExp);
		
		// A transparent cache hint stops rows from being drawn over a solid color while the list
		// scrolls.
		lista.setCacheColorHint(Color.TRANSPARENT);
		font = Typeface.createFromAsset(context.getAssets(), "Dafxter.ttf");
		font2=Typeface.createFromAsset(context.getAssets(), "straight.ttf");
		font3=Typeface.createFromAsset(context.getAssets(), "straightb.ttf");
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		 dipScale = metrics.density;

	}
	

	
	
    /**
     * Returns the catalog entry for childPosition from the static per-category arrays, not the
     * owned item at that position in ownedList.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
  	
  	ArrayList<String> tmp_list = new ArrayList<String>();

  

   Object o=null;
    
 	   switch(groupPosition){
 	   case 0:
  			o=ObjectDrug.drugList[childPosition];
  				break;
 	   case 1:
  			o=ObjectWeapon.weaponsNameList[childPosition];
  				break;
 	   case 2:
  			o=ObjectGirls.girlsList[childPosition];
  				break;
 	   case 3:
  			 o=ObjectBuildings.buildingsList[childPosition];
  				break;
 	   case 4:
 			 o=ObjectBribed.bribedNamesList[childPosition];
 				break;
    		default:
    		o=tmp_list.get(childPosition);
    		break;
    		}
    	
  		return o;
  	  }

  
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    /**
     * Android requires every value from getChildType to be below this count; four groups give
     * types 0 to 3 against a count of 5.
     */
    @Override 
    public int getChildTypeCount(){
    	return Constants.goodsList.length+1;
    }
    
    @Override
    public int getChildType(int groupPosition,int childPosition){
    	
    	return groupPosition;
    	
    	
    }

    /**
     * Caches the row's subviews in the view tag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder{
    	TextView itemName;
    	TextView itemPosition;
    	ImageView itemImage;
    	TextView itemOwned;
    	TextView itemCollect;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

    // A new holder is used only when a row is inflated; a reused row replaces it with the holder
    // from its tag.
    ViewHolder holder=new ViewHolder();
    View row=View.inflate(mainContext,R.layout.child_row_expandable,null);

    // the last child is the closing row of the group
    if(childPosition==getChildrenCount(groupPosition)-1){
    	// The closing row is inflated fresh each time and never tagged. If it comes back as
    	// convertView, the getTag()==null checks below inflate a normal row instead of reusing it.
    	View endRow = View.inflate(mainContext,R.layout.child_row_ending,null);
    	endRow.setPadding(0,0,0,0);
    	row=endRow;
    	
    }else{
    switch(getChildType(groupPosition, childPosition)){
    case 0:
    
    	// Each case reads the owned item by childPosition, which is valid only because the closing
    	// row was handled above.
    	Drawable drugImage = ownedList.drugsArray.get(childPosition).GetDrugImage();
    	
      // A null tag marks a missing row or a closing row, and either needs a fresh normal row.
      if (convertView==null || convertView.getTag()==null) {
    	  	convertView = View.inflate(mainContext,R.layout.child_row_expandable,null);
      		holder.itemName = (TextView) convertView.findViewById(R.id.grp_child);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.weaponImage);
            holder.itemName.setTypeface(font2);
            holder.itemOwned = (TextView) convertView.findViewById(R.id.ownedCountText);
            holder.itemCollect = (TextView) convertView.findViewById(R.id.useText);
            convertView.setTag(holder);
      } else {
            holder = (ViewHolder) convertView.getTag();
      }

      holder.itemName.setText(ownedList.drugsArray.get(childPosition).GetDrugName());
      holder.itemName.setTypeface(font2);
      holder.itemImage.setImageDrawable(drugImage);
      
      holder.itemOwned.setText(String.valueOf(ownedList.drugsArray.get(childPosition).GetDrugOwned()));
      holder.itemOwned.setTypeface(font3);
      
      holder.itemCollect.setText(mainContext.getResources().getString(R.string.use_text));
      holder.itemCollect.setTypeface(font2);
    	break;   	
     
    case 1:
    	Drawable weaponImage = ownedList.weaponsArray.get(childPosition).GetWeaponImage();
    	
        if (convertView==null || convertView.getTag()==null) {
      	  	convertView = View.inflate(mainContext,R.layout.child_row_expandable,null);
        		holder.itemName = (TextView) convertView.findViewById(R.id.grp_child);
              holder.itemImage = (ImageView) convertView.findViewById(R.id.weaponImage);
              holder.itemOwned = (TextView) convertView.findViewById(R.id.ownedCountText);
              holder.itemCollect = (TextView) convertView.findViewById(R.id.useText);
              holder.itemName.setTypeface(font2);
              convertView.setTag(holder);
        } else {
              holder = (ViewHolder) convertView.getTag();
        }

        holder.itemName.setText(ownedList.weaponsArray.get(childPosition).GetWeaponName());
        holder.itemName.setTypeface(font2);
        holder.itemOwned.setText(String.valueOf(ownedList.weaponsArray.get(childPosition).GetWeaponOwned()));
        holder.itemOwned.setTypeface(font3);
        
        holder.itemCollect.setText(mainContext.getResources().getString(R.string.use_text));
        holder.itemCollect.setTypeface(font2);
        holder.itemImage.setImageDrawable(weaponImage);
      	break;
    case 2:
    	Drawable profileImage = ownedList.girlsArray.get(childPosition).GetImage();
        if (convertView==null || convertView.getTag()==null) {
      	  	convertView = View.inflate(mainContext,R.layout.child_row_expandable,null);
        	holder.itemName = (TextView) convertView.findViewById(R.id.grp_child);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.weaponImage);
            holder.itemName.setTypeface(font2);
            // Tagging before the remaining lookups is fine, because the tag holds this same holder
            // object, which is filled in just after.
            convertView.setTag(holder);
            holder.itemOwned = (TextView) convertView.findViewById(R.id.ownedCountText);
            holder.itemCollect = (TextView) convertView.findViewById(R.id.useText);
        
        } else {
              holder = (ViewHolder) convertView.getTag();
        }

        holder.itemName.setText(ownedList.girlsArray.get(childPosition).GetName());
        holder.itemName.setTypeface(font2);
        holder.itemImage.setImageDrawable(profileImage);
        
        //TIME TO COLLECT
        Log.d(TAG,"col "+ownedList.girlsArray.get(childPosition).GetCollect());
        // The collect label shows only when playerData.getTimeTo turns the item's collect value
        // into the exact text "collect"; otherwise it is removed from the layout.
        if(MainActivity.playerData.getTimeTo(ownedList.girlsArray.get(childPosition).GetCollect()).contentEquals("collect")){
        	holder.itemCollect.setVisibility(View.VISIBLE);
        }else{
        	holder.itemCollect.setVisibility(View.GONE);
        }
        
        holder.itemCollect.setText(mainContext.getResources().getString(R.string.col_text));
        holder.itemCollect.setTypeface(font2);
        // These items have no owned count, so the text is cleared rather than left over from a
        // recycled row.
        holder.itemOwned.setText("");
        
      	break;
      	
    case 3:
    	Drawable buildingImage = ownedList.buildingsArray.get(childPosition).GetImage();
        if (convertView==null || convertView.getTag()==null) {
      	  	convertView = View.inflate(mainContext,R.layout.child_row_expandable,null);
        	holder.itemName = (TextView) convertView.findViewById(R.id.grp_child);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.weaponImage);
            holder.itemName.setTypeface(font2);
            convertView.setTag(holder);
            holder.itemOwned = (TextView) convertView.findViewById(R.id.ownedCountText);
            holder.itemCollect = (TextView) convertView.findViewById(R.id.useText);
        
        } else {
              holder = (ViewHolder) convertView.getTag();
        }

        holder.itemName.setText(ownedList.buildingsArray.get(childPosition).GetName());
        holder.itemName.setTypeface(font2);
        holder.itemImage.setImageDrawable(buildingImage);
        
        //TIME TO COLLECT
        if(MainActivity.playerData.getTimeTo(ownedList.buildingsArray.get(childPosition).GetCollect()).contentEquals("collect")){
        	holder.itemCollect.setVisibility(View.VISIBLE);
        }else{
        	holder.itemCollect.setVisibility(View.GONE);
        }
        
        holder.itemCollect.setText(mainContext.getResources().getString(R.string.col_text));
        holder.itemCollect.setTypeface(font2);
        holder.itemOwned.setText("");
      	break;

        }
    row=convertView;
    }
    return row;
      
    }
    @Override
    public Object getGroup(int groupPosition) {
    	
    	// The key string is also used directly as the header text in getGroupView.
    	return Constants.goodsList[groupPosition];
    }
    @Override public int getGroupCount() {
    	return Constants.goodsList.length;
    }
    /**
     * Adds one closing row to any non-empty group. For example, 3 owned drugs give 4 children with
     * the closing row at index 3, while an empty group gives 0 and shows nothing. Positions above
     * 3 fall back to the buildings count.
     */
    @Override public int getChildrenCount(int groupPosition) {
    	int tot=0;
    	
    	switch(groupPosition){
    	case 0:tot=ownedList.drugsArray.size(); break;
    	case 1:tot=ownedList.weaponsArray.size();break;
    	case 2:tot=ownedList.girlsArray.size();break;
    	case 3:tot=ownedList.buildingsArray.size();break;
    	default:tot=ownedList.buildingsArray.size();break;
    	}
    	
    	// one extra row closes a non-empty group
    	if(tot>0){
    		tot++;
    	}
    	return tot; }
    @Override public long getGroupId(int groupPosition) { return groupPosition;
    }
    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
    
      View groupRow;
      
      int img=R.drawable.list_icn_drugs;
      groupRow = View.inflate(mainContext,R.layout.group_row,null);
      LinearLayout ll = (LinearLayout) groupRow.findViewById(R.id.groupLayout);
      
      switch(groupPosition){
    	case 0:
    				img=R.drawable.list_icn_drugs;
    				// An empty group is drawn as closed even when the list reports it expanded, so
    				// it never looks open with nothing beneath it.
    				if(ownedList.drugsArray.isEmpty()){
    					isExpanded=false;
    				}
    		break;
    	case 1:
    			img=R.drawable.list_icn_weapons;
    			if(ownedList.weaponsArray.isEmpty()){
    				isExpanded=false;
    			}
    		break;
    	case 2:
    			img=R.drawable.list_icn_prostitutes;
    			if(ownedList.girlsArray.isEmpty()){
    				isExpanded=false;
    			}
    		break;
    	case 3:
    			img=R.drawable.list_icn_buildings;
    			if(ownedList.buildingsArray.isEmpty()){
    				isExpanded=false;
    			}
    		break;
	      }
      
      int color=0;
      LinearLayout.LayoutParams params;
      
      
      		// Closed headers are grey with a 2dp bottom margin. Open headers are white with no
      		// bottom margin, so the header touches its first child. At density 2.0, the 40dp
      		// height is 80px.
      		if(!isExpanded){
      		 color=0xFF7C7C7D;
  	          params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipsToPixels(40));
  	          params.setMargins(dipsToPixels(5), dipsToPixels(3),dipsToPixels(5), dipsToPixels(2));
  	          ll.setBackgroundResource(R.drawable.rounded_room_bckg);
      		}else{
      			
      			color=Color.WHITE;
      			params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipsToPixels(40));
		          params.setMargins(dipsToPixels(5), dipsToPixels(3),dipsToPixels(5), 0);
		          ll.setBackgroundResource(R.drawable.rounded_room_bckg_active);
      		}
  			ll.setLayoutParams(params);
      	
      
     TextView rowName = (TextView) groupRow.findViewById(R.id.row_name);
     rowName.setCompoundDrawablesWithIntrinsicBounds(mainContext.getResources().getDrawable(img),null, null, null);
     rowName.setTypeface(font3);
     rowName.setTextColor(color);
     rowName.setText(getGroup(groupPosition).toString());
    

    return groupRow;
    }
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
    @Override public boolean hasStableIds() {
    return true;
    }
    
    
    /**
     * Every click is consumed by returning true, including clicks that send nothing.
     */
    private ExpandableListView.OnChildClickListener itemClick=new ExpandableListView.OnChildClickListener(){
		 
		 

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// the closing row of a group is not an item
				if(childPosition==getChildrenCount(groupPosition)-1){
					return true;
				}
				switch (groupPosition){
				case 0://DRUGS
					if(ownedList.drugsArray.get(childPosition).GetDrugOwned()>0){
						try {
							// The request carries the item id plus one, so an item with id 0 is
							// sent as {'id':1}.
							String msg = "{'id':"+(ownedList.drugsArray.get(childPosition).GetId()+1)+"}";
							MainActivity.gc.send("use_drug",msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1://WEAPONS
					if(ownedList.weaponsArray.get(childPosition).GetWeaponOwned()>0){
						try {
							String msg = "{'id':"+(ownedList.weaponsArray.get(childPosition).GetId()+1)+"}";
							MainActivity.gc.send("use_weapon",msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 2://GIRLS
					// A collect value of 0 stops the check before getTimeTo is asked, so an item
					// without a timer never sends a collect request.
					if(ownedList.girlsArray.get(childPosition).GetCollect()>0 && MainActivity.playerData.getTimeTo(ownedList.girlsArray.get(childPosition).GetCollect()).contentEquals("collect")){
						try {
							String msg = "{'id':"+(ownedList.girlsArray.get(childPosition).getId()+1)+"}";
							Log.d(TAG,"collect "+msg);
							MainActivity.gc.send("collect_girl",msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
					
				case 3://BUILDINGS
					if(ownedList.buildingsArray.get(childPosition).GetCollect()>0 && MainActivity.playerData.getTimeTo(ownedList.buildingsArray.get(childPosition).GetCollect()).contentEquals("collect")){
						try {
							String msg = "{'id':"+(ownedList.buildingsArray.get(childPosition).GetId()+1)+"}";
							Log.d(TAG,"collect "+msg);
							MainActivity.gc.send("collect_building",msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				
				
				return true;
			}
		};
		
		private ExpandableListView.OnGroupExpandListener onGroupExp = new ExpandableListView.OnGroupExpandListener() {
		    @Override
		    public void onGroupExpand(int groupPosition) {
		    }
		};
		
		
		/**
		 * Rounds to the nearest pixel; at density 1.5, 5dp gives 7.5, which rounds to 8.
		 */
		public static int dipsToPixels(final float dipValue) {
	        return Math.round(dipScale * dipValue);
	    }

	    /**
	     * Not rounded; it divides by dipScale, so before any adapter exists it returns Infinity,
	     * or NaN for 0.
	     */
	    public static float pixelsToDips(final int pixelValue) {
	        return pixelValue / dipScale;
	    }
    

    
}
