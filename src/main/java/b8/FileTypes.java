package b8;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Stream;

/**
 * File types: upper-case extensions.
 */
public class FileTypes {

    /** Spreadsheet types the app saves and opens; EXCEL_TYPES[0] is a new workbook's type. */
    public static String[] EXCEL_TYPES = {"XLSX", "XLS"};

    /** Spreadsheet templates. */
    public static Collection<String> TEMPLATE_TYPES = Arrays.asList("XLSX", "XLS");

    /** Cloud document types by icon: spreadsheet, word, presentation, pdf. */
    public static Collection<String> CLOUD_EXCEL_TYPES = Arrays.asList("XLSX", "XLS", "ET");
    public static Collection<String> CLOUD_WORD_TYPES = Arrays.asList("DOCX", "DOC", "WPS");
    public static Collection<String> CLOUD_PPT_TYPES = Arrays.asList("PPTX", "PPT", "DPS");
    public static Collection<String> CLOUD_PDF_TYPES = Arrays.asList("PDF");

    /** Every cloud document type: what the home page's upload offers. */
    public static String[] CLOUD_TYPES = Stream.of(CLOUD_EXCEL_TYPES, CLOUD_WORD_TYPES, CLOUD_PPT_TYPES, CLOUD_PDF_TYPES).flatMap(Collection::stream).toArray(String[]::new);
}
