// Stand-in for the Google Maps Android API utility library (com.google.maps.android:android-maps-utils)
// in this project: it draws on the Play services map, which cannot run here, so it works on the
// stand-in GoogleMap.
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Set;

/** Shows a ClusterManager's clusters on the map. */
public interface ClusterRenderer<T extends ClusterItem> {
	void onClustersChanged(Set<? extends Cluster<T>> clusters);

	void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

	void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

	/** The renderer is now the manager's: it takes the clicks on its markers. */
	void onAdd();

	/** The renderer was replaced: it takes its markers off the map. */
	void onRemove();
}
