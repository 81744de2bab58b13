/*
 * Lets the player raise and lower cards in the hand by touching them and sliding across them. Each
 * card view's id is its index in myCards. A touch toggles that card's bottom margin between 0 and
 * 15, and a drag converts the x offset into a card index through cardSpacing and toggles each new
 * card it reaches. The drag state is kept on ClientActivity in lastPosition, touchedPosition and
 * dragDirection, and all three are reset on release.
 */
package com.cc.kg.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cc.card.manage.GameConfig;

final class ItemTouchListener implements View.OnTouchListener {
	final ClientActivity activity;

	ItemTouchListener(ClientActivity clientactivity) {
		activity = clientactivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d("ccc", view.getId() + " action_down");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(
					view.getId()).getLayoutParams();
			if (params.bottomMargin == 0) {
				params.bottomMargin = 15;
			} else {
				params.bottomMargin = 0;

			}
			activity.findViewById(view.getId()).setLayoutParams(params);
			activity.lastPosition = view.getId();
			activity.touchedPosition = view.getId();
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.d("ccc", view.getId() + " action_up");
				// Release clears the drag state so the next touch starts fresh; -1 never equals a
				// real card index.
				activity.lastPosition = -1;
				activity.touchedPosition = -1;
				activity.dragDirection = 0;
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int offset = 0;
				if (event.getX() < 0.0F)
					offset = -activity.cardSpacing;
				// The target is the touched index minus the number of whole card widths moved.
				// With cardSpacing 30 on card 5, x 65 gives 5 - 2 = 3. A negative x is shifted by
				// one more width, so x -10 gives 5 - (int)(-40 / 30) = 6; without the shift,
				// truncation toward zero would keep small negative moves on the same card.
				int targetId = view.getId() - (int) ((offset + event.getX()) / activity.cardSpacing);
				Log.d("ccc", " beiid=" + targetId + "" + view.getId());
				if ((targetId >= 0) && (targetId < GameConfig.loginManager.myCards.size())) {
					Log.d("ccc", activity.lastPosition + "");
					if (targetId != activity.lastPosition) {
						int delta = targetId - activity.lastPosition;
						int shift;
						RelativeLayout.LayoutParams targetParams;
					
						// The first move to a new card records the sign of travel as the drag
						// direction and toggles the card reached.
						if (activity.dragDirection == 0) {
							if (delta != 0) {
								activity.dragDirection = delta;
								targetParams = (RelativeLayout.LayoutParams) activity.findViewById(targetId).getLayoutParams();
								if (targetParams.bottomMargin == 0){
									targetParams.bottomMargin = 15;
								}else{
									targetParams.bottomMargin = 0;
								}
								activity.findViewById(targetId).setLayoutParams(targetParams); 
							}
						} else {
							// After a direction is set, reversing it toggles the neighbour instead
							// of the target. With direction positive and lastPosition 7, moving to
							// 6 gives shift 1 and toggles 7 back. The touched card itself is never
							// toggled again here.
							if (activity.dragDirection > 0) {
								if (delta >= 0)
									shift = 0;
								else
									shift = 1;
							} else if (activity.dragDirection < 0) {
								if (delta > 0)
									shift = -1;
								else
									shift = 0;
							} else {
								shift = 0;
							}
							if (targetId + shift != activity.touchedPosition) {
								targetParams = (RelativeLayout.LayoutParams) activity.findViewById(targetId
										+ shift).getLayoutParams();
								if (targetParams.bottomMargin == 0) {
									targetParams.bottomMargin = 15;
								} else {
									targetParams.bottomMargin = 0;
								}
								activity.findViewById(targetId + shift).setLayoutParams(
										targetParams);
							}
							Log.d("ccc", "" + targetId + shift);
						}
						activity.lastPosition = targetId;
					}
				}
			} else {
				// Other actions are not consumed, so the view can still handle them.
				return false;
			}
		}
		return true;
	}
}
