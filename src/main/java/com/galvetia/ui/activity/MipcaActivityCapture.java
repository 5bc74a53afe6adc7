/*
 * Scans a QR code from the camera preview and hands the decoded text on. onResume opens the camera
 * at once if the preview surface exists; otherwise it registers for surfaceCreated, which opens
 * it. onPause closes the camera. Frames arrive through a one-shot callback, so a frame with no
 * code must ask for the next one. A decoded text closes the camera, beeps and starts
 * HotListPersonInfoMainActivity with the text as the findUserId extra.
 */
package com.galvetia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.galvetia.ui.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：相机预览，逐帧解二维码，扫到后响一声，打开对应的页面
 * @ClassName MipcaActivityCapture
 *
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private SurfaceView surfaceView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; it tells onResume whether the camera
	 * can be opened now.
	 */
	private boolean hasSurface;
	private Camera camera;
	/**
	 * Preview size read when the camera opens; onPreviewFrame needs it to wrap the raw frame
	 * bytes.
	 */
	private int previewWidth, previewHeight;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 相机在预览界面建好后才打开
		if (hasSurface) {
			openCamera(surfaceView.getHolder());
		} else {
			surfaceView.getHolder().addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// 没有相机或被占用
			e.printStackTrace();
			// Camera.open signals a missing or busy camera by throwing at runtime, so the screen
			// closes here instead of using a null camera below.
			finish();
			return;
		}
		camera.setDisplayOrientation(90);
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// One-shot, so only the next frame is delivered and frames are decoded one at a time.
		camera.setOneShotPreviewCallback(this);
		camera.startPreview();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulling camera makes a repeated call do nothing, as when handleDecode closes it and
			// onPause follows after finish.
			camera = null;
		}
	}

	/**
	 * One NV21 frame: its Y plane is decoded as a QR code. Without a code the next frame is
	 * requested; QR codes read in any rotation, so the portrait turn needs no handling.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth,
				previewHeight, 0, 0, previewWidth, previewHeight, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			handleDecode(result.getText());
		} catch (ReaderException e) {
			cam.setOneShotPreviewCallback(this);
		}
	}

	private void handleDecode(String text) {
		// Closed before leaving so no further frames are delivered.
		closeCamera();
		playBeep();
		Intent intent = new Intent(this, HotListPersonInfoMainActivity.class);
		intent.putExtra("findUserId", text);
		startActivity(intent);
		finish();
	}

	private void playBeep() {
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each player releases itself when the beep ends, since nothing else keeps a
					// reference to it.
					mp.release();
				}
			});
			player.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
