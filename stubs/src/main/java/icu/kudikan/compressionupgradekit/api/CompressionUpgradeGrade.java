// Stand-in for Compression Upgrade Kit's CompressionUpgradeGrade: factory tiers, lowest first.
package icu.kudikan.compressionupgradekit.api;

public enum CompressionUpgradeGrade {
    BASIC, ADVANCED, ELITE, ULTIMATE, ABSOLUTE, SUPREME, COSMIC, INFINITE
}
