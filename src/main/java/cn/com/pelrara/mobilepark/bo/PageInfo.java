/*
 * Serializable paging state whose current and total page numbers can only be read. There are no
 * setters, so the values arrive only through deserialization or reflection.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int currentPage;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
