// Stand-in for the Google Maps Android API utility library (com.google.maps.android:android-maps-utils)
// in this project: it draws on the Play services map, which cannot run here, so it works on the
// stand-in GoogleMap.
// A cluster of more than four items is one marker showing the count; smaller clusters show
// one marker per item. Subclasses style the markers in onBeforeClusterItemRendered and
// onBeforeClusterRendered.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
	private static final int MIN_CLUSTER_SIZE = 4;
	private static final int CLUSTER_ICON_DP = 40;

	private final float density;
	private final MarkerManager.Collection itemMarkers;
	private final MarkerManager.Collection clusterMarkers;
	private final Map<Marker, T> markerToItem = new HashMap<Marker, T>();
	private final Map<Marker, Cluster<T>> markerToCluster = new HashMap<Marker, Cluster<T>>();
	private ClusterManager.OnClusterClickListener<T> clusterClickListener;
	private ClusterManager.OnClusterItemClickListener<T> clusterItemClickListener;

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		density = context.getResources().getDisplayMetrics().density;
		itemMarkers = clusterManager.getMarkerCollection();
		clusterMarkers = clusterManager.getClusterMarkerCollection();
	}

	@Override
	public void onAdd() {
		itemMarkers.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(markerToItem.get(marker));
			}
		});
		clusterMarkers.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return clusterClickListener != null && clusterClickListener.onClusterClick(markerToCluster.get(marker));
			}
		});
	}

	@Override
	public void onRemove() {
		itemMarkers.setOnMarkerClickListener(null);
		clusterMarkers.setOnMarkerClickListener(null);
		clearMarkers();
	}

	@Override
	public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
		clusterClickListener = listener;
	}

	@Override
	public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
		clusterItemClickListener = listener;
	}

	@Override
	public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
		// Each change removes every marker and adds them all again at once, on the calling thread;
		// the library's renderer instead works out the changes in the background and animates
		// markers between the old and new clusters.
		clearMarkers();
		for (Cluster<T> cluster : clusters) {
			if (shouldRenderAsCluster(cluster)) {
				MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
				onBeforeClusterRendered(cluster, markerOptions);
				markerToCluster.put(clusterMarkers.addMarker(markerOptions), cluster);
			} else {
				for (T item : cluster.getItems()) {
					MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
					onBeforeClusterItemRendered(item, markerOptions);
					markerToItem.put(itemMarkers.addMarker(markerOptions), item);
				}
			}
		}
	}

	private void clearMarkers() {
		itemMarkers.clear();
		clusterMarkers.clear();
		markerToItem.clear();
		markerToCluster.clear();
	}

	protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
		return cluster.getSize() > MIN_CLUSTER_SIZE;
	}

	/** Called before an item's marker is added; by default it is the plain pin. */
	protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {}

	/** Called before a cluster's marker is added; by default it is a circle showing the count. */
	protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
		int size = Math.round(CLUSTER_ICON_DP * density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0x03, 0x9B, 0xE5));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 2.5f);
		// The exact count is drawn in one fixed colour; the library's default instead shows larger
		// counts in buckets such as "10+" and varies the circle's colour with the cluster's size.
		canvas.drawText(String.valueOf(cluster.getSize()), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
	}
}
