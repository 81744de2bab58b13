/* Plain stand-in for the Youmi offer wall SDK (net.youmi.android.offers): told the new balance each time it changes. */
package net.youmi.android.offers;

public interface PointsChangeNotify {
	void onPointBalanceChange(int balance);
}
