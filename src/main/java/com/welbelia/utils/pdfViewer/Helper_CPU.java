/*
 * Answers one question about the processor by reading the kernel's CPU description as plain text.
 * Nothing is cached, so each call reopens and rescans the file.
 */
package com.welbelia.utils.pdfViewer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * CPU information.
 */
public class Helper_CPU {

    private static final String CPU_INFO_PATH = "/proc/cpuinfo";

    /**
     * Whether /proc/cpuinfo names a 64-bit ARM processor (AArch64). A file that cannot be read
     * counts as not 64-bit.
     */
    public static boolean isCPUInfo64() {
        BufferedReader lReader = null;
        try {
            lReader = new BufferedReader(new FileReader(CPU_INFO_PATH), 512);
            String lLine;
            while ((lLine = lReader.readLine()) != null) {
                // A fixed locale keeps the lowercasing independent of the device language. The
                // first matching line returns at once, and the finally block still closes the
                // reader.
                if (lLine.toLowerCase(Locale.ENGLISH).contains("aarch64")) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (lReader != null) {
                try {
                    lReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }
}
