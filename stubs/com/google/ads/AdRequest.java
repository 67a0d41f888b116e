// Stand-in for the ad SDK's request (no registry serves it): carries nothing.
package com.google.ads;

public class AdRequest {
}
