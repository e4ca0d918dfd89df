/*
 * Fixed ladder of compression multipliers, with ordered lists used to enumerate the compressed
 * variants and to recover a ratio from a block registry path.
 */
package icu.kudikan.mekcompressionfactories.common;

import java.util.List;

/**
 * Factory compression ratios. The base list holds the first eleven compressed
 * values; the full list extends it with the higher ratios.
 */
public enum CompressionRatio {

    X1(1),
    X2(2),
    X8(8),
    X16(16),
    X32(32),
    X128(128),
    X512(512),
    X2048(2048),
    X8192(8192),
    X32768(32768),
    X131072(131072),
    X532480(532480),
    X1064960(1064960),
    X2129920(2129920),
    X4259840(4259840),
    X8519680(8519680),
    X17039360(17039360),
    X34078720(34078720),
    X68157440(68157440);

    /**
     * X1 is absent from both lists, and the first entry here, X2, is what the capacity check
     * treats as the lowest ratio.
     */
    private static final List<CompressionRatio> BASE_COMPRESSED = List.of(
            X2, X8, X16, X32, X128, X512, X2048, X8192, X32768, X131072, X532480
    );
    private static final List<CompressionRatio> COMPRESSED = List.of(
            X2, X8, X16, X32, X128, X512, X2048, X8192, X32768, X131072, X532480,
            X1064960, X2129920, X4259840, X8519680, X17039360, X34078720, X68157440
    );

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

    public static List<CompressionRatio> compressedValues() {
        return COMPRESSED;
    }

    public static List<CompressionRatio> baseCompressedValues() {
        return BASE_COMPRESSED;
    }

    public static long maxValue() {
        return X68157440.value;
    }

    /**
     * Matches the path suffix "_x" plus the value; the leading underscore keeps "a_x8192" from
     * matching X8, and "a_x1" yields null because X1 is not in the compressed list.
     */
    public static CompressionRatio fromBlockPath(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        for (CompressionRatio ratio : COMPRESSED) {
            if (path.endsWith("_" + ratio.suffix())) {
                return ratio;
            }
        }
        return null;
    }
}
