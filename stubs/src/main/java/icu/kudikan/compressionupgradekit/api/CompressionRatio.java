// Stand-in for Compression Upgrade Kit's CompressionRatio: the compressed ratios a kit can carry.
package icu.kudikan.compressionupgradekit.api;

public enum CompressionRatio {
    X2(2), X8(8), X16(16), X32(32), X128(128), X512(512), X2048(2048), X8192(8192), X32768(32768),
    X131072(131072), X532480(532480), X1064960(1064960), X2129920(2129920), X4259840(4259840),
    X8519680(8519680), X17039360(17039360), X34078720(34078720), X68157440(68157440);

    private final long value;

    CompressionRatio(long value) {
        this.value = value;
    }

    public long value() {
        return value;
    }

    public String suffix() {
        return "x" + value;
    }

    public static CompressionRatio fromValue(long value) {
        for (CompressionRatio ratio : values()) {
            if (ratio.value == value) return ratio;
        }
        throw new IllegalArgumentException("Unknown compression ratio: " + value);
    }
}
