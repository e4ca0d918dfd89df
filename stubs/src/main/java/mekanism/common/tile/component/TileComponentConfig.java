// Stand-in for Mekanism's side configuration: a data type per transmission type and side, input where unset.
package mekanism.common.tile.component;

import java.util.EnumMap;
import java.util.Map;

import mekanism.api.RelativeSide;
import mekanism.common.lib.transmitter.TransmissionType;
import mekanism.common.tile.component.config.DataType;

public class TileComponentConfig {
    private final Map<TransmissionType, Map<RelativeSide, DataType>> sides = new EnumMap<>(TransmissionType.class);

    public DataType getDataType(TransmissionType type, RelativeSide side) {
        return sides.getOrDefault(type, Map.of()).getOrDefault(side, DataType.INPUT);
    }

    public void setDataType(TransmissionType type, RelativeSide side, DataType dataType) {
        sides.computeIfAbsent(type, ignored -> new EnumMap<>(RelativeSide.class)).put(side, dataType);
    }
}
