/*
 * Immutable pair: a category shown and filtered on, and a name reported on click.
 */
package models;

public class CategoryItem {

	private final String category;
	private final String name;

	public CategoryItem(String category, String name) {
		this.category = category;
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}
}
