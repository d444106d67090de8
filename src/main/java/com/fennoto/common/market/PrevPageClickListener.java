/*
 * Moves a PDFActivity back one page. It decrements pageIndex, renders the page at view size, and
 * refreshes the image and the one-based label. It hides the previous button at page 0 and reveals
 * the next button. Exceptions are printed and otherwise ignored.
 */
package com.fennoto.common.market;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import org.vudroid.pdfdroid.codec.PdfPage;

final class PrevPageClickListener implements View.OnClickListener{

	private PDFActivity activity;
	
	PrevPageClickListener(PDFActivity activity){
		this.activity=activity;
	}
	public final void onClick(View view) {
		try{
		if (activity.pageIndex >= 0) {
			PdfPage pdfPage = activity.document.getPage(--activity.pageIndex);
			RectF rectF = new RectF();
			// The unit rectangle renders the whole page, the same way as in the next-page
			// listener.
			rectF.right = 1;
			rectF.bottom = 1;
			Bitmap bitmap = pdfPage.renderBitmap((int) activity.viewWidth, (int) activity.viewHeight, rectF);
			activity.imageView.setImageBitmap(bitmap);
			activity.pageLabel.setText(activity.pageIndex+1 + "/" + activity.pageCount);
			activity.imageView.invalidate();

			if (activity.pageIndex == 0){
				activity.prevButton.setVisibility(android.view.View.INVISIBLE);	
			}
			
			// This holds after any step back that got this far, so the next button becomes visible
			// again.
			if (activity.pageIndex < activity.pageCount){
				activity.nextButton.setVisibility(android.view.View.VISIBLE);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
