package com.ralnovan.ecuador.usuario.Model;

/**
 * A place suggestion and its description.
 */
public class PlaceAutoComplete {
    private String placeDesc;

    public PlaceAutoComplete(String placeDesc) {
        this.placeDesc = placeDesc;
    }

    public String getPlaceDesc() {
        return placeDesc;
    }
}
