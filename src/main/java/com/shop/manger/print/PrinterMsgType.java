/*
 * Int codes for printer messages, one for state changes, one for toasts.
 */
package com.shop.manger.print;

public class PrinterMsgType {
    /**
     * 打印指令 MessageType
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 2;
}
