package com.zensaren.stica.fragment.qr;

/**
 * Runs on the UI thread to show the generated bitmap and hide the loader, unless the view went
 * (and its bitmap was recycled with it) meanwhile.
 */
class ShareFragment$1$1$1 implements Runnable {
	ShareFragment$1$1$1(ShareFragment$1$1 pTask) {
		task = pTask;
	}

	final ShareFragment$1$1 task;

	public void run() {
		if (task.callback.fragment.mQrImage == null || task.callback.fragment.qrBitmap.isRecycled()) return;
		task.callback.fragment.mQrImage.setImageBitmap(task.callback.fragment.qrBitmap);
		task.callback.fragment.stopLoading();
	}
}
