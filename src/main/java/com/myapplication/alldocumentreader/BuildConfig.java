package com.myapplication.alldocumentreader;

@SuppressWarnings("SameParameterValue")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fileviewer.sheets.officereader.officedocument.pdfreder.documentviewer.xlsxfilereader.alldocumentreader";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.2";
    // Field from default config.
    public static final int VERSION_CODE = 3;
}
