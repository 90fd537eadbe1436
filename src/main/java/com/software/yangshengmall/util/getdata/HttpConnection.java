package com.software.yangshengmall.util.getdata;

/**
 * GetData 出错后调用。GetData 每次请求都新建客户端并在 finally 里 abort，没有共用的连接要释放。
 */
public class HttpConnection {
    /**
     * Has no effect, so it is harmless to call any number of times.
     */
    public static void release() {
    }
}
