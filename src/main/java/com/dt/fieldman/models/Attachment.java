/*
 * Plain holder for one vehicle attachment: key, type name and an untyped file payload.
 */
package com.dt.fieldman.models;

public class Attachment{
    public int VehicleAttachmentUno;
    public String AttachmentTypeName;
    public Object AttachmentFile;
}
