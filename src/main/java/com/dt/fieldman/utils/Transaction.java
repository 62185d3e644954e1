/*
 * Holds one transaction's id, type, text and signature data.
 */
package com.dt.fieldman.utils;

public class Transaction {
	public int TrnId;
	public String TrnText;
	public int TrnType;
	public String signature;
	public int hasSignature;
	
	public Transaction(int id, int type, String text, int _hasSignature,String signature){
		TrnId = id;
		TrnText = text;
		TrnType = type;
		hasSignature = _hasSignature;
		this.signature = signature;
	}
	
	/**
	 * Maps the argument, not TrnType, to a name: 1 Installation, 2 Maintenance, 3 Removal, and any
	 * other value an empty string.
	 */
	public String getTransactionName(int value){
		String name = "";
		switch(value){
		case 1:
			name = "Installation";
			break;
		case 2:
			name = "Maintenance";
			break;
		case 3:
			name = "Removal";
			break;
		}
		return name;
	}
}
