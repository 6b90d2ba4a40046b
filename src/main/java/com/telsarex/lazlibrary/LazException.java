package com.telsarex.lazlibrary;

/**
 * Base for the library's checked exceptions; each carries a title and an optional raw data string.
 */
public class LazException extends Exception {
    public String title;
    public String message;
    public String rawData;

    // truncates the raw data to at most 200 characters; returns null when nothing is left
    static String makeRawData(Object o) {
        if (o == null) {
            return null;
        }
        String str = o.toString().trim();
        return str.length() > 0 ? str.substring(0, Math.min(str.length(), 200)) : null;
    }

    public LazException(String title, String rawData) {
        super(title);
        this.title = title;
        this.message = title;
        this.rawData = rawData;
    }

    public String getTitle() {
        return title;
    }

    public String getRawData() {
        return rawData;
    }

    public static class LazIoException extends LazException {
        public LazIoException(String title, String rawData) {
            super(title, rawData);
        }
    }

    public static class LazJsonException extends LazException {
        /**
         * True when the server itself answered with an error tag, such as {"error":"..."}.
         */
        public boolean mFromErrorTag = false;

        public LazJsonException(String title, String rawData, boolean fromErrorTag) {
            super(title, rawData);
            mFromErrorTag = fromErrorTag;
        }

        public LazJsonException(Exception e) {
            super("Json Exception", e.toString());
        }

        public LazJsonException(String title, Object obj) {
            super(title, makeRawData(obj));
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public static class LazMaintenanceException extends LazException {
        public LazMaintenanceException() {
            super("", "");
        }
    }

    public static class LazCanceledException extends LazException {
        public LazCanceledException() {
            super("", "");
        }
    }
}
