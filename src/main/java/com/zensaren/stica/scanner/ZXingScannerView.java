package com.zensaren.stica.scanner;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.Result;

/**
 * The camera QR scanner. The camera, the preview and the decoding are me.dm7.barcodescanner's
 * ZXingScannerView; this class only hands its results to the app's ResultHandler and makes
 * resuming the preview after a result public.
 */
public class ZXingScannerView extends me.dm7.barcodescanner.zxing.ZXingScannerView {

	public interface ResultHandler {
		void handleResult(Result rawResult);
	}

	private ResultHandler resultHandler;

	/**
	 * The served view forgets its handler after each result, so it gets this one back on resume.
	 */
	private final me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler decodedHandler =
			new me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler() {
				@Override
				public void handleResult(Result rawResult) {
					// resultHandler must be set through setResultHandler before a result arrives,
					// because it is called without a check.
					resultHandler.handleResult(rawResult);
				}
			};

	public ZXingScannerView(Context context) {
		super(context);
	}

	public ZXingScannerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setResultHandler(ResultHandler resultHandler) {
		this.resultHandler = resultHandler;
		// This resolves to the superclass overload taking the library's ResultHandler, so it does
		// not recurse into this method.
		setResultHandler(decodedHandler);
	}

	/**
	 * Scanning stops after each result; this shows the preview again and waits for the next code.
	 */
	@Override
	public void resumeCameraPreview() {
		resumeCameraPreview(decodedHandler);
	}
}
