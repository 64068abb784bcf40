/*
 * MainActivity builds one of these per prediction from place_id and description. A pick keeps only
 * the id, for the directions request, while the description is the text that the field and the row
 * show.
 */
package com.ralnovan.ecuador.usuario.Model;

/**
 * A place suggestion: its place id and its description.
 */
public class PlaceAutoComplete {
    private String placeID, placeDesc;

    public PlaceAutoComplete(String placeID, String placeDesc) {
        this.placeID = placeID;
        this.placeDesc = placeDesc;
    }

    public String getPlaceID() {
        return placeID;
    }

    public String getPlaceDesc() {
        return placeDesc;
    }

    /**
     * The text that the search field shows once the suggestion is picked.
     */
    @Override
    public String toString() {
        return placeDesc;
    }
}
