/*
 * Plain result holder: transaction id, message, return value and a nullable status flag.
 */
package com.dt.fieldman.utils;

public class Response {
	public long trnId;
	public String respMessage;
	public long retValue;
	public Boolean respStatus;
	
	public Response(){}
}
