/*
 * Describes one document: its name, path, date, MIME text and type code. The type codes TXT to XL
 * run from 1 to 5, and ALL is 99. getDate turns a date stored as seconds into dd/MM/yyyy and falls
 * back to the raw text. FileListActivity serializes the whole object with Gson when it opens a
 * PDF.
 */
package com.myapplication.alldocumentreader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileRoot {
    private String name;
    private String path;
    private String date;
    private String mmieType;
    /**
     * Numeric type codes that callers compare with getType, as FileListActivity does with PDF.
     */
    public static int TXT=1;
    public static int PDF=2;
    public static int WORD=3;
    public static int PPT=4;
    public static int XL=5;
    int type;
    public static final int ALL = 99;

    public FileRoot(String name, String path, String date, String mmieType, int type) {
        this.name = name;
        this.path = path;
        this.date = date;
        this.mmieType = mmieType;
        this.type = type;
    }

    public FileRoot() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Treats the stored text as seconds since the epoch and multiplies it by 1000 for Date.
     * "86400" gives 02/01/1970 when the default time zone is UTC. Text that is not a number, or
     * null, fails to parse and is returned unchanged.
     */
    public String getDate() {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(date) * 1000));
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMmieType() {
        // Raw MIME text as given; FileListActivity only checks it for the substring "pdf".
        return mmieType;
    }


    public void setMmieType(String mmieType) {
        this.mmieType = mmieType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
