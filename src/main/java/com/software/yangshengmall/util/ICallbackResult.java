/*
 * Single-method callback contract that hands back one untyped result.
 */
package com.software.yangshengmall.util;

public interface ICallbackResult {
    /**
     * 返回结果
     */
    public void OnBackResult(Object result);
}
