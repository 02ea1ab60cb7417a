package com.norvimex.vtolClientLib.pinpad;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The definition of one field of a pinpad message: how its value travels on the wire.
 * <ul>
 * <li>FIXED: exactly length characters, padded on the right with spaces;</li>
 * <li>NUMERIC: exactly length digits, padded on the left with zeros;</li>
 * <li>DELIMITED: any length, followed by FS (0x1C) unless it closes the message;</li>
 * <li>TEXT: any length with no terminator, read up to a line feed or the end;</li>
 * <li>SEPARATOR: one FS whatever the message holds;</li>
 * <li>BLOCK: a repeat block, its child fields in order, repeated a given number of times.</li>
 * </ul>
 */
public class Field {

	public enum Type {
		FIXED, NUMERIC, DELIMITED, TEXT, SEPARATOR, BLOCK
	}

	private final String name;
	private final Type type;
	private final int length;
	private final List<String> childs;

	public Field(String name, Type type, int length, String... childs) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.childs = Arrays.asList(childs);
	}

	/** Adds one definition of the given type and length for each name. */
	public static void define(Map<String, Field> definition, Type type, int length, String... names) {
		for (String name : names) {
			definition.put(name, new Field(name, type, length));
		}
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	/** The names of a repeat block's fields, in wire order. */
	public List<String> getChilds() {
		return childs;
	}
}
