/* Plain stand-in for the Baidu offer wall SDK (com.baidu.mobads.appoffers): told the new balance each time it changes. */
package com.baidu.mobads.appoffers;

public interface PointsChangeListener {
	void onPointsChanged(int currentPoints);
}
