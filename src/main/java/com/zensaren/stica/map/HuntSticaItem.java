package com.zensaren.stica.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.zensaren.stica.api.model.Promo;

/**
 * One hunt promo on the map, placed at the promo's coordinates.
 */
public class HuntSticaItem implements ClusterItem {

	public final Promo promo;

	private final LatLng position;

	public HuntSticaItem(Promo promo) {
		this.promo = promo;
		// The position is fixed here, so later changes to promo.lat or promo.lon do not move the
		// marker.
		this.position = new LatLng(promo.lat, promo.lon);
	}

	@Override
	public LatLng getPosition() {
		return position;
	}
}
