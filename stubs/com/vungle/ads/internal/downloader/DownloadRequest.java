// Stand-in for Vungle's DownloadRequest (not served here).
package com.vungle.ads.internal.downloader;

public final class DownloadRequest {
}
