package b8;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Stream;

/**
 * File types: upper-case extensions.
 */
public class c_2 {

    /** Spreadsheet types the app saves and opens; a[0] is the default for a new workbook. */
    public static String[] a = {"XLSX", "XLS"};

    /** Spreadsheet templates. */
    public static Collection<String> f = Arrays.asList("XLSX", "XLS");

    /** Cloud document types by icon: spreadsheet, word, presentation, pdf. */
    public static Collection<String> g = Arrays.asList("XLSX", "XLS", "ET");
    public static Collection<String> h = Arrays.asList("DOCX", "DOC", "WPS");
    public static Collection<String> i = Arrays.asList("PPTX", "PPT", "DPS");
    public static Collection<String> j = Arrays.asList("PDF");

    /** Every cloud document type: what the home page's upload offers. */
    public static String[] k = Stream.of(g, h, i, j).flatMap(Collection::stream).toArray(String[]::new);
}
