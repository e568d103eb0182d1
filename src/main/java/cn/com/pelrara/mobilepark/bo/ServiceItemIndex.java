/*
 * Pairs an index ID (-1 until set) and a read flag with the latest message; copyServiceMsgIndex
 * gives the copy a new message object made by ServiceItemBO.copyServiceMsg, so it holds only the
 * fields that method transfers.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class ServiceItemIndex implements Serializable {
	private static final long serialVersionUID = 5251124932143686697L;
	private int indexID = -1;
	private ServiceItemBO latestMsg;
	private int isRead = 0;

	public int getIndexID() {
		return indexID;
	}

	public void setIndexID(int indexID) {
		this.indexID = indexID;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public ServiceItemBO getLatestMsg() {
		return latestMsg;
	}

	public void setLatestMsg(ServiceItemBO latestMsg) {
		this.latestMsg = latestMsg;
	}

	public static ServiceItemIndex copyServiceMsgIndex(ServiceItemIndex index) {
		ServiceItemIndex copyIndex = new ServiceItemIndex();
		copyIndex.setIndexID(index.getIndexID());
		copyIndex.setIsRead(index.getIsRead());
		// A null latest message fails here, because copyServiceMsg reads from its argument without
		// a null check.
		copyIndex.setLatestMsg(ServiceItemBO.copyServiceMsg(index
				.getLatestMsg()));
		return copyIndex;
	}

}
