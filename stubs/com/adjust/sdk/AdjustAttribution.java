// Stand-in for the Adjust attribution SDK's attribution of an install.
package com.adjust.sdk;

public class AdjustAttribution {

    public String campaign;
}
