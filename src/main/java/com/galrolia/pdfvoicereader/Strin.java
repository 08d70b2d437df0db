package com.galrolia.pdfvoicereader;

/**
 * One scanned PDF path. PrefConfi stores the list of them as JSON with Gson and reads it back.
 */
public class Strin {

    private String name;

    public Strin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
