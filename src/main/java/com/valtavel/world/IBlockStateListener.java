/*
 * Defines a single-method callback that receives one block position.
 */
package com.valtavel.world;

import com.gtnewhorizon.gtnhlib.blockpos.BlockPos;

public interface IBlockStateListener {
    void onBlockChanged(BlockPos pos);
}
