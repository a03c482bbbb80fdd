/*
 * Encodes text as a UTF-8 QR code, paints the module matrix into a black-and-white bitmap pixel by
 * pixel, and can scale an icon over the middle.
 */
package com.mivinex.news.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片，中间可放一个小图标。
 */
public class EncodingHandler {

	private static final int QR_SIZE = 400;

	/**
	 * High error correction keeps the code readable with the icon (a fifth of the width) over its
	 * centre. A null icon gives the plain code.
	 */
	public Bitmap createQRCode(String content, Bitmap icon) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A one-module quiet zone keeps the code itself large within the 400 px square.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Uses a row-major index: pixel (x, y) sits at y * width + x. Set modules become
				// opaque black and the rest opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (icon != null) {
			int iconSize = width / 5;
			// A 400 px code gives an 80 px icon at left and top 160, covering 160 to 240; the null
			// source rect scales the whole icon into that square.
			int left = (width - iconSize) / 2;
			int top = (height - iconSize) / 2;
			new Canvas(bitmap).drawBitmap(icon, null, new Rect(left, top, left + iconSize, top + iconSize), null);
		}
		return bitmap;
	}
}
