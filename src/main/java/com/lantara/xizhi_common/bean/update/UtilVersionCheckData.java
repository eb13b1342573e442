/*
 * Wraps the data part of the utilVersionCheck reply in ICommonService, pairing one app result with
 * one book result; both stay null when built with the empty constructor and never set.
 */
package com.lantara.xizhi_common.bean.update;

public class UtilVersionCheckData {

    private UtilVersionCheckAppData app;
    private UtilVersionCheckBookData book;

    public UtilVersionCheckData() {
    }

    public UtilVersionCheckData(UtilVersionCheckAppData app, UtilVersionCheckBookData book) {
        this.app = app;
        this.book = book;
    }

    public UtilVersionCheckAppData getApp() {
        return app;
    }

    public void setApp(UtilVersionCheckAppData app) {
        this.app = app;
    }

    public UtilVersionCheckBookData getBook() {
        return book;
    }

    public void setBook(UtilVersionCheckBookData book) {
        this.book = book;
    }

    /**
     * Delegates to the toString of app and book, so the output nests their fields.
     */
    @Override
    public String toString() {
        return "UtilVersionCheckData{" +
                "app=" + app +
                ", book=" + book +
                '}';
    }
}
