package com.valtavel.client.hud;

import it.unimi.dsi.fastutil.objects.ObjectArrayFIFOQueue;

import java.util.Objects;
import java.util.function.Supplier;

/// An undo/redo history of snapshots, bounded by a limit.
/// A fresh step clears the redo history.
public class HudHistory<T> {
    private final int limit;
    private final ObjectArrayFIFOQueue<T> undo = new ObjectArrayFIFOQueue<>();
    private final ObjectArrayFIFOQueue<T> redo = new ObjectArrayFIFOQueue<>();
    /**
     * Group of the open step; null means no step is open.
     */
    private Object group;

    public HudHistory(int limit) {
        if (limit < 1)
            throw new IllegalArgumentException("History needs room for one step");
        this.limit = limit;
    }

    /// Mark the state a fresh action starts from.
    /// `before` is evaluated only when there is a fresh action:
    /// within one group the first state is the one worth returning to.
    public void record(Supplier<T> before, Object group) {
        // A null group never matches, so each record with null opens its own step.
        if (group != null && group.equals(this.group))
            return;
        // Newest snapshot at the head; a null snapshot is rejected.
        undo.enqueueFirst(Objects.requireNonNull(before.get(), "before"));
        // Oldest steps drop from the tail: with limit 3, a fourth record discards the first.
        while (undo.size() > limit)
            undo.dequeueLast();
        redo.clear();
        this.group = group;
    }

    /// Seal the open group, so the next mark opens a fresh step.
    public void seal() {
        group = null;
    }

    /// Whether there is a step to take back.
    public boolean canUndo() {
        return !undo.isEmpty();
    }

    /// Whether there is a step to bring back.
    public boolean canRedo() {
        return !redo.isEmpty();
    }

    /// Step back a move, keeping `current` for redo.  Seals the open group:
    /// the first mark after a step must open a step,
    /// not vanish into the one just taken back.
    public T undo(T current) {
        // Null means nothing to undo; the caller keeps its current state.
        if (undo.isEmpty())
            return null;
        group = null;
        redo.enqueueFirst(current);
        return undo.dequeue();
    }

    /// Step forward again, keeping `current` for undo.
    public T redo(T current) {
        if (redo.isEmpty())
            return null;
        group = null;
        // No trim needed: undo and redo together never exceed limit, since each step only moves
        // one entry between them.
        undo.enqueueFirst(current);
        return redo.dequeue();
    }
}
