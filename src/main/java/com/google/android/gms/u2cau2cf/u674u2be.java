package com.google.android.gms.u2cau2cf;

// One round over the state that the implementing class holds, called with an input and an output
// array that a round may leave unused.
interface u674u2be {
    void ᴵʻ(byte[] input, byte[] output);
}
