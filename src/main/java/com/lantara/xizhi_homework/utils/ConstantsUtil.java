package com.lantara.xizhi_homework.utils;

public class ConstantsUtil {
    /** Option labels by position. */
    public static final String[] ALPHA_ORDER = {"A", "B", "C", "D", "E", "F", "G", "H"};
}
