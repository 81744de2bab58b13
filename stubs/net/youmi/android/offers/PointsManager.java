/* Plain stand-in for the Youmi offer wall SDK (net.youmi.android.offers): keeps the wall's points balance for the app's run, starting at 0, and tells the registered listeners of each change. */
package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {

	private static final PointsManager instance = new PointsManager();

	private static int points = 0;

	private static final List<PointsChangeNotify> notifies = new ArrayList<PointsChangeNotify>();

	public static PointsManager getInstance(Context context) {
		return instance;
	}

	public int queryPoints() {
		return points;
	}

	/** Spends points at the wall; a balance too small for the amount stays as it is. */
	public boolean spendPoints(int amount) {
		if (amount > points) {
			return false;
		}
		points -= amount;
		changed();
		return true;
	}

	public void registerNotify(PointsChangeNotify notify) {
		if (!notifies.contains(notify)) {
			notifies.add(notify);
		}
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
		notifies.remove(notify);
	}

	/** What the wall does when the user completes an offer: the points join the balance. */
	public static void award(int amount) {
		points += amount;
		changed();
	}

	private static void changed() {
		for (PointsChangeNotify notify : new ArrayList<PointsChangeNotify>(notifies)) {
			notify.onPointBalanceChange(points);
		}
	}
}
