// Stand-in for Parallel API's ParallelDisplay: compact text for exact numbers ("999", "1.50K", "1.37e31").
package icu.kudikan.parallelapi;

import java.math.BigInteger;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

public final class ParallelDisplay {
    private static final String SUFFIXES = "KMGTPEZY";

    private ParallelDisplay() {
    }

    public static String compact(AbsoluteInteger value) {
        return compact(value.toBigIntegerExact());
    }

    /** Below 1000 plain; then K..Y with two truncated decimals; beyond Y scientific. */
    public static String compact(BigInteger value) {
        if (value.signum() < 0) return "-" + compact(value.negate());
        String digits = value.toString();
        int group = (digits.length() - 1) / 3;
        if (group == 0) return digits;
        if (group > SUFFIXES.length()) {
            return digits.charAt(0) + "." + digits.substring(1, 3) + "e" + (digits.length() - 1);
        }
        int whole = digits.length() - 3 * group;
        return digits.substring(0, whole) + "." + digits.substring(whole, whole + 2) + SUFFIXES.charAt(group - 1);
    }
}
