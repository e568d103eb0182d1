/*
 * Bundles one Invoice with the list of InvoiceBill records it covers, so both travel as one
 * serializable object.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.List;

public class InvoiceObject implements Serializable{	
	private Invoice 			invoice;
	/**
	 * No default, so this is null until setRecordList is called.
	 */
	private List<InvoiceBill> recordList; 
	
	public Invoice getInvoice() {
		return invoice;
	}
	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
	public List<InvoiceBill> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<InvoiceBill> recordList) {
		this.recordList = recordList;
	}	
}
