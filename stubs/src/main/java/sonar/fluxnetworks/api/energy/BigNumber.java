// Stand-in for Flux Networks' BigNumber: a mutable exact integer energy amount, saved as NBT.
package sonar.fluxnetworks.api.energy;

import java.math.BigInteger;

import net.minecraft.nbt.CompoundTag;

public final class BigNumber implements Comparable<BigNumber> {
    private BigInteger value;

    public BigNumber(BigInteger value) {
        this.value = value;
    }

    public BigInteger toBigInteger() {
        return value;
    }

    public BigNumber add(BigNumber other) {
        value = value.add(other.value);
        return this;
    }

    public BigNumber subtract(BigNumber other) {
        value = value.subtract(other.value);
        return this;
    }

    public BigNumber deepCopy() {
        return new BigNumber(value);
    }

    public int signum() {
        return value.signum();
    }

    @Override
    public int compareTo(BigNumber other) {
        return value.compareTo(other.value);
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putByteArray("value", value.toByteArray());
        return tag;
    }

    /** Throws IllegalArgumentException or NumberFormatException when the compound holds no value. */
    public static BigNumber fromNBT(CompoundTag tag) {
        if (!tag.contains("value", 7)) throw new IllegalArgumentException("no BigNumber value in " + tag);
        return new BigNumber(new BigInteger(tag.getByteArray("value")));
    }
}
