/*
 * Contract for any source that hands back its items as an ArrayList.
 */
package app.list;

import app.items.Item;

import java.util.ArrayList;

public interface ItemProvider {
	public ArrayList<Item> getItems();
}
