package org.vudroid.pdfdroid.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the vudroid PDF codec's document, which no registry serves: reads the file and
 * counts its page objects (/Type /Page); a file that is no PDF or has no page fails to open.
 */
public class PdfDocument
{
    /**
     * Counts page dictionaries in the raw bytes, so pages kept in compressed object streams are
     * missed; vudroid's codec reads the document's page tree.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final int pageCount;

    PdfDocument(String fileName) throws IOException
    {
        String text = new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-"))
        {
            throw new IOException("not a PDF: " + fileName);
        }
        int count = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find())
        {
            count++;
        }
        if (count == 0)
        {
            throw new IOException("no pages: " + fileName);
        }
        pageCount = count;
    }

    /** Number of pages. */
    public int a()
    {
        return pageCount;
    }

    public PdfPage getPage(int index)
    {
        if (index < 0 || index >= pageCount)
        {
            throw new IndexOutOfBoundsException("page " + index + " of " + pageCount);
        }
        return new PdfPage();
    }
}
