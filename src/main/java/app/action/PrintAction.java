/*
 * Fetches PDF metadata from the server and prints local PDF files through the Android print
 * framework. downloadAndPrint chains the two halves. It builds a unique file name, downloads the
 * file with DownloadAction, then hands the same path to printPdf and closes the loading indicator.
 */
package app.action;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;

import api.ApiUrls;
import base.ActionResponse;
import base.BaseAction;
import callback.ActionCallback;

import com.mimevan.word.app.adapter.main.PDFPrintAdapter;

import max.main.AppContext;
import model.PdfModel;

import java.util.HashMap;

public class PrintAction extends BaseAction {
    public PrintAction(AppContext context) {
        super(context);
    }

    public static PrintAction create(AppContext context) {
        return new PrintAction(context);
    }

    public void loadPdfUrl(String id, String name, ActionCallback callback) {
        // The name fills the URL template, while the id travels as the "url" form parameter.
        String url = app.util().str().format(ApiUrls.URL_PDF, name);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", id);

        postCached(url, false, params, new ActionCallback() {
            @Override
            public void onResult(ActionResponse jsonRequest) {
                // The reply is parsed into a PdfModel for the caller.
                handleModelResponse(callback, PdfModel.class, jsonRequest);
            }
        });
    }

    public void printPdf(String path) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) app.getContext().getSystemService(Context.PRINT_SERVICE);

// Set job name, which will be displayed in the print queue
        String jobName = "test pdf print";

// Start a print job, passing in a PrintDocumentAdapter implementation
// to handle the generation of a print document
        PrintAttributes.Builder attBuilder = new PrintAttributes.Builder();
        attBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);

        // The adapter reads the PDF at the given path, and the job requests color printing.
        printManager.print(jobName, new PDFPrintAdapter(app.getContext(), path), attBuilder.build());
    }

    /**
     * The name is made unique with the MD5 of the current time. For example, "report" becomes
     * "report_" plus that hash plus ".pdf", so repeated downloads of the same name don't overwrite
     * each other.
     */
    private String buildPdfName(String name) {
        return name + "_" + app.util().encrypt().md5("" + app.util().date().now()) + ".pdf";
    }

    public void downloadAndPrint(String url, String name) {
        String filename = buildPdfName(name);
        // The path is built the same way DownloadAction builds its result path, so printPdf reads
        // the exact file being downloaded.
        String path = app.getContext().getExternalFilesDir("").getPath() + "/" + filename;

        app.openLoading();
        DownloadAction.create(app).download(url, filename, new ActionCallback() {
            @Override
            public void onResult(ActionResponse jsonRequest) {
                printPdf(path);
                app.closeLoading();
            }
        });
    }
}
