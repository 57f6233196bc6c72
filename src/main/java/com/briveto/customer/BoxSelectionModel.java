/*
 * Describes one selectable option box as an id, a display text and a mutable selected flag, and
 * supplies two fixed option sets. Each factory call builds new objects, so selecting an item in
 * one returned list never affects another list.
 */
package com.briveto.customer;

import java.util.ArrayList;
import java.util.List;

public class BoxSelectionModel {
    private String id="";
    private String content = "";
    /**
     * Starts false; CombineSelectionBox reads this flag to collect selections and clears it in
     * cleanSelection.
     */
    private boolean isSelected = false;

    public BoxSelectionModel(String id, String content)
    {
        this.id=id;
        this.content= content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Ids are string codes, not list positions: the seventh entry carries 13, so callers must read
     * getId rather than rely on the index.
     */
    public static List<BoxSelectionModel> getNegativeList(){
        List<BoxSelectionModel> boxSelectionModels = new ArrayList<>();
        boxSelectionModels.add(new BoxSelectionModel("3","Customer Care"));
        boxSelectionModels.add(new BoxSelectionModel("4","Timeliness"));
        boxSelectionModels.add(new BoxSelectionModel("5","Grooming"));
        boxSelectionModels.add(new BoxSelectionModel("6","Behaviour"));
        boxSelectionModels.add(new BoxSelectionModel("7","Work Quality"));
        boxSelectionModels.add(new BoxSelectionModel("8","Product"));
        boxSelectionModels.add(new BoxSelectionModel("13","Pricing"));

        return boxSelectionModels;
    }
    /**
     * Continues the id codes from 9 to 12, so none overlap the negative set.
     */
    public static List<BoxSelectionModel> getPositiveList(){
        List<BoxSelectionModel> boxSelectionModels = new ArrayList<>();
        boxSelectionModels.add(new BoxSelectionModel("9","6 Star Service"));
        boxSelectionModels.add(new BoxSelectionModel("10","Expert Quality"));
        boxSelectionModels.add(new BoxSelectionModel("11","Quick"));
        boxSelectionModels.add(new BoxSelectionModel("12","Great Product"));
        return boxSelectionModels;
    }
}
