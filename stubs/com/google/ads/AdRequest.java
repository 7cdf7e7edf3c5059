// Stands in for the ad SDK's ad request, which carries nothing here.
package com.google.ads;

public class AdRequest {
}
