package com.velberel.baseandroid.models;

/**
 * Asks for a PDF receipt or the card terms, to download or to send by mail. The reply carries the
 * download address in url.
 */
public class PdfReceiptRequest {
    private String transferId;
    private String email;
    private boolean sendMail;
    private String url;

    public PdfReceiptRequest(String transferId, String email, boolean sendMail) {
        this.transferId = transferId;
        this.email = email;
        this.sendMail = sendMail;
    }

    public String getTransferId() {
        return transferId;
    }

    public String getEmail() {
        return email;
    }

    public boolean isSendMail() {
        return sendMail;
    }

    public String getUrl() {
        return url;
    }
}
