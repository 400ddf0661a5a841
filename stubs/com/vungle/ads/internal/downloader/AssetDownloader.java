// Stand-in for Vungle's AssetDownloader (not served here): with no ad server, a deferred download does
// nothing.
package com.vungle.ads.internal.downloader;

public final class AssetDownloader {
    public static void a(AssetDownloader downloader, DownloadRequest request, AssetDownloadListener listener) {
    }
}
