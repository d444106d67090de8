package org.vudroid.pdfdroid.codec;

import java.io.IOException;

/**
 * Stand-in for the PDF codec's context class of the vudroid library, which no registry serves:
 * opens a PDF file as a PdfDocument.
 */
public class a
{
    public static PdfDocument a(String fileName) throws IOException
    {
        return new PdfDocument(fileName);
    }
}
