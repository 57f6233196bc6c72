/*
 * Lays out a set of option boxes in a wrapping flow and tracks which ones are selected. Every
 * constructor preloads the negative option set, and setBoxes can replace it with any list. Each
 * box reports changes back through selectionChanged, which rescans all boxes and tells an optional
 * listener whether at least one is selected.
 */
package com.briveto.customer;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class CombineSelectionBox extends FlowLayout implements SelectionBox.SelectionBoxListener {
    private CombineSelectionBoxListener combineSelectionBoxListener;
    /**
     * Kept in the same order as the child views, so the lists returned by the getters follow
     * display order.
     */
    private List<SelectionBox> selectionBoxList = new ArrayList<>();

    public CombineSelectionBox(Context context) {
        super(context);
        initialise();
    }

    public CombineSelectionBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialise();
    }

    public CombineSelectionBox(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initialise();
    }

    public void setBoxes(List<BoxSelectionModel> options) {
        // Replacing the list and removing all views together keeps the tracked boxes and the shown
        // children in step; without both steps, earlier boxes would still be counted or still be
        // visible.
        selectionBoxList = new ArrayList<>();
        removeAllViews();
        for (BoxSelectionModel option : options) {
            SelectionBox selectionBox = new SelectionBox(getContext());
            selectionBox.setBoxSelectionModel(option);
            selectionBox.setSelectionBoxListener(this);
            addView(selectionBox);
            selectionBoxList.add(selectionBox);
        }
    }

    public List<String> getSelectedBoxModels() {
        List<String> list = new ArrayList<>();
        for (SelectionBox item : selectionBoxList) {
            if (item.getBoxSelectionModel().isSelected()) {
                list.add(item.getBoxSelectionModel().getId());
            }
        }
        return list;
    }

    public List<String> getSelectedBoxModelsText() {
        List<String> list = new ArrayList<>();
        for (SelectionBox item : selectionBoxList) {
            if (item.getBoxSelectionModel().isSelected()) {
                list.add(item.getBoxSelectionModel().getContent());
            }
        }
        return list;
    }

    /**
     * Clears every flag and redraws each box, but does not call the listener, so a caller relying
     * on selectionChanged must update its own state.
     */
    public void cleanSelection() {
        for (SelectionBox item : selectionBoxList) {
            item.getBoxSelectionModel().setSelected(false);
            item.showSelection();
        }
    }

    public void setCombineSelectionBoxListener(CombineSelectionBoxListener combineSelectionBoxListener) {
        this.combineSelectionBoxListener = combineSelectionBoxListener;
    }

    @Override
    public void selectionChanged(SelectionBox selectionBox) {
        if (combineSelectionBoxListener != null) {
            // For example, with two of seven boxes selected the scan yields size 2 and the
            // listener receives true; with none selected it receives false.
            combineSelectionBoxListener.selectionChanged(getSelectedBoxModels().size() > 0);
        }
    }

    private void initialise() {
        setBoxes(BoxSelectionModel.getNegativeList());
    }

    public interface CombineSelectionBoxListener {
        void selectionChanged(boolean selected);
    }
}
