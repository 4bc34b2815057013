/*
 * Exposes the base sized buffer with a size the caller chooses, adding no behaviour of its own.
 */
package app.ui.widgets;

import buffer.SizedBufferBase;

public final class SizedBufferSource extends SizedBufferBase {
    public SizedBufferSource(int size) {
        super(size);
    }
}
