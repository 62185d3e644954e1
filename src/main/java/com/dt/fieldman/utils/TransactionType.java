/*
 * Maps each transaction kind to a fixed integer code that getValue returns; for example, Removal
 * gives 3.
 */
package com.dt.fieldman.utils;

public enum TransactionType {
	Installation(1), Maintanence(2), Removal(3), ImageUpload(4);

	private final int value;

	TransactionType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
