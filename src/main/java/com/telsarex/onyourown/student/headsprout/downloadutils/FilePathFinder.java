/*
 * Searches a directory tree depth-first for files whose name equals a given string and returns the
 * absolute path of the first match, or an empty string when nothing matches.
 */
package com.telsarex.onyourown.student.headsprout.downloadutils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePathFinder {

    private String fileDir;
    private String fileTextEnding;

    public FilePathFinder(String fileDir, String fileTextEnding) {
        this.fileDir = fileDir;
        this.fileTextEnding = fileTextEnding;
    }

    /**
     * Collects every match, then keeps the first; which one comes first follows listFiles order,
     * which the platform does not define.
     */
    public String getLoadFile() {
        File filesDirectory = new File(this.fileDir);
        List<String> headsproutHTMLFiles = new ArrayList<String>();

        getAllFiles(filesDirectory, fileTextEnding, headsproutHTMLFiles);

        if (headsproutHTMLFiles.size() > 0) {
            return headsproutHTMLFiles.get(0);
        }
        return "";
    }

    public void getAllFiles(File directory, String file_text_ending, List<String> headsproutHTMLFiles){
        File[] fList = directory.listFiles();
        if (fList != null) {
            if (fList.length > 0) {
                for (File file : fList) {
                    if (file.isDirectory()) {
                        getAllFiles(file, file_text_ending, headsproutHTMLFiles);
                    } else if (file.getName().equals(file_text_ending)) {
                        headsproutHTMLFiles.add(file.getAbsolutePath());
                    }
                }
            }
        }
    }
}
