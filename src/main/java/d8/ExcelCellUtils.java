/*
 * Reads what a POI cell shows and how it looks, for both the binary (HSSF) and XML (XSSF) workbook
 * formats. Values go through one shared DataFormatter: formulas are evaluated for display, or
 * given back with a leading "=" for editing. Style reads branch on the concrete font or style
 * class. XSSF colours arrive as RGB bytes and HSSF colours as palette indexes, and both end up as
 * an opaque ARGB SmartTableColorModel. Sheet helpers turn POI's units into characters and points.
 */
package d8;

import android.graphics.Color;
import android.graphics.Paint;

import com.mimevan.word.model.common.smarttable.SmartTableColorModel;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * POI cell helpers of the spreadsheet editor: values, alignment, font, colours, borders and sizes
 * read from a cell, for XLS and XLSX alike.
 */
public class ExcelCellUtils {
    /**
     * Shared by every value method; it formats each cell by the cell's own number format.
     */
    static final DataFormatter FORMATTER = new DataFormatter();

    /** Shown value; a formula shows its result. */
    public static String getDisplayValue(Cell cell) {
        if (cell.getCellType() == CellType.FORMULA) {
            String value = getFormulaResult(cell.getSheet().getWorkbook(), cell);
            // A null result becomes an empty string, so callers always get text.
            return value == null ? "" : value;
        }
        return FORMATTER.formatCellValue(cell);
    }

    /** Value as typed: a formula as "=..." */
    public static String getRealValue(Cell cell) {
        if (cell.getCellType() == CellType.FORMULA) {
            // getCellFormula gives the formula without its sign, so it is added here: SUM(A1:A3)
            // becomes "=SUM(A1:A3)".
            return "=" + cell.getCellFormula();
        }
        return FORMATTER.formatCellValue(cell);
    }

    /** Alignment set on the cell, null for the general alignment. */
    public static Paint.Align getAlign(Cell cell) {
        // GENERAL, FILL, JUSTIFY and the other alignments fall through to null, which leaves the
        // choice to getDefaultAlign. Centre-across-selection is drawn as plain centre.
        switch (cell.getCellStyle().getAlignment()) {
            case LEFT:
                return Paint.Align.LEFT;
            case CENTER:
            case CENTER_SELECTION:
                return Paint.Align.CENTER;
            case RIGHT:
                return Paint.Align.RIGHT;
            default:
                return null;
        }
    }

    /** General alignment: numbers right, the rest left. */
    public static Paint.Align getDefaultAlign(Cell cell) {
        // A formula is treated as numeric by its cached result type. So =1+2 aligns right, ="a"
        // aligns left, and a null cell aligns left.
        if (cell != null && (cell.getCellType() == CellType.NUMERIC
                || (cell.getCellType() == CellType.FORMULA && cell.getCachedFormulaResultType() == CellType.NUMERIC))) {
            return Paint.Align.RIGHT;
        }
        return Paint.Align.LEFT;
    }

    static Font font(Workbook workbook, Cell cell) {
        // The style stores only a font index, and the font itself lives in the workbook, so the
        // workbook passed in must be the cell's own.
        return workbook.getFontAt(cell.getCellStyle().getFontIndex());
    }

    public static boolean isBold(Workbook workbook, Cell cell) {
        return font(workbook, cell).getBold();
    }

    public static boolean isItalic(Workbook workbook, Cell cell) {
        return font(workbook, cell).getItalic();
    }

    public static boolean isUnderline(Workbook workbook, Cell cell) {
        // Any kind of underline, such as single or double, counts as underlined.
        return font(workbook, cell).getUnderline() != Font.U_NONE;
    }

    public static int getFontSize(Workbook workbook, Cell cell) {
        return font(workbook, cell).getFontHeightInPoints();
    }

    /** Font colour, empty when automatic. */
    public static SmartTableColorModel getTextColor(Workbook workbook, Cell cell) {
        Font font = font(workbook, cell);
        // XSSF fonts carry their colour directly. Any other font is cast to HSSFFont, whose colour
        // is an index into the workbook's palette.
        if (font instanceof XSSFFont) {
            return color(((XSSFFont) font).getXSSFColor(), false);
        }
        return color(workbook, ((HSSFFont) font).getColor(), false);
    }

    /** Fill colour, empty when the cell has no fill. */
    public static SmartTableColorModel getBackgroundColor(Workbook workbook, Cell cell) {
        CellStyle style = cell.getCellStyle();
        // Without a fill pattern, any foreground colour that is set is ignored and the cell counts
        // as unfilled.
        if (style.getFillPattern() == FillPatternType.NO_FILL) {
            return SmartTableColorModel.createEmpty();
        }
        if (style instanceof XSSFCellStyle) {
            return color(((XSSFCellStyle) style).getFillForegroundXSSFColor(), false);
        }
        return color(workbook, style.getFillForegroundColor(), false);
    }

    public static SmartTableColorModel getBorderRightColor(Workbook workbook, CellStyle style) {
        if (style instanceof XSSFCellStyle) {
            // Borders pass black=true, so an automatic border colour draws black instead of
            // disappearing.
            return color(((XSSFCellStyle) style).getRightBorderXSSFColor(), true);
        }
        return color(workbook, style.getRightBorderColor(), true);
    }

    public static SmartTableColorModel getBorderLeftColor(Workbook workbook, CellStyle style) {
        if (style instanceof XSSFCellStyle) {
            return color(((XSSFCellStyle) style).getLeftBorderXSSFColor(), true);
        }
        return color(workbook, style.getLeftBorderColor(), true);
    }

    public static SmartTableColorModel getBorderTopColor(Workbook workbook, CellStyle style) {
        if (style instanceof XSSFCellStyle) {
            return color(((XSSFCellStyle) style).getTopBorderXSSFColor(), true);
        }
        return color(workbook, style.getTopBorderColor(), true);
    }

    public static SmartTableColorModel getBorderBottomColor(Workbook workbook, CellStyle style) {
        if (style instanceof XSSFCellStyle) {
            return color(((XSSFCellStyle) style).getBottomBorderXSSFColor(), true);
        }
        return color(workbook, style.getBottomBorderColor(), true);
    }

    /** A colour of an XLSX file; automatic is black for borders and empty otherwise. */
    static SmartTableColorModel color(XSSFColor color, boolean black) {
        // A missing colour, or one that has no RGB value, falls back to black or empty.
        byte[] rgb = color == null ? null : color.getRGB();
        if (rgb == null) {
            return black ? new SmartTableColorModel(Color.BLACK) : SmartTableColorModel.createEmpty();
        }
        // Java bytes are signed, so each one is masked with 0xFF before shifting, and alpha is
        // forced to opaque. Bytes (-1, 0, -128) give 0xFFFF0080.
        return new SmartTableColorModel(0xFF000000 | (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | (rgb[2] & 0xFF));
    }

    /** A palette colour of an XLS file. */
    static SmartTableColorModel color(Workbook workbook, short index, boolean black) {
        // The AUTOMATIC index skips the palette lookup. An index the palette lacks also gives
        // null. The workbook must be an HSSFWorkbook.
        HSSFColor color = index == HSSFColor.HSSFColorPredefined.AUTOMATIC.getIndex() ? null
                : ((HSSFWorkbook) workbook).getCustomPalette().getColor(index);
        if (color == null) {
            return black ? new SmartTableColorModel(Color.BLACK) : SmartTableColorModel.createEmpty();
        }
        short[] rgb = color.getTriplet();
        // Triplet parts are shorts from 0 to 255, so no mask is needed: {255, 128, 0} gives
        // 0xFFFF8000.
        return new SmartTableColorModel(0xFF000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
    }

    public static short getBorderRight(Cell cell) {
        // POI's BorderStyle code, where 0 means no border.
        return cell.getCellStyle().getBorderRight().getCode();
    }

    public static short getBorderLeft(Cell cell) {
        return cell.getCellStyle().getBorderLeft().getCode();
    }

    public static short getBorderTop(Cell cell) {
        return cell.getCellStyle().getBorderTop().getCode();
    }

    public static short getBorderBottom(Cell cell) {
        return cell.getCellStyle().getBorderBottom().getCode();
    }

    /** Column width in characters. */
    public static float getColumnWidth(Sheet sheet, int column) {
        // POI stores column widths in 1/256 of a character, so 2560 becomes 10.0.
        return sheet.getColumnWidth(column) / 256f;
    }

    /** Row height in points. */
    public static float getRowHeight(Sheet sheet, int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        // A row that was never created has no Row object and takes the sheet's default height.
        return row == null ? sheet.getDefaultRowHeightInPoints() : row.getHeightInPoints();
    }

    /** "#RRGGBB" of a palette colour. */
    public static String toHexColor(HSSFColor color) {
        short[] rgb = color.getTriplet();
        // {255, 128, 0} gives "#FF8000". A null triplet gives null.
        return rgb == null ? null : String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
    }

    /** Number of lines of a text; none for an empty one. */
    public static int getLineCount(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        // The limit of -1 keeps trailing empty parts, so "a\n" counts 2 lines. Without it, the
        // trailing newline would be dropped and the count would be 1.
        return value.split("\n", -1).length;
    }

    /** Result of a formula cell as shown; null for other cells, "#VALUE!" when it fails. */
    public static String getFormulaResult(Workbook workbook, Cell cell) {
        if (cell.getCellType() != CellType.FORMULA) {
            return null;
        }
        try {
            // A new evaluator is made on every call. Any RuntimeException thrown during evaluation
            // comes back as the "#VALUE!" text rather than propagating.
            return FORMATTER.formatCellValue(cell, workbook.getCreationHelper().createFormulaEvaluator());
        } catch (RuntimeException e) {
            return "#VALUE!";
        }
    }

    /** A decimal number such as "12" or "-3.5". */
    public static boolean isNumber(String value) {
        // Only plain decimals match: "1e3", "+5", ".5", "5." and "1,000" are all rejected.
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }
}
