/*
 * JSON form of the home request. owned_only and awarded are ints, matching the form fields that
 * getHomeSticasAwardedOnly sends.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class HomeStica {

	@SerializedName(value = "owned_only")
	public int ownedOnly;

	public int awarded;

	public HomeStica(int ownedOnly, int awarded) {
		this.ownedOnly = ownedOnly;
		this.awarded = awarded;
	}
}
