// Stand-in for Mekanism's Pos3D.
package mekanism.common.lib.math;

public record Pos3D(double x, double y, double z) {
}
