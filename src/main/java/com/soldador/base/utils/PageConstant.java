/*
 * Paging defaults: numbering starts at page 1, with ten items per page.
 */
package com.soldador.base.utils;

public class PageConstant {
    //默认
    public final static int DEFAULT_FIRST_PAGE_NUM = 1;//第一页是 page=1
    public final static int DEFAULT_PAGE_SIZE = 10;
}
