// Stand-in for Vungle's AssetDownloadListener (the Vungle SDK is not served here).
package com.vungle.ads.internal.downloader;

public interface AssetDownloadListener {
}
