/*
 * Both fields are final, so a tab's title and page type are fixed once it is built; the type
 * values match the cases MainInfoAction switches on.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

/**
 * One tab of the main screen: its title and the type of page it shows (0 speed test, 1 map,
 * 2 coverage, 3 history).
 */
public class TabItem {
    public final String title;
    public final int type;

    public TabItem(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
