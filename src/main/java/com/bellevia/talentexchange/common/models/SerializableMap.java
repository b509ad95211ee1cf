/*
 * Holds a String-to-Boolean map in a Serializable wrapper; serializing it works only when the map
 * implementation is Serializable too.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable{

    private Map<String, Boolean>mMap;

    public Map<String, Boolean> getMap() {
        return mMap;
    }

    public void setMap(Map<String, Boolean> map) {
        mMap = map;
    }
}
