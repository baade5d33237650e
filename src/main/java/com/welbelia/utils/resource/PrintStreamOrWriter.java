package com.welbelia.utils.resource;

/**
 * PrintStream 或 PrintWriter 的共同外殼：取得輸出對象的鎖，逐行輸出（同 Throwable 打印堆棧時的做法）。
 */
public abstract class PrintStreamOrWriter {

    /** 返回輸出時要同步的對象 */
    public abstract Object lock();

    /** 輸出一行 */
    public abstract void println(Object o);
}
