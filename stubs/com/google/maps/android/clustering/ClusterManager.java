// Stand-in for the Google Maps Android API utility library (com.google.maps.android:android-maps-utils)
// in this project: it draws on the Play services map, which cannot run here, so it works on the
// stand-in GoogleMap.
// The manager keeps its items and groups them by distance on screen at the camera's zoom:
// each item not yet grouped takes into its cluster every item within 100 dp of it (an item
// already in a cluster moves only if it is nearer). Clustering runs at once, not in the
// background.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}

	// Items closer than this (dp, on screen) join one cluster.
	private static final double MAX_DISTANCE_DP = 100;
	// The world is 256 dp wide at zoom 0.
	private static final double WORLD_DP_AT_ZOOM_0 = 256;

	private final GoogleMap map;
	private final MarkerManager markerManager;
	private final MarkerManager.Collection markers;
	private final MarkerManager.Collection clusterMarkers;
	private final List<T> items = new ArrayList<T>();
	private ClusterRenderer<T> renderer;
	private CameraPosition previousCameraPosition;
	private OnClusterClickListener<T> onClusterClickListener;
	private OnClusterItemClickListener<T> onClusterItemClickListener;

	public ClusterManager(Context context, GoogleMap map) {
		this.map = map;
		markerManager = new MarkerManager(map);
		markers = markerManager.newCollection();
		clusterMarkers = markerManager.newCollection();
		renderer = new DefaultClusterRenderer<T>(context, map, this);
		renderer.onAdd();
	}

	public MarkerManager.Collection getMarkerCollection() {
		return markers;
	}

	public MarkerManager.Collection getClusterMarkerCollection() {
		return clusterMarkers;
	}

	public void setRenderer(ClusterRenderer<T> view) {
		renderer.setOnClusterClickListener(null);
		renderer.setOnClusterItemClickListener(null);
		renderer.onRemove();
		renderer = view;
		renderer.onAdd();
		renderer.setOnClusterClickListener(onClusterClickListener);
		renderer.setOnClusterItemClickListener(onClusterItemClickListener);
		cluster();
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		onClusterClickListener = listener;
		renderer.setOnClusterClickListener(listener);
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		onClusterItemClickListener = listener;
		renderer.setOnClusterItemClickListener(listener);
	}

	public void clearItems() {
		items.clear();
	}

	public void addItem(T item) {
		items.add(item);
	}

	/** Groups the items at the camera's zoom and hands the clusters to the renderer. */
	public void cluster() {
		// onClustersChanged has run by the time this returns; the library hands the clusters over
		// later, from a background task.
		renderer.onClustersChanged(clustersAt(map.getCameraPosition().zoom));
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Only a zoom change regroups the items.
		if (previousCameraPosition == null || previousCameraPosition.zoom != cameraPosition.zoom) {
			previousCameraPosition = cameraPosition;
			cluster();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markerManager.onMarkerClick(marker);
	}

	private Set<StaticCluster<T>> clustersAt(float zoom) {
		// Largest distance, in world widths, between items of one cluster at this zoom.
		double span = MAX_DISTANCE_DP / (WORLD_DP_AT_ZOOM_0 * Math.pow(2, (int) zoom));
		Map<T, double[]> points = new HashMap<T, double[]>();
		for (T item : items) {
			points.put(item, project(item.getPosition()));
		}

		Set<StaticCluster<T>> clusters = new LinkedHashSet<StaticCluster<T>>();
		Set<T> grouped = new HashSet<T>();
		Map<T, Double> distanceToCluster = new HashMap<T, Double>();
		Map<T, StaticCluster<T>> itemToCluster = new HashMap<T, StaticCluster<T>>();

		for (T candidate : items) {
			if (grouped.contains(candidate)) {
				continue;
			}
			double[] centre = points.get(candidate);
			StaticCluster<T> cluster = new StaticCluster<T>(candidate.getPosition());
			clusters.add(cluster);
			for (T item : items) {
				double[] point = points.get(item);
				if (Math.abs(point[0] - centre[0]) > span / 2 || Math.abs(point[1] - centre[1]) > span / 2) {
					continue;
				}
				double dx = point[0] - centre[0];
				double dy = point[1] - centre[1];
				double distance = dx * dx + dy * dy;
				Double existing = distanceToCluster.get(item);
				if (existing != null) {
					if (existing <= distance) {
						continue;
					}
					itemToCluster.get(item).items.remove(item);
				}
				distanceToCluster.put(item, distance);
				cluster.items.add(item);
				itemToCluster.put(item, cluster);
				grouped.add(item);
			}
		}
		// A cluster left empty when all its items moved to nearer ones is dropped.
		Set<StaticCluster<T>> result = new LinkedHashSet<StaticCluster<T>>();
		for (StaticCluster<T> cluster : clusters) {
			if (!cluster.items.isEmpty()) {
				result.add(cluster);
			}
		}
		return result;
	}

	/** Spherical Mercator, in world widths: x and y run from 0 to 1. */
	private static double[] project(LatLng latLng) {
		double x = latLng.longitude / 360 + 0.5;
		double sin = Math.sin(Math.toRadians(latLng.latitude));
		double y = 0.5 * Math.log((1 + sin) / (1 - sin)) / -(2 * Math.PI) + 0.5;
		return new double[] {x, y};
	}

	private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
		private final LatLng position;
		final List<T> items = new ArrayList<T>();

		StaticCluster(LatLng position) {
			this.position = position;
		}

		@Override
		public LatLng getPosition() {
			return position;
		}

		@Override
		public Collection<T> getItems() {
			return items;
		}

		@Override
		public int getSize() {
			return items.size();
		}
	}
}
