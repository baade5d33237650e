package com.welbelia.mainland.publibs.personalcenter;

/**
 * Only a holder for the nested exceptions; this outer class is not itself throwable.
 */
public class PersonalCenterException{

    public static class UserNotLoginException extends Exception {
        private static final long serialVersionUID = 1L;

        /**
         * @param detailMessage the detail message for this exception.
         */
        public UserNotLoginException(String detailMessage) {
            super(detailMessage);
        }
    }


    /**
     * Checked exception, so callers must catch or declare it, as with UserNotLoginException.
     */
    public static class UserNotWalletPwdException extends Exception {
        private static final long serialVersionUID = 1L;

        /**
         * @param detailMessage the detail message for this exception.
         */
        public UserNotWalletPwdException(String detailMessage) {
            super(detailMessage);
        }
    }
}
