// Stand-in for the maker's chassis gears library (bytesize): only what this project calls.
package com._1c.chassis.gears.bytesize;

import com.google.common.base.Preconditions;

import java.math.BigInteger;

/**
 * An immutable count of bytes.
 */
public final class ByteSize {

    private final BigInteger bytes;

    private ByteSize(BigInteger bytes) {
        this.bytes = bytes;
    }

    public static ByteSize fromBytes(BigInteger bytes) {
        Preconditions.checkArgument(bytes != null, "bytes must not be null");
        return new ByteSize(bytes);
    }

    public BigInteger toBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteSize && bytes.equals(((ByteSize) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return bytes + " B";
    }
}
