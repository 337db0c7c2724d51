/*
 * Stand-in for com.radaee.reader.PDFReader, the view of the commercial RadaeePDF SDK, which cannot
 * be had here. A plain view with the members the app calls: it opens the PDF file, counts
 * its pages and shows a placeholder page with the current page number (it renders no PDF content).
 */
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFReader extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private int pageCount;
    private int page;

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    /** Opens a PDF file; false when it cannot be read or is no PDF. */
    public boolean open(File pdf) {
        close();
        try {
            String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) {
                return false;
            }
            int count = 0;
            for (Matcher m = PAGE.matcher(text); m.find(); ) {
                count++;
            }
            file = pdf;
            pageCount = Math.max(count, 1);
            page = 0;
            invalidate();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Shows the page with this index (0-based); out-of-range indexes are ignored. */
    public void gotoPage(int index) {
        if (index >= 0 && index < pageCount) {
            page = index;
            invalidate();
        }
    }

    public void close() {
        file = null;
        pageCount = 0;
        page = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (file == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        paint.setColor(Color.WHITE);
        canvas.drawRect(w * 0.1f, h * 0.05f, w * 0.9f, h * 0.95f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, h / 20f));
        canvas.drawText((page + 1) + " / " + pageCount, w / 2f, h / 2f, paint);
    }
}
