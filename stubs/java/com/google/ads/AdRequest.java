// Stand-in for the old ad SDK's ad request.
package com.google.ads;

public class AdRequest
{
}
