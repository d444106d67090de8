/*
 * Shows a PDF page as a screen-sized bitmap in an ImageView and lets the user drag and pinch-zoom
 * it. The file is named by the "pdf" intent extra and read from a fixed directory. onCreate loads
 * the document and its first page, renders it and hands this activity to the previous and next
 * button listeners. If loading throws while storage is mounted, the file is handed to another app
 * through an application/pdf view intent and this activity closes. onTouchEvent builds the
 * transform in matrix from a snapshot in savedMatrix taken at gesture start, and fixMatrix clamps
 * it.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.io.File;

import org.vudroid.pdfdroid.codec.PdfDocument;
import org.vudroid.pdfdroid.codec.PdfPage;
import org.vudroid.pdfdroid.codec.a;

public class PDFActivity extends Activity {

	ImageView imageView;
	Button prevButton;
	Button nextButton;
	TextView pageLabel;

	/**
	 * Zero-based; the label shows pageIndex + 1, so the first page reads "1/N".
	 */
	int pageIndex = 0;
	int pageCount = 0;

	private a codecContext;
	PdfDocument document;
	/**
	 * Full display size in pixels, read once in onCreate; used both as the render size and as the
	 * pan limits in fixMatrix.
	 */
	float viewWidth;
	float viewHeight;

	private Resources resources;

	/**
	 * The file path is this directory, a slash and the extra's value; a missing extra concatenates
	 * as "null".
	 */
	private String pdfDir = "/mnt/sdcard/SMXDown";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		ServerConfigHelper.applyLocale(resources);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ServerConfigHelper.getResourceId(
				resources, "market_pdf", "layout"));

		// 获取PDF文件名
		Intent intent = getIntent();
		String pdfname = intent.getStringExtra("pdf");

		// These are the whole screen's dimensions, not the ImageView's measured size.
		Display display = getWindowManager().getDefaultDisplay();
		viewWidth = display.getWidth();
		viewHeight = display.getHeight();

		imageView = (ImageView) findViewById(ServerConfigHelper.getResourceId(
				resources, "imageView1", "id"));
		prevButton = (Button) findViewById(ServerConfigHelper
				.getResourceId(resources, "btn1", "id"));
		nextButton = (Button) findViewById(ServerConfigHelper
				.getResourceId(resources, "btn2", "id"));
		pageLabel = (TextView) findViewById(ServerConfigHelper
				.getResourceId(resources, "text", "id"));
		codecContext = new a();
		// Declared outside the try so the render step can use it; the catch always returns, so
		// past the try this is set.
		PdfPage earlierPage = null;
		try {
			String state = Environment.getExternalStorageState();
			// With storage unavailable, onCreate stops here, leaving the empty layout shown and no
			// button listeners set.
			if (!state.equals(Environment.MEDIA_MOUNTED))// 判断SDCare是否存在（就是判断能否够使用内存卡）
			{
				Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			// Any exception from this call or from getPage goes to the catch below.
			document = a.a(pdfDir + "/" + pdfname);
			earlierPage = document.getPage(pageIndex);

		} catch (Exception e) {
			String state = Environment.getExternalStorageState();
			// Storage is checked again because the catch is reached from a failed load, not only
			// from missing media.
			if (state.equals(Environment.MEDIA_MOUNTED))// 判断SDCare是否存在（就是判断能否够使用内存卡）
			{
				try {
					String url = pdfDir + "/" + pdfname;
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.addCategory(Intent.CATEGORY_DEFAULT);
					// NEW_TASK starts the external viewer in its own task.
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.fromFile(new File(url));
					intent1.setDataAndType(uri, "application/pdf");
					startActivity(intent1);
				} catch (Exception e1) {
					Toast.makeText(this, "此文件请下载PDF文件查看器查看或使用", Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}finally{
					finish();
				}

			} else {
				Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			}

			e.printStackTrace();
			return;
		}

		pageCount = document.a();
		// pageIndex is still 0 here, so the previous button starts hidden; INVISIBLE keeps its
		// layout space.
		if (pageIndex == 0) {
			prevButton.setVisibility(View.INVISIBLE);
		}

		// For a one-page document both buttons end up hidden and the label reads "1/1".
		if (pageCount == 1) {
			nextButton.setVisibility(View.INVISIBLE);
		}

		pageLabel.setText((pageIndex + 1) + "/" + pageCount);

		RectF rectf = new RectF();
		rectf.right = 1;
		rectf.bottom = 1;
		// Float sizes are truncated to int; a 480.0 by 800.0 display gives a 480×800 bitmap.
		Bitmap bitmap = earlierPage.renderBitmap((int) viewWidth, (int) viewHeight, rectf);
		imageView.setImageBitmap(bitmap);

		nextButton.setOnClickListener(new NextPageClickListener(this));

		// 前一页按钮设置
		prevButton.setOnClickListener(new PrevPageClickListener(this));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking strips the pointer index bits so a second finger's press and release match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Starting from the view's current matrix makes a new drag continue from the last pan
			// and zoom.
			matrix.set(imageView.getImageMatrix());
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// The 10-pixel floor keeps near-coincident fingers from giving a tiny oldDist and a
			// huge scale ratio.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the remaining finger's moves do nothing until the
		// next ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Each move restarts from the snapshot, so the translation is the total offset
				// from startPoint, not an accumulation.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
				fixMatrix(matrix);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Fingers 100 px apart that spread to 200 px give tScale 2, doubling the saved
					// scale around the midpoint.
					float tScale = newDist / oldDist;
					matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
					fixMatrix(matrix);
				}
			}
			break;
		}

		imageView.setImageMatrix(matrix);

		// Returning true keeps the activity receiving the rest of the gesture.
		return true;
	}

	/** 判断矩阵是否还在可移动范围内 */
	private void fixMatrix(Matrix matrix) {
		// Matrix value order puts scale X at 0, translate X at 2, scale Y at 4 and translate Y at
		// 5.
		float[] f = new float[9];
		matrix.getValues(f); // 获取图片变换矩阵的特定值

		// 缩放比例不小于1
		if (f[0] < 1f) {
			f[0] = 1f;
		}

		if (f[4] < 1f)
			f[4] = 1f;

		// Translations are capped at 0 so the image's left and top edges never move inside the
		// view.
		if (f[2] > 0)
			f[2] = 0;
		if (f[5] > 0)
			f[5] = 0;
		// With width 480 and scale 2 the floor is 480 − 960 = −480, so the image's right edge
		// cannot pass the view's right edge.
		if (f[2] < viewWidth - viewWidth * f[0])
			f[2] = viewWidth - viewWidth * f[0];
		if (f[5] < viewHeight - viewHeight * f[0])
			f[5] = viewHeight - viewHeight * f[0];
		matrix.setValues(f);
	}

	/**
	 * matrix is the transform being built; savedMatrix is its snapshot at gesture start, reused on
	 * every move.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	/** 动作标志：无 */
	private static final int NONE = 0;
	/** 动作标志：拖动 */
	private static final int DRAG = 1;
	/** 动作标志：缩放 */
	private static final int ZOOM = 2;
	/** 初始化动作标志 */
	private int mode = NONE;

	/** 记录起始坐标 */
	private PointF startPoint = new PointF();
	/** 记录Scale中心坐标 */
	private PointF midPoint = new PointF();
	/** 记录两指原始距离 */
	private float oldDist = 1f;

	/** 两点的距离 */
	private static float spacing(MotionEvent event) {
		// getX(1) needs a second pointer; this is only called on a second-finger press or on moves
		// in ZOOM mode, which any pointer-up ends.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

}
