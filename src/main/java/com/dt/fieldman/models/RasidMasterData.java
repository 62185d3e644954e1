/*
 * Holds device type and company lists, each starting as an empty ArrayList rather than null.
 */
package com.dt.fieldman.models;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class RasidMasterData {
    public List<GeneralClass> deviceTypes = new ArrayList<>();
    public List<GeneralClass> companies = new ArrayList<>();
}
