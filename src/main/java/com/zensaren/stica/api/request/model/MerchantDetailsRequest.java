/*
 * Body for merchant details: merchant_uid plus lat, lon and radius. These three are boxed, so the
 * position fields can be left null.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class MerchantDetailsRequest {

	@SerializedName(value = "merchant_uid")
	public String merchantUid;

	public Double lat;
	public Double lon;
	public Integer radius;

	public MerchantDetailsRequest(String merchantUid, Double lat, Double lon, Integer radius) {
		this.merchantUid = merchantUid;
		this.lat = lat;
		this.lon = lon;
		this.radius = radius;
	}
}
