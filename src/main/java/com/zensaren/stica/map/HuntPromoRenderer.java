package com.zensaren.stica.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Promo;

/**
 * Draws each promo as a pin titled with the promo and its merchant; collected promos get their
 * own pin colour. Clusters keep the default look.
 */
public class HuntPromoRenderer extends DefaultClusterRenderer<HuntSticaItem> {

	public HuntPromoRenderer(Context context, GoogleMap map, ClusterManager<HuntSticaItem> clusterManager) {
		super(context, map, clusterManager);
	}

	/**
	 * Runs for each single-promo marker before it is added. Cluster markers come from
	 * DefaultClusterRenderer.
	 */
	@Override
	protected void onBeforeClusterItemRendered(HuntSticaItem item, MarkerOptions markerOptions) {
		Promo promo = item.promo;

		// The same test NearbyFragment uses to split the promos into collected and uncollected.
		boolean collected = promo.stica != null && (promo.stica.ownedCount > 0 || promo.stica.obtainClick);

		// A promo with no stica counts as uncollected, and a promo with no merchant gets an empty
		// snippet.
		markerOptions.title(promo.title)
				.snippet(promo.merchant != null ? promo.merchant.name : "")
				.icon(BitmapDescriptorFactory.fromResource(collected ? R.drawable.hunt_marker_collected : R.drawable.hunt_marker_uncollected));
	}
}
