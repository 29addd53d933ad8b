package com.shop.manger.printutil;

import java.util.List;

public interface PrintDataMaker {

	/**
	 * 在此方法里组装数据 size：80 为80MM打印机数据组装 58为58MM打印机的数据组装
	 * 
	 * @param printerSize
	 * @return 返回一个byte列表，而不是单个byte片
	 */
	public List<byte[]> getPrintData(int printerSize);

}
