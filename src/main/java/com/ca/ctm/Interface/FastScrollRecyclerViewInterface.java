/*
 * Exposes a String-to-Integer map through getMapIndex, for implementers to supply.
 */
package com.ca.ctm.Interface;

import java.util.HashMap;

//custom interfaces
public interface FastScrollRecyclerViewInterface {
    public HashMap<String,Integer> getMapIndex();
}
