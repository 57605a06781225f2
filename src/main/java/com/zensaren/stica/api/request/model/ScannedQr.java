/*
 * Body for scan_qr that carries the scanned code text in the field code.
 */
package com.zensaren.stica.api.request.model;

public class ScannedQr {

	public String code;

	public ScannedQr(String code) {
		this.code = code;
	}

}
