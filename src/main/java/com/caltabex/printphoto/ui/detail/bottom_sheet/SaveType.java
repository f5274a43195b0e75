package com.caltabex.printphoto.ui.detail.bottom_sheet;

public enum SaveType {
    PDF("PDF"),
    PNG("PNG"),
    JPG("JPG");

    public final String label;

    SaveType(String label) {
        this.label = label;
    }

    /** The MIME type of a file saved as this type. */
    public String mimeType() {
        switch (this) {
            case PDF:
                return "application/pdf";
            case PNG:
                return "image/png";
            default:
                return "image/jpeg";
        }
    }

}
