/*
 * Sends each record to its printers in the order given; a printer that throws stops the rest.
 */
package com.briretix.xlog.printer;

/**
 * Hands each record to all of its printers.
 */
public class PrinterSet implements Printer {

    private final Printer[] printers;

    public PrinterSet(Printer... printers) {
        this.printers = printers;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        for (Printer printer : printers) {
            printer.println(logLevel, tag, msg);
        }
    }
}
