// Stand-in for iText's PdfReader (AGPL, not used here): OpenPDF's reader under iText's name;
// getNumberOfPages and close are OpenPDF's own.
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfReader extends com.lowagie.text.pdf.PdfReader {

    public PdfReader(String filename) throws IOException {
        super(filename);
    }
}
