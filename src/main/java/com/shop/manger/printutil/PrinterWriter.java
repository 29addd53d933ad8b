package com.shop.manger.printutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Collects ESC/POS commands and GBK text for one receipt. The paper width is counted in ASCII
 * columns (a GBK Chinese character takes two); subclasses give the width of their paper.
 */
public abstract class PrinterWriter {
    private static final Charset GBK = Charset.forName("GBK");
    private ByteArrayOutputStream bos = new ByteArrayOutputStream();

    /**
     * parting and width are the image band height and paper width in dots that PrintOrderDataMaker
     * passes; text layout here needs only the column count, so they are not used.
     */
    public PrinterWriter(int parting, int width) {
    }

    /**
     * Number of ASCII columns in one line at normal font size.
     */
    protected abstract int getLineWidth();

    /**
     * ESC a 0
     */
    public void setAlignLeft() {
        write(0x1B, 0x61, 0);
    }

    /**
     * ESC a 1
     */
    public void setAlignCenter() {
        write(0x1B, 0x61, 1);
    }

    /**
     * ESC E 1
     */
    public void setEmphasizedOn() {
        write(0x1B, 0x45, 1);
    }

    /**
     * ESC E 0
     */
    public void setEmphasizedOff() {
        write(0x1B, 0x45, 0);
    }

    /**
     * GS ! n: size 0 is normal; size s (0-7) makes characters s+1 times as wide and as high.
     */
    public void setFontSize(int size) {
        write(0x1D, 0x21, (size << 4) | size);
    }

    public void print(String text) {
        byte[] data = text.getBytes(GBK);
        bos.write(data, 0, data.length);
    }

    /**
     * LF
     */
    public void printLineFeed() {
        write(0x0A);
    }

    /**
     * A row of '-' as wide as the paper.
     */
    public void printLine() {
        StringBuilder sb = new StringBuilder();
        appendChars(sb, '-', getLineWidth());
        print(sb.toString());
    }

    /**
     * One full row at font size textSize: str1 on the left, str2 on the right. When both do not
     * fit, str1 gets a line of its own. The font size goes back to normal afterwards.
     */
    public void printInOneLine(String str1, String str2, int textSize) {
        int lineWidth = getLineWidth() / (textSize + 1);
        int len1 = getLength(str1);
        int len2 = getLength(str2);
        StringBuilder sb = new StringBuilder(str1);
        if (len1 + len2 > lineWidth) {
            sb.append('\n');
            len1 = 0;
        }
        appendChars(sb, ' ', lineWidth - len1 - len2);
        sb.append(str2);
        setFontSize(textSize);
        print(sb.toString());
        setFontSize(0);
    }

    /**
     * One full row at font size textSize in three columns: str1 in the left half, str2 in the next
     * quarter, str3 right-aligned in the last quarter. A str1 too wide for its column gets a line of
     * its own. The font size goes back to normal afterwards.
     */
    public void printInOneLine(String str1, String str2, String str3, int textSize) {
        int lineWidth = getLineWidth() / (textSize + 1);
        int width1 = lineWidth / 2;
        int width2 = lineWidth / 4;
        int width3 = lineWidth - width1 - width2;
        int len1 = getLength(str1);
        StringBuilder sb = new StringBuilder(str1);
        if (len1 >= width1) {
            sb.append('\n');
            len1 = 0;
        }
        appendChars(sb, ' ', width1 - len1);
        sb.append(str2);
        appendChars(sb, ' ', width2 - getLength(str2));
        appendChars(sb, ' ', width3 - getLength(str3));
        sb.append(str3);
        setFontSize(textSize);
        print(sb.toString());
        setFontSize(0);
    }

    /**
     * GS V 1
     */
    public void feedPaperCutPartial() {
        write(0x1D, 0x56, 1);
    }

    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }

    private void write(int... bytes) {
        for (int b : bytes) {
            bos.write(b);
        }
    }

    private static int getLength(String text) {
        return text.getBytes(GBK).length;
    }

    private static void appendChars(StringBuilder sb, char c, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
    }
}
