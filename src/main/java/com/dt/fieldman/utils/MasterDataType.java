/*
 * Three master data categories, each carrying a fixed code from 1 to 3, read through getValue.
 */
package com.dt.fieldman.utils;

public enum MasterDataType {
	Problem(1), Solution(2), Users(3);
	
	private final int value;

    // Constructor
    MasterDataType(int value) {
      this.value = value;
    }
    
    public int getValue()
    {
      return value;
    }
}
