package com.norvimex.vtolClientLib.test.pocYpf;

/**
 * A fuel sold at the pumps: its name and unit price, and for the promo engine a short name for
 * menus and an item code.
 */
public class Product {

	private String name;
	private double price;
	private String shortName;
	private String code;

	public Product(String name, double price) {
		this.name = name;
		this.price = price;
	}

	public Product(String name, double price, String shortName, String code) {
		this(name, price);
		this.shortName = shortName;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public String getShortName() {
		return shortName;
	}

	public String getCode() {
		return code;
	}
}
