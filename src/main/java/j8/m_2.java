package j8;

import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import m.query.main.MQManager;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Workbooks of the older JSON form (SpreadWorkBookModel): written out as XLS or XLSX files.
 */
public class m_2 extends com.mimevan.word.manager.a_2 {
    public m_2(MQManager $) {
        super($);
    }

    public static m_2 W0(MQManager $) {
        return new m_2($);
    }

    /**
     * Writes the model's sheets to fileName, XLS when the file or the model's type says so, else
     * XLSX. Runs on the caller's thread; false when it fails.
     */
    public Boolean Z0(SpreadWorkBookModel model, String fileName, boolean unused) {
        boolean xls = fileName.toLowerCase().endsWith(".xls") || "XLS".equalsIgnoreCase(model.getType());
        try (Workbook workbook = xls ? new HSSFWorkbook() : new XSSFWorkbook();
             OutputStream out = new FileOutputStream(fileName)) {
            if (model.getSheets() != null) {
                for (SpreadWorkBookModel.SpreadSheetModel sheetModel : model.getSheets()) {
                    Sheet sheet = workbook.createSheet(sheetModel.name);
                    List<List<String>> rows = sheetModel.rows;
                    for (int r = 0; rows != null && r < rows.size(); r++) {
                        Row row = sheet.createRow(r);
                        for (int c = 0; c < rows.get(r).size(); c++) {
                            row.createCell(c).setCellValue(rows.get(r).get(c));
                        }
                    }
                }
            }
            if (workbook.getNumberOfSheets() == 0) {
                workbook.createSheet("Sheet1");
            }
            workbook.write(out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
