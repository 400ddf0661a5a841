// Stand-in for Unity Ads' IUnityAdsInitializationListener (the Unity Ads SDK is not served here).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
}
