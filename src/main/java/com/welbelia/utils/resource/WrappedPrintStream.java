/*
 * Wraps a PrintStream as a PrintStreamOrWriter whose lock is the stream itself. It uses that
 * wrapper to print the current thread's stack frames from the app's own packages, under a title
 * logged first.
 */
package com.welbelia.utils.resource;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;

import java.io.PrintStream;

/**
 * {@link WrappedPrintStream}获取了System.out的锁
 */
public class WrappedPrintStream extends PrintStreamOrWriter {
    
    private final PrintStream printStream;
    
    public WrappedPrintStream(PrintStream printStream) {
        this.printStream = printStream;
    }
    
    @Override
    public Object lock() {
        return printStream;
    }
    
    @Override
    public void println(Object o) {
        printStream.println(o);
    }
    
    
    /**
     * logcatStackTrace
     * @param tag 日志TAG
     * @param title 日志信息
     * @param stopMethod 方法名，换句话说，遇到这个方法停止打印【可为null】
     */
    @SuppressWarnings("deprecation")
	public static void logcatStackTrace(String tag, String title, String stopMethod){
        StackTraceElement[] lStackTrace = Thread.currentThread().getStackTrace();
        PrintStreamOrWriter s = new WrappedPrintStream(System.out);
        // Holding System.out's monitor keeps the frame lines together against other writers that
        // lock System.out.
        synchronized (s.lock()) {
            L.i(true, tag ,title);
            // Walks from the outermost caller inward. Hitting stopMethod ends the walk, so that
            // frame and every frame it called are left out.
            for (int lI = lStackTrace.length-1; lI >= 0; lI--) {
                StackTraceElement traceElement = lStackTrace[lI];
                if(stopMethod != null && stopMethod.equals(traceElement.getMethodName()))break;
                String lClassName = traceElement.getClassName();
                // A debug build's package such as x.debug is reduced to x, so its classes still
                // match.
                String lPackageNameRoot = BaseAppConfiguration.getContext().getPackageName().replace(".debug", "");
                if(lClassName.startsWith("com.welbelia") || 
                        lClassName.startsWith(lPackageNameRoot)){
                    s.println("\t"+tag +"  at " + traceElement);
                }
            }
        }
    }

}
