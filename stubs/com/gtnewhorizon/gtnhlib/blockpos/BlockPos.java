// Stand-in for GTNHLib's com.gtnewhorizon.gtnhlib.blockpos.BlockPos: only what ValtaVel calls.
package com.gtnewhorizon.gtnhlib.blockpos;

public record BlockPos(int x, int y, int z) {}
