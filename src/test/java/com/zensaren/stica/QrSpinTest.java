/*
 * Drives the QR scanner, the user's own QR code and the spin wheel through Robolectric. Each test
 * starts from the main screen's floating menu and checks both the screens and the server's state.
 * A @Before method registers a back camera before every test so the scanner can open one. cameraOf
 * then gives the preview a working surface and pulls out the scanner's camera by reflection, and
 * show feeds that camera a preview frame holding a QR code. dialog returns a dialog only once its
 * view is in a window, and swipeDown sends the touches that turn the wheel.
 */
package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.dialog.TransparentErrorFragmentDialog;
import com.zensaren.stica.fragment.qr.ShareFragment;
import com.zensaren.stica.fragment.stica.NewSticaFragment;
import com.zensaren.stica.scanner.ZXingScannerView;
import com.zensaren.stica.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Random;

/** Scan a QR code, show my QR code and the lucky spin, each from the main screen's floating menu. */
public class QrSpinTest extends AppRun {

	/**
	 * The argument key under which the new-stica screen holds its Stica; tests read it to check
	 * which stica opened.
	 */
	private static final String KEY_STICA = "com.zensaren.stica.fragment.stica.NewSticaFragment.KEY_STICA";

	/** The device's back camera, mounted as a phone's is. */
	@Before
	public void backCamera() {
		// Registers camera id 0 as facing back with a sensor orientation of 90, as a portrait
		// phone has, so the scanner has a back camera to open.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
	}

	@Test
	public void scanningAKnownCodeOpensItsNewStica() throws Exception {
		QRActivity qr = action(login("aina@example.com"), R.id.scan_action_button, QRActivity.class);
		show(cameraOf(qr), "STICA-QR-NASI");
		until("the new stica", () -> top(qr) instanceof NewSticaFragment);
		assertEquals("Nasi Lemak", ((Stica) top(qr).getArguments().getSerializable(KEY_STICA)).title);
		assertEquals(3, server.state().count(server.state().user("u1"), "101"));
	}

	@Test
	public void anUnknownCodeShowsTheServersReasonAndScanningGoesOn() throws Exception {
		QRActivity qr = action(login("aina@example.com"), R.id.scan_action_button, QRActivity.class);
		Camera camera = cameraOf(qr);
		show(camera, "STICA-QR-NOPE");
		until("the error", () -> dialog(qr, TransparentErrorFragmentDialog.DIALOG_TAG) != null);
		View error = dialog(qr, TransparentErrorFragmentDialog.DIALOG_TAG).getView();
		// The stand-in's HTTP server can only send the standard reason phrase of the status (404).
		assertEquals("Not Found", ((TextView) error.findViewById(R.id.fragment_transparent_error_minor_text)).getText().toString());
		// The button dismisses the error; the second scan below shows that scanning still works
		// afterwards.
		error.findViewById(R.id.fragment_general_button).performClick();
		until("the error to go", () -> dialog(qr, TransparentErrorFragmentDialog.DIALOG_TAG) == null);

		show(camera, "STICA-QR-NASI");
		until("the new stica", () -> top(qr) instanceof NewSticaFragment);
	}

	@Test
	public void aCodeOfNoSticasLetsScanningGoOn() throws Exception {
		// Adds a code to the server's list with only its text set.
		ServerState.QrCode none = new ServerState.QrCode();
		none.code = "STICA-QR-NONE";
		server.state().qrCodes.add(none);
		QRActivity qr = action(login("aina@example.com"), R.id.scan_action_button, QRActivity.class);
		Camera camera = cameraOf(qr);
		show(camera, "STICA-QR-NONE");
		// u1 appearing in usedBy shows the server has answered. The fixed wait after it lets the
		// app finish handling that answer before the next code is shown.
		until("the answer", () -> none.usedBy.contains("u1"));
		until("settle", () -> false, 1000);
		show(camera, "STICA-QR-NASI");
		until("the new stica", () -> top(qr) instanceof NewSticaFragment);
	}

	@Test
	public void myQrCodeIsTheServersCode() throws Exception {
		QRActivity qr = action(login("aina@example.com"), R.id.share_action_button, QRActivity.class);
		assertEquals(ShareFragment.class, top(qr).getClass());
		ImageView image = (ImageView) qr.findViewById(R.id.qr_image);
		until("the code to be drawn", () -> image.getDrawable() != null);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Copies the drawn bitmap's ARGB pixels into ZXing's luminance source and decodes them, so
		// the check is on what the image encodes, not on how it looks.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals("STICA-USER-u1", new QRCodeReader().decode(read).getText());
	}

	@Test
	public void spinningShowsTheDrawnRewardAndTakesTheCoins() {
		// The first draw of seed 1 is the Satay stica.
		server.state().random = new Random(1);
		SpinActivity spin = action(login("aina@example.com"), R.id.spin_action_button, SpinActivity.class);
		String confirm = "com.zensaren.stica.dialog.SpinDescriptionFragmentDialog.DIALOG_TAG";
		until("the spin's cost", () -> dialog(spin, confirm) != null);
		// The confirm dialog shows the spin's cost before any spin.
		assertEquals("50 coins", ((TextView) dialog(spin, confirm).getView().findViewById(R.id.frag_spin_text_spin_cost)).getText().toString());
		ServerState.User user = server.state().user("u1");
		int before = user.coins;
		dialog(spin, confirm).getView().findViewById(R.id.frag_spin_button_spin).performClick();
		TextView coins = (TextView) spin.findViewById(R.id.sp_coins);
		// Waits for the coin text to drop by exactly the cost of 50.
		until("the spin's result", () -> coins.getText().toString().equals("" + (before - 50)));
		assertEquals(before - 50, user.coins);

		// The reward opens only after the wheel is swiped.
		swipeDown(spin);
		until("the reward", () -> top(spin) instanceof NewSticaFragment);
		assertEquals("Satay", ((Stica) top(spin).getArguments().getSerializable(KEY_STICA)).title);
		assertEquals(1, server.state().count(user, "103"));
	}

	@Test
	public void tooFewCoinsShowTheNoCoinsDialog() {
		// 40 is below the 50 coins the spin costs.
		server.state().user("u1").coins = 40;
		SpinActivity spin = action(login("aina@example.com"), R.id.spin_action_button, SpinActivity.class);
		until("the no coins dialog", () -> dialog(spin, TransparentErrorFragmentDialog.DIALOG_TAG) != null);
		View error = dialog(spin, TransparentErrorFragmentDialog.DIALOG_TAG).getView();
		assertEquals(spin.getString(R.string.sp_no_mcoins), ((TextView) error.findViewById(R.id.fragment_transparent_error_major_text)).getText().toString());
		assertEquals(spin.getString(R.string.sp_receive_mcoins), ((TextView) error.findViewById(R.id.fragment_transparent_error_minor_text)).getText().toString());
	}

	/** The dialog with that tag once its window shows: a click before that leaves butterknife's click debounce shut for good. */
	private static DialogFragment dialog(PushNavigationActivity activity, String tag) {
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		// Returns null while the fragment is missing, has no view yet, or its view is not attached
		// to a window.
		return dialog != null && dialog.getView() != null && dialog.getView().isAttachedToWindow() ? dialog : null;
	}

	/** The scanner's camera, once it is open and the system has given its preview a surface. */
	private Camera cameraOf(QRActivity qr) throws Exception {
		ZXingScannerView scanner = (ZXingScannerView) qr.findViewById(R.id.qr_scanner);
		// The scanner adds its preview child once the camera opens.
		until("the camera to open", () -> scanner.getChildCount() > 0);
		SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.getChildAt(0)).getChildAt(0);
		until("the preview to be laid out", () -> preview.getWidth() > 0);
		// Robolectric's surface holder has no surface; the system's would.
		Surface surface = new Surface(new SurfaceTexture(false));
		// The proxy answers getSurface with a real Surface backed by a detached SurfaceTexture and
		// passes every other call to the preview's own holder.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(preview.getHolder(), args));
		// Calls each registered callback as the system would: first for creation, then with format
		// 0 and the laid-out size.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, preview.getWidth(), preview.getHeight());
		}
		// Reads the private mCamera field of the barcode-scanner library's base view; renaming
		// that field breaks this lookup.
		Field camera = me.dm7.barcodescanner.core.BarcodeScannerView.class.getDeclaredField("mCamera");
		camera.setAccessible(true);
		return (Camera) camera.get(scanner);
	}

	/** Holds the code before the camera: a preview frame (NV21) with the code as a QR code in its middle. */
	private static void show(Camera camera, String code) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int side = Math.min(size.width, size.height) / 2;
		BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
		// NV21 is a full-size Y plane followed by interleaved V/U at a quarter of the resolution,
		// so it takes width*height*3/2 bytes. A 640x480 preview gives 460800 bytes and a side of
		// 240.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Y at 0xff is white and chroma at 128 is neutral, so the frame starts out plain white.
		Arrays.fill(nv21, 0, size.width * size.height, (byte) 0xff);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		// Centres the code: for 640x480 with side 240, left is 200 and top is 120.
		int left = (size.width - side) / 2, top = (size.height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (matrix.get(x, y)) {
					// Only dark modules are written, as luminance 0 inside the Y plane.
					nv21[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		// Hands the frame to the preview callback the scanner set, as a real preview frame would
		// arrive.
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	/** A quick swipe down the right half of the wheel, which turns it clockwise. */
	private void swipeDown(SpinActivity spin) {
		View frame = spin.findViewById(R.id.sp_touch_frame);
		View wheel = spin.findViewById(R.id.sp_wheel_iv);
		// Three quarters of the wheel's width lies in its right half.
		float x = wheel.getWidth() * 0.75f;
		// Wheel's top in the frame's coordinates: the container's top plus the wheel's top within
		// it.
		float top = spin.findViewById(R.id.sp_container_layout).getTop() + wheel.getTop();
		long down = SystemClock.uptimeMillis();
		// The touch goes from 30% to 70% of the way down the wheel in 200 ms, a fast downward drag
		// sent to the touch frame above the wheel.
		frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, top + wheel.getHeight() * 0.3f, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, top + wheel.getHeight() * 0.5f, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, top + wheel.getHeight() * 0.7f, 0));
	}
}
