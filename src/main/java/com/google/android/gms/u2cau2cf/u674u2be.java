package com.google.android.gms.u2cau2cf;

// One round over a state held by the implementing class; the two byte arrays are passed through.
interface u674u2be {
    void ᴵʻ(byte[] input, byte[] output);
}
