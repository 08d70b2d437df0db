package com.galrolia.pdfvoicereader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: PDFs written with OpenPDF under the host's external storage, and waiting for the main looper. */
final class Pdfs {

    /** Writes external storage's PATH with one page for each text and returns it. */
    static File write(String path, String... pages) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String page : pages) {
            document.add(new Paragraph(page));
            document.newPage();
        }
        document.close();
        return file;
    }

    /** Runs the main looper until the condition holds (filters answer from their own thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Pdfs() {
    }
}
