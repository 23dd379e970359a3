/*
 * Declares an empty class with no fields or methods.
 */
package com.mibetec.cargoquincustomer.adapter;

public class LoadedOutRequirementSelectAdapter {
}
