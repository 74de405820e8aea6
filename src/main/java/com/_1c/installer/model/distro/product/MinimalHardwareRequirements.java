/*
 * Holds one minimum memory size. Instances come only from two factories: none() stores zero bytes
 * instead of null, and of() rejects a null size with IllegalArgumentException. The private
 * constructor keeps every path through those checks, so getMemory never returns null.
 */
package com._1c.installer.model.distro.product;

import com._1c.chassis.gears.bytesize.ByteSize;
import com.google.common.base.Preconditions;

import java.math.BigInteger;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Минимальные требования продукта к оборудованию.
 */
@Immutable
public final class MinimalHardwareRequirements {

    private final ByteSize memory;

    private MinimalHardwareRequirements(ByteSize memory) {
        this.memory = memory;
    }

    @Nonnull
    public static MinimalHardwareRequirements none() {
        return new MinimalHardwareRequirements(ByteSize.fromBytes(BigInteger.ZERO));
    }

    @Nonnull
    public static MinimalHardwareRequirements of(ByteSize memory) {
        Preconditions.checkArgument(memory != null, "memory must not be null");
        return new MinimalHardwareRequirements(memory);
    }

    /**
     * Минимальный объём памяти.
     */
    @Nonnull
    public ByteSize getMemory() {
        return memory;
    }
}
