// Stand-in for Mekanism's menu: opened for a tile, it tracks the data the tile asks it to sync.
package mekanism.common.inventory.container;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.inventory.container.sync.SyncableByteArray;
import mekanism.common.tile.base.TileEntityMekanism;

public class MekanismContainer {
    private final List<SyncableByteArray> trackedData = new ArrayList<>();

    public MekanismContainer(TileEntityMekanism tile) {
        tile.addContainerTrackers(this);
    }

    public void track(SyncableByteArray data) {
        trackedData.add(data);
    }

    public List<SyncableByteArray> getTrackedData() {
        return trackedData;
    }
}
