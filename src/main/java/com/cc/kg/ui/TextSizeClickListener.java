/*
 * The reduce and enlarge buttons on the help screen shrink or grow all nine info texts together by
 * 2 pixels per press; clicks from any other view do nothing.
 */
package com.cc.kg.ui;

import android.util.TypedValue;
import android.view.View;

import com.cc.kg.R;

final class TextSizeClickListener implements View.OnClickListener {
	final HelpActivity activity;
	
	TextSizeClickListener(HelpActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		 // getTextSize returns pixels, so the new size is set with COMPLEX_UNIT_PX; passing that
		 // pixel value as sp would scale it a second time by the display density. For example, a
		 // 30 px text becomes 28 px.
		 if (v.getId()==R.id.reduce_button) {
			 activity.infoText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText1.getTextSize() -2); 
			 activity.infoText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText2.getTextSize() -2); 
			 activity.infoText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText3.getTextSize() -2); 
			 activity.infoText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText4.getTextSize() -2); 
			 activity.infoText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText5.getTextSize() -2); 
			 activity.infoText6.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText6.getTextSize() -2); 
			 activity.infoText7.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText7.getTextSize() -2); 
			 activity.infoText8.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText8.getTextSize() -2); 
			 activity.infoText9.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText9.getTextSize() -2); 
			 

	        } else if (v.getId()==R.id.enlarge_button) {
	        	 // Same step upward, so 30 px becomes 32 px, applied to all nine texts so they
	        	 // keep the same size relative to each other.
	        	 activity.infoText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText1.getTextSize() +2); 
				 activity.infoText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText2.getTextSize() +2); 
				 activity.infoText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText3.getTextSize() +2); 
				 activity.infoText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText4.getTextSize() +2); 
				 activity.infoText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText5.getTextSize() +2); 
				 activity.infoText6.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText6.getTextSize() +2); 
				 activity.infoText7.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText7.getTextSize() +2); 
				 activity.infoText8.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText8.getTextSize() +2); 
				 activity.infoText9.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.infoText9.getTextSize() +2); 
				 
	        }
	}
}
