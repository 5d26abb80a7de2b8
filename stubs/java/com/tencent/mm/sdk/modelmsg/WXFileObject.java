/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve
 * (the newer com.tencent.mm.opensdk is served and used as is): sign-in and sharing go through the
 * WeChat app, so only the members this app calls are here. The IWXAPI from WXAPIFactory reports
 * WeChat as not installed and sends nothing; handleIntent decodes a response only from the
 * intent extras named in WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

/** A file shared by its path (or content:// URI). */
public class WXFileObject implements WXMediaMessage.IMediaObject {

    public String filePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
