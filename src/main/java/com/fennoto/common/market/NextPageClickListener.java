/*
 * Moves a PDFActivity forward one page. It increments pageIndex, renders that page into a bitmap
 * sized to the view, and updates the image and label. It hides the next button on the last page
 * and shows the previous button. Any exception is printed and the click has no further effect.
 */
package com.fennoto.common.market;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import org.vudroid.pdfdroid.codec.PdfPage;

final class NextPageClickListener implements View.OnClickListener{
	private PDFActivity activity;
	
	NextPageClickListener(PDFActivity activity){
		this.activity=activity;
	}
	public final void onClick(View view) {
		try{
		if (activity.pageIndex < activity.pageCount){
			// pageIndex is bumped before getPage, so it stays advanced even if rendering then
			// throws.
			PdfPage pdfPage = activity.document.getPage(++activity.pageIndex);
			RectF rectF = new RectF();
			// A unit rectangle (0,0)-(1,1) asks for the whole page scaled to viewWidth by
			// viewHeight.
			rectF.right = 1;
			rectF.bottom = 1;
			Bitmap bitmap = pdfPage.renderBitmap((int) activity.viewWidth, (int) activity.viewHeight, rectF);
			activity.imageView.setImageBitmap(bitmap);
			// The addition runs before the concatenation, so pageIndex 0 with pageCount 3 shows
			// "1/3".
			activity.pageLabel.setText(activity.pageIndex+1 + "/" + activity.pageCount);
			activity.imageView.invalidate();

			if (activity.pageIndex == activity.pageCount - 1) {
				activity.nextButton.setVisibility(android.view.View.INVISIBLE);
			}
			if (activity.pageIndex > 0){
				activity.prevButton.setVisibility(android.view.View.VISIBLE);
			}
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
