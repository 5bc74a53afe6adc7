// Stand-in for xUtils 2's Selector: the entity class and WHERE conditions of a DbUtils query.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder whereClause = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Adds the condition "columnName op ?" (joined to earlier ones with AND); op is an SQL
	 * comparison operator such as "=". The value is bound as a parameter.
	 */
	public Selector where(String columnName, String op, Object value) {
		if (whereClause.length() > 0) {
			whereClause.append(" AND ");
		}
		whereClause.append('"').append(columnName).append("\" ").append(op).append(" ?");
		whereArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE clause with ? placeholders, or null when there is no condition. */
	public String getWhereClause() {
		return whereClause.length() == 0 ? null : whereClause.toString();
	}

	public String[] getWhereArgs() {
		return whereArgs.toArray(new String[0]);
	}
}
