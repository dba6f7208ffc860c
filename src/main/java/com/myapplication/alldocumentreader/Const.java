/*
 * Shared string keys and list-type codes; FILE_TYPE_RECENT and FILE_TYPE_FAV are passed where the
 * main screen otherwise passes FileRoot category codes.
 */
package com.myapplication.alldocumentreader;

public class Const {
    public static final String RECENT = "recent";
    public static final String DATA = "data";
    public static final String TITLE = "title";

    public static final  String FAV = "fav";
    public static final int FILE_TYPE_FAV = 100;
    public static final int FILE_TYPE_RECENT = 101;
}
