/*
 * Builds the base sized buffer with a fixed size of 10 and adds nothing else.
 */
package com.google.android.gms.internal.base;

import buffer.SizedBufferBase;

public final class zak extends SizedBufferBase {
    public zak() {
        super(10);
    }
}
