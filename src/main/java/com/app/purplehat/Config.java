/*
 * Holds shared constants: a log tag, the address of the server API script, and the base addresses
 * of its PDF, question, syllabus and timetable folders.
 */
package com.app.purplehat;

public class Config {
    public static final String TAG = "mytag";

    public static final String MY_URL = "http://www.coaching-center.example/Center/LiveApp/api.php";
    public static final String MY_PDF_URL = "http://www.coaching-center.example/Center/pdf/";
    public static final String MY_QSN_URL = "http://www.coaching-center.example/Center/qsn/";
    public static final String MY_SYLLABUS_PDF_URL = "http://www.coaching-center.example/Center/syllabus/";
    public static final String MY_TIMETABLE_PDF_URL = "http://www.coaching-center.example/Center/timetable/";

}
