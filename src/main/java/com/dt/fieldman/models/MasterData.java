/*
 * Groups nine lists of GeneralClass records, one for each category such as customers, vehicles,
 * problems and checklists; each list is null until assigned.
 */
package com.dt.fieldman.models;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class MasterData {
    public List<GeneralClass> customers;
    public List<GeneralClass> users;
    public List<GeneralClass> vehicles;
    public List<GeneralClass> problems;
    public List<GeneralClass> solutions;
    public List<GeneralClass> devices;
    public List<GeneralClass> inputconnections;
    public List<GeneralClass> checklists;
    public List<GeneralClass> applications;

}
