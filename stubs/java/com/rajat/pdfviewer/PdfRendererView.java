/*
 * Renders every page at once in initWithFile, each onto a white bitmap as wide as the screen, with
 * the height scaled by integer division, so a 612x792 page on 1080 pixels becomes 1080x1397.
 */
package com.rajat.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import it.q8.app.clubq8.R;

/**
 * Stand-in for the PDF viewer library's page view (com.rajat.pdfviewer), which is not served
 * here: every page of the file drawn by android.graphics.pdf.PdfRenderer, one under the other,
 * with the page count in the pageNo label.
 */
public class PdfRendererView extends FrameLayout {

    private final LinearLayout pages;
    private final TextView pageNo;

    public PdfRendererView(Context context) {
        super(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pages);
        addView(scroll);
        pageNo = new TextView(context);
        pageNo.setId(R.id.pageNo);
        addView(pageNo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void initWithFile(File file) throws IOException {
        int width = getResources().getDisplayMetrics().widthPixels;
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        for (int index = 0; index < renderer.getPageCount(); index++) {
            PdfRenderer.Page page = renderer.openPage(index);
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(bitmap);
            pages.addView(image);
        }
        pageNo.setText(String.valueOf(renderer.getPageCount()));
        renderer.close();
    }
}
