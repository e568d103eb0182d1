/*
 * Carries one invoice through the app: the invoice and bill type, the plate, buyer title and tax
 * details, registration and bank data, amounts, issue details (code, number, check code, way,
 * operator), customer contact details and a local file location. All fields are plain and
 * unchecked. Nothing here ties taxAmount, pricePlusTaxes and totalAmount together, and nothing
 * checks the tax ID, phone numbers or email address. Callers must do that before filling the
 * object.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Invoice implements Serializable {
	/**
	 * The int codes and IDs default to 0 when not set, so an unset invoiceType or issueWay cannot
	 * be told apart from an explicit 0.
	 */
	private int invoiceID;
	private int invoiceType;
	private int invoiceBillType;
	private String plate;
	private String invoiceTitle;
	private String taxID;
	private String registeredAddress;
	private String registeredTel;
	/**
	 * The BigDecimal amount fields keep decimal money values exact. They start as null rather than
	 * zero, so code that sums, compares or formats them must handle an unset amount first.
	 */
	private BigDecimal taxAmount;
	private String banker;
	private String bankAccount;
	private BigDecimal pricePlusTaxes;
	private BigDecimal totalAmount;
	/**
	 * Stored exactly as given; this class does not check that the location exists or is well
	 * formed.
	 */
	private String invoiceLocalUrl;
	private String customerTel;
	private String customerEmailAddress;
	/**
	 * createTime is stored and returned by reference, so mutating the returned Date changes this
	 * invoice.
	 */
	private Date createTime;

	private String invoiceCode;
	private String invoiceNum;
	private String checkCode;
	/**
	 * buyerTitleID, issueWay and issueOperatorID also default to 0, so a 0 read back may mean the
	 * value was never filled in.
	 */
	private int buyerTitleID;
	private int issueWay;
	private int issueOperatorID;
	private String realName;

	public int getInvoiceID() {
		return invoiceID;
	}

	public void setInvoiceID(int invoiceID) {
		this.invoiceID = invoiceID;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public int getInvoiceBillType() {
		return invoiceBillType;
	}

	public void setInvoiceBillType(int invoiceBillType) {
		this.invoiceBillType = invoiceBillType;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getTaxID() {
		return taxID;
	}

	public void setTaxID(String taxID) {
		this.taxID = taxID;
	}

	public String getRegisteredAddress() {
		return registeredAddress;
	}

	public void setRegisteredAddress(String registeredAddress) {
		this.registeredAddress = registeredAddress;
	}

	public String getRegisteredTel() {
		return registeredTel;
	}

	public void setRegisteredTel(String registeredTel) {
		this.registeredTel = registeredTel;
	}

	public String getBanker() {
		return banker;
	}

	public void setBanker(String banker) {
		this.banker = banker;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	/**
	 * The amount getters return the stored BigDecimal references; because BigDecimal is immutable,
	 * callers cannot change the invoice's amounts through them.
	 */
	public BigDecimal getPricePlusTaxes() {
		return pricePlusTaxes;
	}

	public void setPricePlusTaxes(BigDecimal pricePlusTaxes) {
		this.pricePlusTaxes = pricePlusTaxes;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public String getInvoiceNum() {
		return invoiceNum;
	}

	public void setInvoiceNum(String invoiceNum) {
		this.invoiceNum = invoiceNum;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	
	public String getInvoiceLocalUrl() {
		return invoiceLocalUrl;
	}

	public void setInvoiceLocalUrl(String invoiceLocalUrl) {
		this.invoiceLocalUrl = invoiceLocalUrl;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public String getCustomerEmailAddress() {
		return customerEmailAddress;
	}

	public void setCustomerEmailAddress(String customerEmailAddress) {
		this.customerEmailAddress = customerEmailAddress;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getBuyerTitleID() {
		return buyerTitleID;
	}

	public void setBuyerTitleID(int buyerTitleID) {
		this.buyerTitleID = buyerTitleID;
	}

	public int getIssueWay() {
		return issueWay;
	}

	public void setIssueWay(int issueWay) {
		this.issueWay = issueWay;
	}

	public int getIssueOperatorID() {
		return issueOperatorID;
	}

	public void setIssueOperatorID(int issueOperatorID) {
		this.issueOperatorID = issueOperatorID;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
