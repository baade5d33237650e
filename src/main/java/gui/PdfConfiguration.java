/*
 * Holds one PdfDetailCallBack for the whole process through a lazily created singleton, so any
 * caller can store the callback and others can fetch it later.
 */
package gui;

public class PdfConfiguration {
    private PdfDetailCallBack mPdfDetailCallBack;

    private static PdfConfiguration sPdfConfiguration;

    public static PdfConfiguration getInstance() {
        if (sPdfConfiguration == null) {
            synchronized (PdfConfiguration.class) {
                if (sPdfConfiguration == null) {
                    sPdfConfiguration = new PdfConfiguration();
                }
            }
        }
        return sPdfConfiguration;
    }


    /**
     * Returns this so the call can be chained after getInstance().
     */
    public PdfConfiguration setPdfDetailCallBack(PdfDetailCallBack pdfDetailCallBack) {
        this.mPdfDetailCallBack = pdfDetailCallBack;
        return this;
    }

    /**
     * Returns null until a callback has been set.
     */
    public PdfDetailCallBack getPdfDetailCallBack() {
        return mPdfDetailCallBack;
    }
}
