package com.shop.manger.printutil;

/**
 * 58mm paper: 32 ASCII columns a line.
 */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm(int parting, int width) {
        super(parting, width);
    }

    @Override
    protected int getLineWidth() {
        return 32;
    }
}
