/*
 * Holds a name, a File and an int icon value, which the constructor sets and the getters return.
 */
package com.myapplication.alldocumentreader;

import java.io.File;

public class FileReaderModel {
    String name;
    File filepath;
    int fileicon;

    public FileReaderModel(String name, File filepath, int fileicon) {
        this.name = name;
        this.filepath = filepath;
        this.fileicon = fileicon;
    }

    public String getName() {
        return name;
    }

    public File getFilepath() {
        return filepath;
    }

    public int getFileicon() {
        return fileicon;
    }
}
