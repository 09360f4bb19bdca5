/*
 * Sort orders by date or by name, each descending or ascending.
 */
package com.telrenor.gallery;

public enum SortOrder
{
	date_desc, date_asc, name_desc, name_asc
}
