/*
 * Turns one received order into printer command bytes for a receipt on a 58 mm or 80 mm thermal
 * printer. getPrintData picks a PrinterWriter for the paper width, writes alignment, emphasis,
 * font-size and text commands in a fixed top-to-bottom order, and gathers the output as byte
 * chunks. Every printed value is read from the order held by the Data wrapper given to the
 * constructor.
 */
package com.shop.manger.printutil;

import android.content.Context;
import android.util.Log;

import com.shop.manger.http.Data;
import com.shop.manger.model.ReceOrderBean;

import java.util.ArrayList;
import java.util.List;

public class PrintOrderDataMaker implements PrintDataMaker{

	Context btService;
	private String qr;
	private int width;
	private int height;
	/**
	 * Must hold an order by the time getPrintData runs; if getData() returns null, the first field
	 * read throws and the method returns an empty list.
	 */
	private Data<ReceOrderBean> datas;//获取的打印数据

	public PrintOrderDataMaker(Context btService, String qr, int width,
			int height, Data<ReceOrderBean> datas) {
		this.qr = qr;
		this.width = width;
		this.height = height;
		this.btService = btService;
		this.datas = datas;
	}

	@Override
	public List<byte[]> getPrintData(int printerSize) {
		List<byte[]> printData = new ArrayList<byte[]>();
		try {
			PrinterWriter printer = null;
			// Only exactly 58 picks the narrow writer; any other size, such as 80 or 0, gets the
			// 80 mm writer. Both constructors take height before width.
			if (printerSize == 58) {
				printer = new PrinterWriter58mm(height, width);
			} else {
				printer = new PrinterWriter80mm(height, width);
			}

			printer.setAlignCenter();
			// The first chunk holds only the centring command. Together with the getDataAndClose
			// chunk at the end, a successful call returns a list of two entries.
			printData.add(printer.getDataAndReset());

			printer.setAlignLeft();
			printer.printLine();
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setAlignCenter();
			printer.setEmphasizedOn();
			printer.setFontSize(1);
			printer.print("示例餐饮");
			printer.setEmphasizedOff();
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setEmphasizedOn();
			printer.setFontSize(3);
			printer.setAlignLeft();
			printer.print(datas.getData().getOrderId());
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setFontSize(0);
			printer.setAlignCenter();
			printer.print(datas.getData().getMerchantName());
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setFontSize(0);
			printer.setAlignCenter();
			printer.print("在线支付(已支付)");
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setFontSize(0);
			printer.setAlignCenter();
			printer.print("订单编号：" + datas.getData().getOrdersn());
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setFontSize(0);
			printer.setAlignCenter();
			printer.print("下单时间："+datas.getData().getOrderTime());
			printer.printLineFeed();
			printer.printLine();
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setAlignLeft();
			printer.print("备注："+datas.getData().getMessage());
			printer.printLineFeed();
			printer.printLineFeed();

			printer.setAlignLeft();
			printer.print("购物清单");
			printer.setAlignCenter();
			printer.printLineFeed();

			// The header row has the name column filled and the other two columns empty, so the
			// item rows below line up under it.
			printer.printInOneLine("名称", "", "", 0);
			// One row per item, in list order, showing the name, the quantity after an X and the
			// unit price after a yen sign. For example, 2 of an item at 12.5 prints X2 and ￥12.5.
			// With an empty list only the header prints.
			for (int i=0;i<datas.getData().getOrderItems().size();i++){
                printer.printInOneLine(datas.getData().getOrderItems().get(i).getGoodName(),"X"+datas.getData().getOrderItems().get(i).getNum(),"￥"+datas.getData().getOrderItems().get(i).getPrice(), 0);
                printer.printLineFeed();
            }
			printer.printLineFeed();
			printer.printLine();
			printer.printLineFeed();

			printer.setAlignLeft();
			// Fees and totals use the two-column form of printInOneLine. Each amount is
			// concatenated straight from the getter's value, with no rounding applied here.
			printer.printInOneLine("配送费：","￥"+datas.getData().getFreightPrice(), 1);
			printer.setAlignLeft();
			printer.printInOneLine("优惠金额：","￥"+datas.getData().getCouponDiscountPrice(), 0);
			printer.printLineFeed();
			printer.setAlignLeft();
			printer.printInOneLine("总计金额：","￥"+datas.getData().getTotalPrice(), 1);
			printer.printLineFeed();

			printer.print("收件人: "+datas.getData().getConsignee());
			printer.printLineFeed();
			printer.printLineFeed();
			printer.print("地址: "+datas.getData().getAddresss());
			printer.printLineFeed();
			printer.printLine();
			printer.printLineFeed();

			printer.setAlignCenter();
			printer.print("谢谢惠顾，欢迎再次光临！");
			printer.printLineFeed();
			printer.printLineFeed();
			printer.setAlignCenter();
			// Each empty print followed by two line feeds adds blank paper below the closing
			// message, before the cuts.
			printer.print("");
			printer.printLineFeed();
			printer.printLineFeed();
			printer.setAlignCenter();
			printer.print("");
			printer.printLineFeed();
			printer.printLineFeed();
			printer.setAlignCenter();
			printer.print("");
			printer.printLineFeed();
			printer.printLineFeed();

			// Three feed-and-partial-cut commands in a row end the receipt.
			printer.feedPaperCutPartial();
			printer.feedPaperCutPartial();
			printer.feedPaperCutPartial();

			// The rest of the receipt after the first chunk becomes the second entry. The writer
			// is closed here, so it is not reused.
			printData.add(printer.getDataAndClose());
			return printData;
		} catch (Exception e) {
			Log.e("MMMMMMMMMM","-------4567    "+e.getMessage());
			return new ArrayList<byte[]>();
		}
	}
}
