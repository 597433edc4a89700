// Replacement of the LFilePicker library (not served): only the members the app calls.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Replacement of LFilePicker's builder (the library is not served): starts
 * LFilePickerActivity for a result, which comes back to the given activity or fragment with the
 * request code and the extras "paths" (chosen files) and "path" (the folder shown).
 */
public class LFilePicker {
    private Activity activity;
    private Fragment fragment;
    private boolean chooseFile = true;
    private String[] fileFilter;
    private String startPath;
    private String title;
    private int maxNum = Integer.MAX_VALUE;
    private boolean multiMode = true;
    private int requestCode;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withSupportFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /** true picks files, false picks a folder. */
    public LFilePicker withChooseMode(boolean chooseFile) {
        this.chooseFile = chooseFile;
        return this;
    }

    /** Endings of the files listed, case ignored; null lists all. */
    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /** Most files chosen at once in multi mode. */
    public LFilePicker withMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /** false returns the first file tapped; true lets several be ticked and confirmed. */
    public LFilePicker withMutilyMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(fragment != null ? fragment.getActivity() : activity, LFilePickerActivity.class)
                .putExtra(LFilePickerActivity.EXTRA_CHOOSE_FILE, chooseFile)
                .putExtra(LFilePickerActivity.EXTRA_FILTER, fileFilter)
                .putExtra(LFilePickerActivity.EXTRA_START_PATH, startPath)
                .putExtra(LFilePickerActivity.EXTRA_TITLE, title)
                .putExtra(LFilePickerActivity.EXTRA_MAX_NUM, maxNum)
                .putExtra(LFilePickerActivity.EXTRA_MULTI, multiMode);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
