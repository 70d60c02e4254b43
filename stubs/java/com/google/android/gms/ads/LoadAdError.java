// Stand-in for Google Mobile Ads (not served by any registry here): why an ad failed to load (the stand-in ads never fail).
package com.google.android.gms.ads;

public class LoadAdError {
}
