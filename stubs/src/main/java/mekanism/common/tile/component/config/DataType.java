// Stand-in for Mekanism's side configuration data types.
package mekanism.common.tile.component.config;

public enum DataType {
    NONE, INPUT, INPUT_1, INPUT_2, OUTPUT, OUTPUT_1, OUTPUT_2, INPUT_OUTPUT, ENERGY, EXTRA
}
