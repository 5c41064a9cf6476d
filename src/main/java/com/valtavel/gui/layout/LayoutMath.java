package com.valtavel.gui.layout;

import java.util.Collections;
import java.util.List;

/**
 * Layout distribution algorithms.
 *
 * <p>Every method here is pure and arithmetic-only: sizes and extents in,
 * an int[] or a number out.
 */
public class LayoutMath {

    // ---- line distribution --------------------------------------------------

    /** Sum of the sizes with a gap between consecutive entries. */
    public static int total(int[] sizes, int gap) {
        // Gaps sit only between entries: {10, 20, 30} with gap 4 gives 60 + 2 * 4 = 68, and an
        // empty array gives 0.
        int sum = 0;
        for (int s : sizes) sum += s;
        return sum + gap * Math.max(0, sizes.length - 1);
    }

    /** The widest of the given sizes. An empty argument list yields {@code 0}. */
    public static int widest(int... extents) {
        // Starting at 0 also floors the result, so all-negative extents still yield 0.
        int widest = 0;
        for (int extent : extents) widest = Math.max(widest, extent);
        return widest;
    }

    /**
     * Distributes {@code available} pixels across a line of sized entries
     * separated by {@code gap}.
     *
     * <p>Non-fill entries resolve to their own size first. Fill entries
     * divide the leftover space in proportion to their weights. A fill
     * entry pushed past its minimum or maximum is clamped and frozen; the
     * remaining space is redistributed among the rest.
     *
     * @param sizes one spec per entry, in track order
     * @param availableLength pixels on the line, gaps included
     * @param gap pixels between consecutive entries
     * @return one size per entry, parallel to {@code sizes}
     */
    public static int[] line(List<Size> sizes, int availableLength, int gap) {
        int n = sizes.size();
        int[] out = new int[n];
        boolean[] frozen = new boolean[n];
        // Gaps come off once, up front. A single entry or an empty list subtracts no gap.
        int available = availableLength - gap * Math.max(0, n - 1);

        // Intrinsic entries take their size first, so fill is the remainder.
        for (int i = 0; i < n; i++) {
            Size s = sizes.get(i);
            if (!s.fills()) {
                // Non-fill entries resolve against the full line, gaps included, so a percent
                // entry takes its fraction of availableLength. If these entries overrun the line,
                // available goes negative here.
                out[i] = s.resolve(availableLength);
                frozen[i] = true;
                available -= out[i];
            }
        }

        // Each round distributes what is left and freezes the entries that
        // exceeded a bound; a frozen entry's size then leaves the pool for
        // everyone else, so the loop converges on the feasible clamping.
        int[] budget = new int[n];
        // Every pass that repeats has frozen at least one more entry, so the loop ends after at
        // most one pass per fill entry plus one.
        for (boolean again = true; again; ) {
            again = false;
            // share treats a negative pool as 0, so fill entries get nothing once the other
            // entries overrun the line.
            share(sizes, frozen, available, budget);
            int consumed = 0;

            for (int i = 0; i < n; i++) {
                if (frozen[i]) continue;
                int clamped = sizes.get(i).clamp(budget[i]);
                if (clamped != budget[i]) {
                    out[i] = clamped;
                    frozen[i] = true;
                    consumed += clamped;
                    again = true;
                }
            }
            available -= consumed;
        }

        int unfrozen = 0;
        for (int i = 0; i < n; i++) {
            if (!frozen[i]) {
                // An entry still unfrozen passed the clamp unchanged, so its share is already
                // within its bounds.
                out[i] = budget[i];
                unfrozen += budget[i];
            }
        }

        // Flooring the shares drops at most a pixel per entry; hand each
        // spare pixel to a fill entry that has not reached its maximum yet.
        int spare = Math.max(0, available) - unfrozen;
        // Example: fixed(20), fill(), fill(2) on 100 with gap 5 leaves 70 to share. The shares 23
        // and 46 sum to 69, so the first fill gets the spare pixel: {20, 24, 46}. One pass gives
        // at most one pixel per entry.
        for (int i = 0; i < n && spare > 0; i++) {
            if (!frozen[i] && out[i] < sizes.get(i).max()) {
                out[i]++;
                spare--;
            }
        }
        return out;
    }

    /**
     * Splits the free space among the unfrozen entries in proportion to
     * their weights. If every weight is zero the shares come out zero and
     * the free space is left unclaimed.
     */
    private static void share(List<Size> sizes, boolean[] frozen, int free, int[] out) {
        // Only unfrozen weights are summed, so a frozen entry's weight never dilutes the others.
        double weight = 0;
        for (int i = 0; i < frozen.length; i++)
            if (!frozen[i]) weight += sizes.get(i).value();
        for (int i = 0; i < frozen.length; i++)
            out[i] = frozen[i] || weight <= 0 ? 0 : (int) (Math.max(0, free) * sizes.get(i).value() / weight);
    }

    /**
     * Splits a length into {@code count} equal parts with a gap between
     * neighbours.
     *
     * <p>Parts differ by at most one pixel: leftover pixels go to the
     * left-most entries, one each.
     */
    public static int[] split(int availableLength, int gap, int count) {
        // A negative count yields an empty array. Example: split(100, 4, 3) leaves 92 after the
        // gaps, shares of 30 each, and the two spare pixels make {31, 31, 30}.
        return line(Collections.nCopies(Math.max(0, count), Size.fill()), availableLength, gap);
    }

    // ---- grid sizing --------------------------------------------------------

    /** How many columns of {@code trackLength} fit on a line of {@code availableLength}, clamped to {@code [1, maxColumns]}. */
    public static int columns(int availableLength, int gap, int trackLength, int maxColumns) {
        // A maxColumns of 1 or less always gives one column. A non-positive track length gives the
        // cap.
        if (maxColumns <= 1) return 1;
        if (trackLength <= 0) return maxColumns;
        // n tracks need n * track + (n - 1) * gap, so one extra gap on both sides counts whole
        // tracks. Width 100, gap 4 and track 20 give 104 / 24 = 4 columns using 92 pixels.
        return Math.max(1, Math.min(maxColumns, (availableLength + gap) / (trackLength + gap)));
    }

    /** Ceiling division of {@code itemCount} over {@code columnCount}. */
    public static int rows(int itemCount, int columnCount) {
        // With no columns, each item counts as its own row. Example: 7 items over 3 columns give 3
        // rows.
        return columnCount <= 0 ? itemCount : (itemCount + columnCount - 1) / columnCount;
    }

    /**
     * Line positions for tracks with a uniform {@code gap}: the first
     * starts at 0 and each next one follows after the previous track
     * plus the gap.
     */
    public static int[] offsets(int[] sizes, int gap) {
        // The first position stays 0. An empty array yields an empty array.
        int[] positions = new int[sizes.length];
        for (int i = 1; i < sizes.length; i++)
            positions[i] = positions[i - 1] + sizes[i - 1] + gap;
        return positions;
    }

    // ---- panel sizing -------------------------------------------------------

    /**
     * A panel extent for a parent line: the parent length minus a uniform
     * {@code margin} on both sides, clamped to {@code [min, max]}.
     */
    public static int fit(int parentLength, int margin, int min, int max) {
        // min is applied last, so it wins when it exceeds max or the margins consume the whole
        // parent.
        return Math.max(min, Math.min(max, parentLength - margin * 2));
    }

    /**
     * The height that shows whole rows of {@code rowSize} from a
     * {@code parentLength} line: as many rows as fit, kept between the
     * row-count bounds {@code [minRows, maxRows]}.
     *
     * <p>The result may exceed the parent when even {@code minRows} do
     * not fit.
     */
    public static int fitRows(int parentLength, int rowSize, int minRows, int maxRows) {
        // A non-positive row size yields 0 rather than dividing by zero.
        if (rowSize <= 0) return 0;
        // maxRows is applied after minRows, so it wins if they cross. Example: parent 100, row 18,
        // rows [2, 4]: 5 fit, capped to 4, height 72.
        return Math.max(0, Math.min(maxRows, Math.max(minRows, parentLength / rowSize))) * rowSize;
    }

    /**
     * How a row of sized entries yields to a line that is narrower than
     * their sum.
     *
     * <p>Every entry gives back a share of the overflow in proportion to
     * its slack above its {@code floors} entry, and no entry goes below its
     * floor. When the slack runs out the row simply overflows
     * {@code available}.
     *
     * @param desired the sizes the entries want
     * @param floors the sizes below which an entry must not shrink
     * @param availableLength pixels on the line, gaps included
     * @param gap pixels between consecutive entries
     */
    public static int[] shrink(int[] desired, int[] floors, int availableLength, int gap) {
        // Working on a copy leaves the caller's array unchanged, and a row that fits returns the
        // desired sizes as they are.
        int[] out = desired.clone();
        int excess = total(desired, gap) - availableLength;
        if (excess <= 0) return out;

        int slack = 0;
        // floors must be at least as long as desired. An entry at or below its floor adds no slack
        // and is never cut.
        for (int i = 0; i < desired.length; i++) slack += Math.max(0, desired[i] - floors[i]);
        if (slack <= 0) return out; // nothing may yield: the row simply overflows

        int yielded = 0;
        for (int i = 0; i < desired.length; i++) {
            int room = Math.max(0, desired[i] - floors[i]);
            // Cutting at most min(excess, slack) keeps every entry at or above its floor. The long
            // product avoids int overflow. Example: desired {60, 40}, floors {20, 30}, excess 20
            // and slack 50 give cuts of 16 and 4.
            int cut = (int) Math.min(room, (long) Math.min(excess, slack) * room / slack);
            out[i] -= cut;
            yielded += cut;
        }
        // The per-entry cuts floor a pixel or two short of the target; hand
        // the remainder out one pixel at a time along anything with slack.
        int remainder = Math.min(excess, slack) - yielded;
        // Each entry gives at most one more pixel here, and only while it is above its floor.
        for (int i = 0; i < desired.length && remainder > 0; i++) {
            if (out[i] > floors[i]) {
                out[i]--;
                remainder--;
            }
        }
        return out;
    }

    /**
     * Whether a row of entries should be stacked vertically instead: the
     * widths side by side overflow {@code width}, while the heights one
     * above the other still fit in {@code height}.
     */
    public static boolean stacks(int[] widths, int[] heights, int gap, int width, int height) {
        // Both sums include the gaps, so the same gap applies along either axis.
        return total(widths, gap) > width && total(heights, gap) <= height;
    }
}
