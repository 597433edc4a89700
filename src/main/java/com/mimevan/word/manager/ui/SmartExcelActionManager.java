package com.mimevan.word.manager.ui;

import com.mimevan.word.model.common.smarttable.SmartTableActionModel;

import java.util.ArrayDeque;
import java.util.Deque;

import m.query.main.MQManager;

/**
 * The editor's undo and redo stacks. A new edit empties the redo stack.
 */
public class SmartExcelActionManager extends com.mimevan.word.manager.BaseManager {
    private final Deque<SmartTableActionModel> undoActions = new ArrayDeque<>();
    private final Deque<SmartTableActionModel> redoActions = new ArrayDeque<>();

    public SmartExcelActionManager(MQManager $) {
        super($);
    }

    public static SmartExcelActionManager instance(MQManager $) {
        return new SmartExcelActionManager($);
    }

    void push(SmartTableActionModel action) {
        undoActions.push(action);
        redoActions.clear();
    }

    /** The edit to undo, moved to the redo stack; null when there is none. */
    public SmartTableActionModel popUndo() {
        SmartTableActionModel action = undoActions.poll();
        if (action != null) {
            redoActions.push(action);
        }
        return action;
    }

    /** The edit to redo, moved back to the undo stack; null when there is none. */
    public SmartTableActionModel popRedo() {
        SmartTableActionModel action = redoActions.poll();
        if (action != null) {
            undoActions.push(action);
        }
        return action;
    }

    public boolean isUndo() {
        return !undoActions.isEmpty();
    }

    public boolean isRedo() {
        return !redoActions.isEmpty();
    }
}
